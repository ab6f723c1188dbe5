/*
 * Formats y-axis values with grouping separators and exactly one decimal, then appends " $"; in an
 * English locale 1234.56 gives "1,234.6 $" and 0.04 gives "0.0 $".
 */
package com.sybelia.ACICO.mpchart.custom;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter implements YAxisValueFormatter {

	private DecimalFormat mFormat;
	
	public MyYAxisValueFormatter() 
	{
		mFormat = new DecimalFormat("###,###,###,##0.0");
	}
	
	@Override
	public String getFormattedValue(float value, YAxis yAxis) 
	{		
		return mFormat.format(value) + " $";
	}
}
