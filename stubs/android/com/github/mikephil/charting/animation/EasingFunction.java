/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.animation;

/** Maps the elapsed fraction of an animation to the fraction of its change. */
public interface EasingFunction {

	float getInterpolation(float input);
}
