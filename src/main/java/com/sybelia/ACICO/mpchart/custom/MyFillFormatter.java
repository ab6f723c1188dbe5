/*
 * Fill formatter that makes every line data set fill to the same fixed y position given at
 * construction, ignoring the data set and the provider.
 */
package com.sybelia.ACICO.mpchart.custom;

import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.LineDataProvider;

public class MyFillFormatter implements FillFormatter 
{
	private float mFillPos = 0;
	public MyFillFormatter(float fillpos) 
	{
		this.mFillPos = fillpos;
	}

	@Override
	public float getFillLinePosition(LineDataSet dataSet,
			LineDataProvider dataProvider) 
	{
		return mFillPos;
	}
}
