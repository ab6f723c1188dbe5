/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** Turns a y axis value into the text shown. */
public interface YAxisValueFormatter {

	String getFormattedValue(float value, YAxis yAxis);
}
