/*
 * Linear easing that returns animation progress unchanged, so 0.5 stays 0.5.
 */
package com.sybelia.ACICO.mpchart.custom;

import com.github.mikephil.charting.animation.EasingFunction;

public class MyEasingFunction implements EasingFunction
{


	@Override
	public float getInterpolation(float input) {
		return input;
	}


}
