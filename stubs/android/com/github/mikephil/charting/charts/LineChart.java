/* Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting, v2.1 API), written from the app's calls only. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A plain line chart: each data set is drawn as a line through its entries, the x indexes spread evenly over the width
 * and the values from zero at the bottom to the largest value at the top. A tap selects the entry of the first data set
 * nearest to it and tells the listener. No zoom, drag, axes or legend.
 */
public class LineChart extends View {

	private static final float INSET_DP = 8f;

	private volatile LineData mData;
	private OnChartValueSelectedListener mListener;
	private boolean mTouchEnabled = true;
	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();
	private final Legend mLegend = new Legend();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** May be called from any thread. */
	public void setData(LineData data) {
		mData = data;
		postInvalidate();
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		mListener = listener;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	/** No grid is drawn. */
	public void setDrawGridBackground(boolean enabled) {
	}

	/** No description is drawn. */
	public void setDescription(String description) {
	}

	/** This chart neither drags nor zooms. */
	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public Legend getLegend() {
		return mLegend;
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	private float xPosition(LineData data, int xIndex) {
		int count = data.getXVals().size();
		float inset = dp(INSET_DP);
		if (count < 2) {
			return getWidth() / 2f;
		}
		return inset + xIndex * (getWidth() - 2 * inset) / (count - 1);
	}

	private float yPosition(float value, float max) {
		float inset = dp(INSET_DP);
		return getHeight() - inset - value / max * (getHeight() - 2 * inset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LineData data = mData;
		if (data == null) {
			return;
		}
		float max = 0f;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getEntries()) {
				max = Math.max(max, e.getVal());
			}
		}
		if (max == 0f) {
			max = 1f;
		}
		for (LineDataSet set : data.getDataSets()) {
			List<Entry> entries = set.getEntries();
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(dp(set.getLineWidth()));
			for (int i = 1; i < entries.size(); i++) {
				Entry from = entries.get(i - 1), to = entries.get(i);
				mPaint.setColor(set.getColor(i - 1));
				canvas.drawLine(xPosition(data, from.getXIndex()), yPosition(from.getVal(), max),
						xPosition(data, to.getXIndex()), yPosition(to.getVal(), max), mPaint);
			}
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(set.getCircleColor());
			for (Entry e : entries) {
				canvas.drawCircle(xPosition(data, e.getXIndex()), yPosition(e.getVal(), max), dp(set.getCircleSize()), mPaint);
			}
		}
	}

	/** A tap (finger lifted) selects the entry of the first data set whose x position is nearest to it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
			LineData data = mData;
			Entry nearest = null;
			if (data != null && !data.getDataSets().isEmpty()) {
				for (Entry e : data.getDataSets().get(0).getEntries()) {
					if (nearest == null || Math.abs(xPosition(data, e.getXIndex()) - event.getX())
							< Math.abs(xPosition(data, nearest.getXIndex()) - event.getX())) {
						nearest = e;
					}
				}
			}
			// Here a second tap on the same entry selects it again; the library's chart clears the
			// highlight and calls onNothingSelected instead.
			if (nearest != null) {
				mListener.onValueSelected(nearest, 0, new Highlight(nearest.getXIndex(), 0));
			} else {
				mListener.onNothingSelected();
			}
		}
		return true;
	}
}
