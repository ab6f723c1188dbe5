/*
 * Lists attachments with their shown file name, date, the first word of the uploader's name and an
 * icon chosen from the file extension. The caller's list is kept as the displayed list and a full
 * copy is kept in mDummyList. filter rebuilds the displayed list from that copy by a
 * case-insensitive match on the shown file name. Binding a row can report "view_more" to the
 * context, which must implement INetworkListener, and getAttachmentList returns the unfiltered
 * copy rather than the displayed list.
 */
package com.sybelia.ACICO.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.pojo.AttachmentBean;

import java.util.ArrayList;
import java.util.Locale;

public class AttachmentAdapter extends BaseAdapter {

	private ArrayList<AttachmentBean> attachmentList = new ArrayList<AttachmentBean>();
	private ArrayList<AttachmentBean> mDummyList = null;

	private Activity _context;

	public AttachmentAdapter(Activity context , ArrayList<AttachmentBean> attachmentList) {
		
		// The displayed list is the caller's own list, so filter's clear and add change it for the
		// caller too.
		this.attachmentList = attachmentList;
		this.mDummyList = new ArrayList<AttachmentBean>();
		this.mDummyList.addAll(attachmentList);
		this._context = context;
	}

	public class ViewHolder{

		public TextView fileNameTv = null;
		public ImageView fileImg = null;
		public TextView dateTv = null;
		public TextView userTv = null;
	}

	@Override
	public int getCount() {
		return attachmentList != null ?attachmentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder viewHolder = null;
		if (v == null) {

			viewHolder = new ViewHolder();

			LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.attachment_listrow, parent, false);

			viewHolder.fileNameTv = (TextView) v.findViewById(R.id.filename_tv);
			viewHolder.fileImg = (ImageView) v.findViewById(R.id.file_img);
			viewHolder.dateTv = (TextView) v.findViewById(R.id.date_tv);
			viewHolder.userTv = (TextView) v.findViewById(R.id.username_tv);

			v.setTag(viewHolder);
		}
		else {

			viewHolder = (ViewHolder) v.getTag();
		}

		final AttachmentBean attachmentBean = attachmentList.get(position);

		String fileNameToShow = attachmentBean.getFileNameToShow();
		viewHolder.fileNameTv.setText(fileNameToShow);

		viewHolder.dateTv.setText(attachmentBean.getDate());
		// Only the text before the first space of the user name is shown; for example, "Ann Lee"
		// shows R.string.by followed by " Ann".
		viewHolder.userTv.setText(_context.getResources().getString(R.string.by) +" "+ attachmentBean.getUserName().split(" ")[0]);



		String fileName = attachmentBean.getFileName();
		// Extensions are matched case-sensitively and the first matching branch wins, so ".JPG"
		// and ".png" get the image icon while ".Jpeg" or ".DOCX" fall through to the dummy icon.
		if(fileName.endsWith(".JPG") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".PNG") || fileName.endsWith(".png")){
			viewHolder.fileImg.setBackgroundResource(R.drawable.image);
		}
		else if(fileName.endsWith(".pdf") || fileName.endsWith(".PDF")){
			viewHolder.fileImg.setBackgroundResource(R.drawable.pdf);
		}
		else if(fileName.endsWith(".doc") || fileName.endsWith(".docx"))
		{
			viewHolder.fileImg.setBackgroundResource(R.drawable.word);
		}
		else if(fileName.endsWith(".xlsx") || fileName.endsWith(".xls"))
		{
			viewHolder.fileImg.setBackgroundResource(R.drawable.excel);
		}
		else if(fileName.endsWith(".zip") || fileName.endsWith(".rar") || fileName.endsWith(".7zip"))
		{
			viewHolder.fileImg.setBackgroundResource(R.drawable.zip);
		}
		else if(fileName.endsWith(".txt"))
		{
			viewHolder.fileImg.setBackgroundResource(R.drawable.text);
		}
		else if(fileName.endsWith(".ppt") || fileName.endsWith(".pptx"))
		{
			viewHolder.fileImg.setBackgroundResource(R.drawable.ppt);
		}
		else
		{
			viewHolder.fileImg.setBackgroundResource(R.drawable.dummy);
		}

		// Unlike getCount, this test uses the unfiltered copy's size: with a total of 30 and 20
		// attachments held, only the row at position 19 reports "view_more", and that row exists
		// only when at least 20 rows are displayed.
		if(attachmentBean.getTotalCount() != 0 && position == mDummyList.size() -1 && attachmentBean.getTotalCount() > mDummyList.size()){
			((INetworkListener)_context).onSuccess("", "view_more");
		}
		return v;
	}

	public ArrayList<AttachmentBean> getAttachmentList() {
		return mDummyList;
	}

	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		// Clears the displayed list before rebuilding it from mDummyList; an empty query puts
		// every attachment back.
		attachmentList.clear();

		if (charText.length() == 0) {
			attachmentList.addAll(mDummyList);
		}
		else
		{
			for (AttachmentBean attachment : mDummyList)
			{
				if (attachment.getFileNameToShow().toLowerCase(Locale.getDefault()).contains(charText))
				{
					attachmentList.add(attachment);
				}
			}
		}

		notifyDataSetChanged();
	}
}
