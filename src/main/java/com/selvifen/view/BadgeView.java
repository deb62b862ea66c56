/*
 * Draws a rounded red label with white centered text and can attach itself over another view. The
 * target constructor swaps the target out of its parent for a FrameLayout at the same index with
 * the target's layout params, then stacks the target and the badge inside it. setBadgePosition
 * picks the badge's corner through FrameLayout gravity.
 */
package com.selvifen.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small red count drawn over a corner of a target view. The target is wrapped in a FrameLayout
 * that takes its place in the parent; the badge stays hidden until show().
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;

	public BadgeView(Context context) {
		this(context, (AttributeSet) null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 4 dp of side padding in pixels, for example 8 px at density 2.
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		setTextColor(0xffffffff);
		setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xffff3b30);
		// A radius of 100 px rounds both ends fully for any badge under 200 px tall.
		bg.setCornerRadius(100);
		setBackgroundDrawable(bg);
		setVisibility(GONE);
	}

	public BadgeView(Context context, View target) {
		this(context, (AttributeSet) null);
		// target must already have a ViewGroup parent. The saved index puts the container in the
		// same slot the target held.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		FrameLayout container = new FrameLayout(context);
		parent.removeView(target);
		parent.addView(container, index, target.getLayoutParams());
		// The target fills the container, and the badge, added after it, draws on top.
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
		setBadgePosition(POSITION_TOP_RIGHT);
	}

	public void setBadgePosition(int position) {
		// Left positions take Gravity.LEFT and any other value takes RIGHT; top positions take TOP
		// and others take BOTTOM. An unknown value therefore lands at the bottom right.
		int h = position == POSITION_TOP_LEFT || position == POSITION_BOTTOM_LEFT ? Gravity.LEFT : Gravity.RIGHT;
		int v = position == POSITION_TOP_LEFT || position == POSITION_TOP_RIGHT ? Gravity.TOP : Gravity.BOTTOM;
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, h | v));
	}

	public void show() {
		setVisibility(VISIBLE);
	}
}
