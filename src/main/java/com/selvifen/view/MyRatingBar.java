/*
 * RatingBar subclass that adds no behavior. Its two constructors pass straight to RatingBar, so it
 * draws and rates like a plain one.
 */
package com.selvifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Star rating.
 */
public class MyRatingBar extends RatingBar {

	public MyRatingBar(Context context) {
		super(context);
	}

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
