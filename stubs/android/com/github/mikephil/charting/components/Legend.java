/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.components;

/** Settings of the legend. This chart draws no legend, so they are accepted and not kept. */
public class Legend {

	public enum LegendForm {
		/**
		 * Only CIRCLE here; the library also has SQUARE and LINE.
		 */
		CIRCLE
	}

	public void setForm(LegendForm form) {
	}

	public void setEnabled(boolean enabled) {
	}
}
