/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

/** Turns an x axis label into the text shown. */
public interface XAxisValueFormatter {

	String getXValue(String original, int index, ViewPortHandler viewPortHandler);
}
