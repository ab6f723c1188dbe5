/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.components;

/** Settings of the x axis. This chart draws no axes, so they are accepted and not kept. */
public class XAxis {

	public enum XAxisPosition {
		/**
		 * Only BOTTOM here; the library also offers TOP and BOTH_SIDED.
		 */
		BOTTOM
	}

	public void setAvoidFirstLastClipping(boolean enabled) {
	}

	public void setPosition(XAxisPosition position) {
	}

	public void setTextSize(float size) {
	}

	public void setTextColor(int color) {
	}

	public void setDrawAxisLine(boolean enabled) {
	}

	public void setDrawGridLines(boolean enabled) {
	}
}
