/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** The entries of one line and how it is drawn. Colour i is used for the segment that starts at entry i. */
public class LineDataSet {

	private final List<Entry> mEntries;
	private List<Integer> mColors = new ArrayList<Integer>();
	private int mCircleColor = Color.DKGRAY;
	private float mLineWidth = 1f;
	private float mCircleSize = 3f;

	/**
	 * The label is dropped here, while the library keeps it for getLabel and the legend.
	 */
	public LineDataSet(List<Entry> yVals, String label) {
		mEntries = yVals;
		mColors.add(Color.DKGRAY);
	}

	public List<Entry> getEntries() {
		return mEntries;
	}

	/** Widths and sizes are in dp, as the chart draws them. */
	public void setLineWidth(float width) {
		// Stored as given here; the library limits it to 0.2 to 10 dp.
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setCircleSize(float size) {
		mCircleSize = size;
	}

	public float getCircleSize() {
		return mCircleSize;
	}

	/** This chart draws no value labels, so there is nothing to switch. */
	public void setDrawValues(boolean enabled) {
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public int getCircleColor() {
		return mCircleColor;
	}

	public void setColor(int color) {
		mColors = new ArrayList<Integer>();
		mColors.add(color);
	}

	public void setColors(List<Integer> colors) {
		mColors = colors;
	}

	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}
}
