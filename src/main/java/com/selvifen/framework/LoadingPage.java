/*
 * Adds a ProgressBar, an error text, an empty text and the subclass's loaded view to one
 * FrameLayout, then keeps exactly one of the four visible according to status. setLoadStatus
 * stores a status and updates visibility, and a tap on the error text calls reLoadShow.
 */
package com.selvifen.framework;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a loaded view and shows it or, by the load status, a spinner, an error text (a tap
 * reloads) or an empty text. It starts as LOADING.
 */
public abstract class LoadingPage extends FrameLayout {
	public enum LoadResult {
		LOADING, ERROR, EMPTY, SUCCEED
	}

	private final View loadingView, errorView, emptyView, loadedView;
	private LoadResult status = LoadResult.LOADING;

	public LoadingPage(Context context) {
		super(context);
		loadingView = new ProgressBar(context);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		errorView = text(context, "加载失败，点击重试");
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reLoadShow();
			}
		});
		emptyView = text(context, "暂无数据");
		// createLoadedView is called from this constructor, before a subclass's own fields are
		// initialised, so an override must not rely on those fields.
		loadedView = createLoadedView();
		addView(loadedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		show();
	}

	private View text(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		// Each text is added full-size as it is made, so show only has to toggle visibility and
		// never adds or removes views.
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return tv;
	}

	public abstract View createLoadedView();

	public abstract void reLoadShow();

	public void setLoadStatus(LoadResult result) {
		status = result;
		show();
	}

	/** Shows the view of the current status. */
	public void show() {
		loadingView.setVisibility(status == LoadResult.LOADING ? VISIBLE : GONE);
		errorView.setVisibility(status == LoadResult.ERROR ? VISIBLE : GONE);
		emptyView.setVisibility(status == LoadResult.EMPTY ? VISIBLE : GONE);
		loadedView.setVisibility(status == LoadResult.SUCCEED ? VISIBLE : GONE);
	}
}
