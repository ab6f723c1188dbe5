/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.data;

/** One point of a data set: its value, its position on the x axis and an object the caller attaches. */
public class Entry {

	/**
	 * These fields are final here; the library's Entry has setters.
	 */
	private final float mVal;
	private final int mXIndex;
	private final Object mData;

	public Entry(float val, int xIndex, Object data) {
		mVal = val;
		mXIndex = xIndex;
		mData = data;
	}

	public float getVal() {
		return mVal;
	}

	public int getXIndex() {
		return mXIndex;
	}

	public Object getData() {
		return mData;
	}
}
