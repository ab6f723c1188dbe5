/*
 * Shows one folder at a time as a list, starting at the external storage root. mEntries is kept in
 * step with the adapter's rows, so a clicked position maps straight to a File. Clicking a folder
 * rebuilds both lists for that folder, and clicking a file ends the activity with its path. The
 * root is remembered so that no ".." row is shown there, which stops the walk from going above it.
 */
package com.sybelia.ACICO.projectdetail;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.ACICO.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the user walk the folders of the external storage and pick a file to upload. The chosen
 * file's absolute path is returned in the extra "path" with RESULT_OK; BACK returns no data.
 */
public class FileBrowserActivity extends ListActivity {

	private TextView mPathTv;
	private File mRootDirectory;
	/**
	 * The files of the rows shown, in row order. Below the storage root the first row is ".." for
	 * the parent folder.
	 */
	private ArrayList<File> mEntries = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.filebrowser_screen);
		mPathTv = (TextView) findViewById(R.id.path);
		mRootDirectory = Environment.getExternalStorageDirectory();
		showDirectory(mRootDirectory);
	}

	/**
	 * List the folders and files of the directory, sorted by name, folders marked with "/".
	 */
	private void showDirectory(File directory) {
		mPathTv.setText(directory.getAbsolutePath());
		// A new list is made here rather than clearing the old one. names and mEntries grow in the
		// same order, so index i of one matches row i of the other.
		mEntries = new ArrayList<File>();
		ArrayList<String> names = new ArrayList<String>();
		if (!directory.equals(mRootDirectory)) {
			mEntries.add(directory.getParentFile());
			names.add("..");
		}
		// listFiles gives null for a folder that cannot be read; it is shown empty.
		File[] files = directory.listFiles();
		if (files != null) {
			// File compares whole pathnames, and all entries share this folder, so the sort orders
			// them by name. Folders and files are mixed together, not grouped.
			Arrays.sort(files);
			for (File file : files) {
				mEntries.add(file);
				names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.file_browser_row, R.id.rowtext, names));
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		File file = mEntries.get(position);
		if (file.isDirectory()) {
			showDirectory(file);
		} else {
			Intent intent = new Intent();
			intent.putExtra("path", file.getAbsolutePath());
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
