package com.selvifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that switches between checked and unchecked on each tap (shown as the selected state).
 * The start state comes from android:checked in the layout.
 */
public class UISwitchTextView extends TextView implements View.OnClickListener {

	private boolean checked;
	private OnCheckedChangeListener listener;

	public UISwitchTextView(Context context) {
		this(context, null);
	}

	public UISwitchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		checked = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
		setSelected(checked);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		checked = !checked;
		setSelected(checked);
		if (listener != null) {
			listener.onCheckedChanged(checked);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(boolean isChecked);
	}
}
