/*
 * A title-less dialog that sets its own layout in the constructor and ignores touches outside it.
 * setMessage fills the message view and returns the dialog, so the call can be chained before
 * show().
 */
package com.selvifen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.comotech.vv.R;

/** A small progress dialog: a spinner and one line of message. */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_custom_progress_dialog);
		// Only touches outside the dialog are ignored; the dialog is still cancelable in other
		// ways, such as the back key.
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	/**
	 * Can be called right after construction, because the constructor has already set the layout
	 * that contains the message view.
	 */
	public CustomProgressDialog setMessage(String msg) {
		((TextView) findViewById(R.id.tv_loading_msg)).setText(msg);
		return this;
	}
}
