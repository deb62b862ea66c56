/*
 * Same pattern as the two-button dialog, but the layout holds only a title and two buttons, with
 * no message lines. The dialog is shown by the constructor, and setters then fill in the title and
 * button labels and listeners. dismiss closes it.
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

public class SFC_AlertDialogCall {
	LinearLayout buttonLayout;
	Context context;
	AlertDialog ad;
	TextView titleView;
	private Button bt_left,bt_right;

	public SFC_AlertDialogCall(Context context,boolean isCancel) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		ad.setCanceledOnTouchOutside(isCancel); 
		// Showing comes first so the custom layout set next replaces the default content. The view
		// lookups depend on that layout.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.sfc_dialog_two_button_call);
		titleView = (TextView) window.findViewById(R.id.tv_title);
		bt_left=(Button) window.findViewById(R.id.bt_left);
		bt_right=(Button) window.findViewById(R.id.bt_right);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void dismiss() {
		ad.dismiss();
	}

	/**
	 * Empty text leaves the layout's label, and a null listener leaves the current listener in
	 * place.
	 */
	public void setLeftButton(String text, View.OnClickListener leftListener) {
		if (!TextUtils.isEmpty(text)) {
			bt_left.setText(text);
		}
		if(leftListener!=null){
		bt_left.setOnClickListener(leftListener);
		}
	}
	/**
	 * The same rules hold as for the left button.
	 */
	public void setRightButton(String text, View.OnClickListener rightListener) {
		if (!TextUtils.isEmpty(text)) {
			bt_right.setText(text);
		}
		 if(rightListener!=null){
		bt_right.setOnClickListener(rightListener);
		 }
	}
}
