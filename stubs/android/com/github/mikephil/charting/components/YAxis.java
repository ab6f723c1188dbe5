/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.components;

/** Settings of a y axis. This chart draws no axes and always starts its y range at zero, so they are accepted and not kept. */
public class YAxis {

	public void setTextSize(float size) {
	}

	public void setTextColor(int color) {
	}

	public void setStartAtZero(boolean startAtZero) {
	}

	public void setLabelCount(int count, boolean force) {
	}

	public void setEnabled(boolean enabled) {
	}

	public void setDrawAxisLine(boolean enabled) {
	}
}
