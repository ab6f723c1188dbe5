/*
 * Extends ListAdapter with section headers: a header count, the item count under each header, and
 * a view for each header.
 */
package com.sybelia.ACICO.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	public View getHeaderView(int section, View convertView, ViewGroup parent);

	public int getNumHeaders();

	public int getCountForHeader(int header);

}
