/*
 * Keeps three overlay views that it measures, lays out and draws itself on top of the list rows: a
 * pinned section header, an index bar at the right edge and a centred preview. The header's text
 * and vertical offset come from a PinnedHeaderAdapter and are recomputed on each layout and each
 * scroll. Touches that start on the bar go to the bar for the whole gesture instead of to the
 * list.
 */
package com.selvifen.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that keeps the header of the current section pinned at its top, draws an A-Z index
 * bar at its right edge and, while the bar is touched, a preview of the touched letter.
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * These are the answers of PinnedHeaderAdapter.getPinnedHeaderState: hidden, pinned at the
	 * top, or slid up by the next header.
	 */
	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	private View mHeaderView;
	private boolean mHeaderVisible;
	private IndexBarView mIndexBarView;
	private boolean mIndexBarVisible = true;
	/**
	 * True from a down on the bar until up or cancel, so a drag that leaves the bar still goes to
	 * it.
	 */
	private boolean mIndexBarTouched;
	private View mPreviewView;
	private boolean mPreviewVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	public void setIndexBarView(IndexBarView view) {
		mIndexBarView = view;
		requestLayout();
	}

	public void setPreviewView(View view) {
		mPreviewView = view;
		requestLayout();
	}

	public void setIndexBarVisibility(boolean visible) {
		mIndexBarVisible = visible;
		invalidate();
	}

	/** Shows the letter in the preview; null hides it. */
	void setPreviewText(String text) {
		if (mPreviewView == null) {
			return;
		}
		mPreviewVisible = text != null;
		if (mPreviewVisible) {
			((TextView) mPreviewView).setText(text);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (View v : new View[] { mHeaderView, mIndexBarView, mPreviewView }) {
			if (v != null) {
				// The overlays are measured with the list's own specs.
				measureChild(v, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int w = getMeasuredWidth();
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			// The header is redone after each layout so its text and offset match the rows just
			// placed.
			configureHeaderView(getFirstVisiblePosition());
		}
		if (mIndexBarView != null) {
			mIndexBarView.layout(w - mIndexBarView.getMeasuredWidth(), 0, w, mIndexBarView.getMeasuredHeight());
		}
		if (mPreviewView != null) {
			int left = (w - mPreviewView.getMeasuredWidth()) / 2;
			int top = (getMeasuredHeight() - mPreviewView.getMeasuredHeight()) / 2;
			mPreviewView.layout(left, top, left + mPreviewView.getMeasuredWidth(), top + mPreviewView.getMeasuredHeight());
		}
	}

	/** Called on scroll with the first visible position: fills the pinned header and pushes it up. */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || !(getAdapter() instanceof PinnedHeaderAdapter)) {
			return;
		}
		PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
		int state = adapter.getPinnedHeaderState(position);
		mHeaderVisible = state != PINNED_HEADER_GONE;
		if (mHeaderVisible) {
			adapter.configurePinnedHeader(mHeaderView, position);
			int h = mHeaderView.getMeasuredHeight();
			int y = 0;
			View first = getChildAt(0);
			// When the next header meets the pinned one, the pinned header shifts up by the
			// overlap; h=60 with the first row's bottom at 45 gives y=-15.
			if (state == PINNED_HEADER_PUSHED_UP && first != null && first.getBottom() < h) {
				y = first.getBottom() - h;
			}
			mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), y + h);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mHeaderVisible) {
			// Drawn after the rows so the overlays sit on top, in the order header, bar, preview.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
		if (mIndexBarView != null && mIndexBarVisible) {
			drawChild(canvas, mIndexBarView, getDrawingTime());
		}
		if (mPreviewView != null && mPreviewVisible) {
			drawChild(canvas, mPreviewView, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Routes to the bar a down at or right of its left edge, and every later event of that
		// gesture; everything else reaches the list.
		if (mIndexBarView != null && mIndexBarVisible
				&& (mIndexBarTouched || ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() >= mIndexBarView.getLeft())) {
			int action = ev.getActionMasked();
			mIndexBarTouched = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			return mIndexBarView.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
