/*
 * Builds and shows an AlertDialog whose content view is replaced by one of two custom layouts,
 * sized to 80% of the screen width. Each show method first calls getWindown, which creates and
 * shows a fresh dialog and keeps it in mDialog, then sets the layout and wires the buttons. Left
 * and ok buttons route to this class's onClick, which dismisses. The base dialog's right button
 * goes to the listener given to the five-argument constructor.
 */
package com.selvifen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.comotech.vv.R;

public class MyAlterDialog implements OnClickListener {
	private Context context;
	private AlertDialog mDialog;
	private OnClickListener mClickListener;

	private String content;
	private String leftText;
	private String rightText;

	public MyAlterDialog(Context context, String content, String leftText,
			String rightText,OnClickListener clikListener) {
		this.context = context;
		this.content = content;
		this.leftText = leftText;
		this.rightText = rightText;
		mClickListener = clikListener;
	}

	/**
	 * Leaves content, button texts and mClickListener null; showSayToPasssengerDialog reads none
	 * of them.
	 */
	public MyAlterDialog(Context context) {
		this.context = context;
	}

	public void showBaseDialog() {
		Window window = getWindown();
		window.setContentView(R.layout.dialog_base_layout);

		TextView contentText = (TextView) window
				.findViewById(R.id.dialog_base_content);
		TextView leftTxt = (TextView) window.findViewById(R.id.dialog_base_left);
		TextView rightTxt = (TextView) window
				.findViewById(R.id.dialog_base_right);
		contentText.setText(content);
		leftTxt.setText(leftText);
		rightTxt.setText(rightText);

		leftTxt.setOnClickListener(this);
		// The right button bypasses onClick, so closing the dialog after a right tap is up to the
		// caller's listener, for example through dismiss().
		rightTxt.setOnClickListener(this.mClickListener);
	}

	public void showSayToPasssengerDialog() {
		Window window = getWindown();
		window.setContentView(R.layout.dialog_vv_say);

		TextView okBn = (TextView) window.findViewById(R.id.dialog_vv_say_ok);
		okBn.setOnClickListener(this);
	}

	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
			// Clearing the reference makes repeated dismiss calls do nothing.
			mDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_vv_say_ok:
		case R.id.dialog_base_left:
			dismiss();
			break;
		}
	}

	/**
	 * Creates and shows a new dialog on every call, overwriting mDialog. For example, a display
	 * 1080 pixels wide gives a window 864 pixels wide whose height wraps its content.
	 */
	private Window getWindown() {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		try {
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
		} catch (Exception e) {
		}
		Window window = mDialog.getWindow();
		window.setLayout((int) (width * 0.8), LayoutParams.WRAP_CONTENT);

		return window;
	}
}
