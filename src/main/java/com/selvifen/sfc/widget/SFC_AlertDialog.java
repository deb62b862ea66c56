/*
 * Wraps an AlertDialog that shows the two-button layout, with a title and two message lines. The
 * constructor creates and shows the dialog at once, then looks up its views. The setters called
 * afterwards change a dialog that is already on screen, and dismiss closes it. Button clicks do
 * nothing unless a listener is set.
 */
package com.selvifen.sfc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comotech.vv.R;

public class SFC_AlertDialog {
	LinearLayout buttonLayout;
	Context context;
	AlertDialog ad;
	TextView titleView;
	TextView messageView;
	TextView tv_message_2;
	private Button bt_left,bt_right;

	/**
	 * isCancel controls only taps outside the dialog; the back key keeps the dialog's default
	 * behaviour.
	 */
	public SFC_AlertDialog(Context context,boolean isCancel) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		ad.setCanceledOnTouchOutside(isCancel); 
		// show() runs before setContentView so that the custom layout replaces the dialog's
		// default content. The views can only be found after the layout is set.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.sfc_dialog_two_button);
		titleView = (TextView) window.findViewById(R.id.tv_title);
		messageView = (TextView) window.findViewById(R.id.tv_message);
		tv_message_2=(TextView) window.findViewById(R.id.tv_message_2);
		bt_left=(Button) window.findViewById(R.id.bt_left);
		bt_right=(Button) window.findViewById(R.id.bt_right);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}
	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * Writes to the second message line, which has no resource-id overload.
	 */
	public void setMessage2(String message) {
		tv_message_2.setText(message);
	}

	public void dismiss() {
		ad.dismiss();
	}

	/**
	 * An empty or null text keeps the layout's label. A null listener keeps whatever listener the
	 * button already has.
	 */
	public void setLeftButton(String text, View.OnClickListener leftListener) {
		if (!TextUtils.isEmpty(text)) {
			bt_left.setText(text);
		}
		if(leftListener!=null){
		bt_left.setOnClickListener(leftListener);
		}
	}
	public void setRightButton(String text, View.OnClickListener rightListener) {
		if (!TextUtils.isEmpty(text)) {
			bt_right.setText(text);
		}
		 if(rightListener!=null){
		bt_right.setOnClickListener(rightListener);
		 }
	}
}
