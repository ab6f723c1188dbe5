/*
 * Extends ListAdapter so each item position maps to a header id and can supply a header view.
 */
package com.sybelia.ACICO.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	public View getHeaderView(int position, View convertView, ViewGroup parent);

	public long getHeaderId(int position);

}
