/*
 * Draws the normal ImageView content through a circular clip centred in the padded area, reusing
 * one Path on every draw.
 */
package com.sybelia.ACICO.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cut to the largest circle that fits inside its padding. Used
 * for user pictures in layouts and list rows.
 */
public class CircularImageView extends ImageView {

	private final Path clipPath = new Path();

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		clipPath.reset();
		// The radius is half the shorter side, so a 100x60 content area gives a circle of radius
		// 30 centred at (50,30) past the padding, and the wider sides are cut off.
		clipPath.addCircle(getPaddingLeft() + width / 2, getPaddingTop() + height / 2, Math.min(width, height) / 2, Path.Direction.CW);
		// save and restore keep the clip to this image's own drawing, so the canvas is unclipped
		// again for whatever is drawn after it.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
