/*
 * Lays out every adapter item in one row and lets the user drag the row sideways. setAdapter and
 * the data observer both call fillChildren, which rebuilds all children and requests a layout.
 * onMeasure then sums the child widths into mContentWidth, onLayout places the children edge to
 * edge, and scrollTo clamps against mContentWidth. onInterceptTouchEvent decides when a drag
 * starts, and onTouchEvent moves the row by the finger's movement.
 */
package com.sybelia.ACICO.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows every view of its adapter side by side in one row, left to right. When the row is wider
 * than the view it is dragged sideways with the finger. Views are built again whenever the
 * adapter's data changes; they are not recycled, as the row holds only a few items.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mContentWidth;
	private float mLastX;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;
	private final int mTouchSlop;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter starts at the left end; whatever mContentWidth still holds from the old
		// row, scrollTo clamps a 0 request to 0.
		scrollTo(0, 0);
		fillChildren();
	}

	/**
	 * No item is ever selected in this row.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void fillChildren() {
		// Every current child is dropped, and passing null as convertView makes the adapter build
		// a fresh view for each position.
		removeAllViewsInLayout();
		int count = (mAdapter != null ? mAdapter.getCount() : 0);
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = generateDefaultLayoutParams();
			}
			// Passing true adds each child without a layout request of its own; the single
			// requestLayout after the loop covers them all.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		// An unspecified width lets each child take its natural width, so the row can grow wider
		// than the view itself.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxChildHeight = 0;
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			child.measure(getChildMeasureSpec(unspecified, 0, params.width),
					getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height));
			mContentWidth += child.getMeasuredWidth();
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		// resolveSize caps the wanted width under an AT_MOST or EXACTLY spec: three 120px items
		// plus 10px padding on each side want 380, so under AT_MOST 300 the view is 300 wide and
		// the rest is reached by scrolling.
		int width = resolveSize(mContentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(maxChildHeight + verticalPadding, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childLeft = getPaddingLeft();
		int childTop = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
		// Keeps the scroll position inside the row when the row or the view has changed size.
		scrollTo(getScrollX(), 0);
	}

	/**
	 * Scrolls sideways only, no further than the ends of the row.
	 */
	@Override
	public void scrollTo(int x, int y) {
		// maxScroll is how much wider the row is than the content area: a 380px row in a 280px
		// content area gives 100, while a row that fits gives 0 and never scrolls.
		int maxScroll = Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
		super.scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
	}

	/**
	 * Takes the touch from the item views once the finger moves sideways more than it moves
	 * up or down, so that items still get their clicks and a list around this view still scrolls.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mLastX = mDownX;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(event.getX() - mDownX);
			// A drag starts only past the touch slop and when sideways travel is greater than
			// vertical travel, so a mostly vertical move is left to an enclosing list.
			if (!mDragging && dx > mTouchSlop && dx > Math.abs(event.getY() - mDownY)) {
				mDragging = true;
				mLastX = event.getX();
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta, which moves the content left. Because
			// the delta is cut to whole pixels, taking only the delta off mLastX carries the lost
			// fraction forward: from mLastX 100 to x 97.4, the row scrolls 2 and mLastX becomes
			// 98.
			int delta = (int) (mLastX - event.getX());
			scrollBy(delta, 0);
			mLastX -= delta;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return true;
	}
}
