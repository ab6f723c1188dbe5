/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.interfaces;

/** A chart that holds line data (only used as a parameter type). */
public interface LineDataProvider {
}
