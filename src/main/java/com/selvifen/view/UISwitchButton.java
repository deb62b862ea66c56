/*
 * A CheckBox with only the two standard constructors, for code and for layouts; all of its
 * checked-state behavior is CheckBox's own.
 */
package com.selvifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * On/off switch.
 */
public class UISwitchButton extends CheckBox {

	public UISwitchButton(Context context) {
		super(context);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
