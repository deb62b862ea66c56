// Stand-in for SlidingMenu (not served by any registry): a FrameLayout that wraps the activity's content and shows its menu view over it at the left, opening, closing and toggling with its listeners; a tap on the content beside the open menu closes it (no drag gestures or shadow).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private View menu;
	private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private OnOpenListener openListener;
	private OnCloseListener closeListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	/**
	 * slideStyle is ignored here: the library wraps the window's decor view for SLIDING_WINDOW and
	 * the content view for SLIDING_CONTENT, while this stub always wraps the content view.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; root.getChildCount() > 0; i++) {
			View content = root.getChildAt(0);
			root.removeViewAt(0);
			addView(content, i);
		}
		root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		if (menu != null) removeView(menu);
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		menu.setClickable(true);
		menu.setVisibility(GONE);
		addView(menu, new FrameLayout.LayoutParams(behindWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void setBehindWidthRes(int res) {
		behindWidth = getResources().getDimensionPixelSize(res);
		if (menu != null) menu.getLayoutParams().width = behindWidth;
	}

	/**
	 * These four setters ignore their arguments, where the library sets the drag area, shadow and
	 * fade.
	 */
	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int res) {
	}

	public void setShadowDrawable(int res) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setOnOpenListener(OnOpenListener l) {
		openListener = l;
	}

	public void setOnCloseListener(OnCloseListener l) {
		closeListener = l;
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == VISIBLE;
	}

	public void showMenu() {
		if (menu == null || isMenuShowing()) return;
		menu.setVisibility(VISIBLE);
		if (openListener != null) openListener.onOpen();
	}

	public void showContent() {
		if (!isMenuShowing()) return;
		menu.setVisibility(GONE);
		if (closeListener != null) closeListener.onClose();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isMenuShowing() && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > menu.getRight()) {
			showContent();
			return true;
		}
		return false;
	}

	public void toggle() {
		if (isMenuShowing()) showContent();
		else showMenu();
	}
}
