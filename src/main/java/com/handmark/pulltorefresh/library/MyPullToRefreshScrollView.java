/*
 * Wraps a TopFloatScrollView in the pull-to-refresh frame, pulls only vertically, and hands a
 * scroll listener straight to the inner view. Pulling from the top starts only at scroll position
 * 0. Pulling from the bottom starts only once the content has been scrolled to its end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pull-to-refresh TopFloatScrollView that passes its scroll position on.
 */
public class MyPullToRefreshScrollView extends PullToRefreshBase<TopFloatScrollView> {

	public MyPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(TopFloatScrollView.OnScrollListener listener) {
		mRefreshableView.setOnScrollListener(listener);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected TopFloatScrollView createRefreshableView(Context context, AttributeSet attrs) {
		TopFloatScrollView scrollView = new TopFloatScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// With no child, a pull from the end never starts. Otherwise the end is the child's height
		// less this frame's height: a 2000-pixel child in an 800-pixel frame allows it from
		// scrollY 1200.
		View child = mRefreshableView.getChildAt(0);
		return child != null && mRefreshableView.getScrollY() >= (child.getHeight() - getHeight());
	}
}
