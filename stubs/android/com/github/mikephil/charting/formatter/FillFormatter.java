/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;

/** Gives the y position down to which the area under a line is filled. */
public interface FillFormatter {

	float getFillLinePosition(LineDataSet dataSet, LineDataProvider dataProvider);
}
