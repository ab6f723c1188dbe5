/*
 * Replaces x-axis labels by zoom level: above 5 gives "4", above 3 gives "3", and above 1 gives
 * "2". For example, scaleX 4 shows "3", while an unzoomed chart keeps the original label.
 */
package com.sybelia.ACICO.mpchart.custom;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyCustomXAxisValueFormatter implements XAxisValueFormatter
{

	@Override
	public String getXValue(String original, int index, ViewPortHandler viewPortHandler) 
	{
		if ((viewPortHandler.getScaleX()) > 5f) 
		{
            return "4";
		}
		else if ((viewPortHandler.getScaleX()) > 3f) 
		{
            return "3";
		}
		else if ((viewPortHandler.getScaleX()) > 1f) 
		{
            return "2";
        }
        return original;
	}

}
