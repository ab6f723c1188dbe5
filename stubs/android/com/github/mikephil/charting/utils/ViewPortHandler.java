/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.utils;

/** The visible part of a chart. This chart neither zooms nor pans, so its x scale stays 1. */
public class ViewPortHandler {

	private float mScaleX = 1f;

	public float getScaleX() {
		return mScaleX;
	}
}
