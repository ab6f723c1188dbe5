/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.highlight;

/** The selected place of a chart: an x index in a data set. */
public class Highlight {

	/**
	 * The library's getXIndex and getDataSetIndex are absent here.
	 */
	private final int mXIndex;
	private final int mDataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		mXIndex = xIndex;
		mDataSetIndex = dataSetIndex;
	}
}
