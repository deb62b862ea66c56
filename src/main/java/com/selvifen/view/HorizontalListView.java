/*
 * AdapterView that builds one child per adapter item, lays them left to right at their own size
 * and scrolls when dragged. fill runs on setAdapter and on every data change; it rebuilds all
 * children and wires each click to performItemClick. onMeasure measures children unbounded, and
 * onLayout places them and, after setSelection, scrolls to the selected child once the view has a
 * width. Drags are held between 0 and the width by which the content overflows.
 */
package com.selvifen.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays out all its adapter's items in one row and scrolls sideways.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * This is the index of the child that getSelectedView returns and that the next layout scrolls
	 * to.
	 */
	private int mSelection;
	/**
	 * Set by setSelection and cleared by the first layout that is able to scroll.
	 */
	private boolean mScrollToSelection;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};
	private final GestureDetector mGesture;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is positive when dragging left, so scrollX grows. For example, content 900 px
				// wide in a 300 px view is held between 0 and 600.
				scrollTo(Math.max(0, Math.min(getScrollX() + (int) dx, maxScroll())), 0);
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// The observer moves to the new adapter so that later data changes refill this view.
		mAdapter.registerDataSetObserver(mObserver);
		fill();
	}

	private void fill() {
		removeAllViewsInLayout();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			// No views are recycled, since each fill asks the adapter for fresh views with a null
			// convertView.
			View child = mAdapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is copied to a final local so that each listener reports its own
					// item.
					performItemClick(v, position, mAdapter.getItemId(position));
				}
			});
			// addViewInLayout avoids a layout request for each child; one requestLayout follows
			// the loop.
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
		}
		requestLayout();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public View getSelectedView() {
		return getChildAt(mSelection);
	}

	@Override
	public void setSelection(int position) {
		mSelection = position;
		mScrollToSelection = true;
		requestLayout();
	}

	private int maxScroll() {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return Math.max(0, width - getWidth());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Unspecified specs let each child take its natural width, so the row can be wider
			// than the view.
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The width is whatever the parent offers, and the height is the tallest child resolved
		// against the height spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int selectedLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (i == mSelection) {
				selectedLeft = left;
			}
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Scrolling waits for a nonzero width because maxScroll depends on getWidth.
		if (mScrollToSelection && getWidth() > 0) {
			mScrollToSelection = false;
			scrollTo(Math.min(selectedLeft, maxScroll()), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only moves the detector has consumed are intercepted, so taps still reach the children's
		// click listeners.
		return mGesture.onTouchEvent(ev) && ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
