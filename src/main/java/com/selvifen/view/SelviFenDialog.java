/*
 * Question dialog fragment whose title, message and button texts come from its arguments. Each
 * text that is missing or empty hides its view. Both buttons only notify the listener: nothing in
 * this class closes the dialog, so the listener has to do it.
 */
package com.selvifen.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;

/**
 * Question dialog built from the arguments "title", "message", "ok" and "cancel" (a missing text
 * hides its view). The buttons only tell the listener; the listener closes the dialog.
 */
public class SelviFenDialog extends DialogFragment implements View.OnClickListener {

	private DialogListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A transparent window background lets only the inflated layout's own background show.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.vv_dialog_selvifen, container, false);
		Bundle args = getArguments();
		setText(view, R.id.tv_title, args.getString("title"));
		setText(view, R.id.tv_message, args.getString("message"));
		// The click listener is attached even when the button is hidden, because setText returns
		// the view in either case.
		setText(view, R.id.tv_ok, args.getString("ok")).setOnClickListener(this);
		setText(view, R.id.tv_cancel, args.getString("cancel")).setOnClickListener(this);
		return view;
	}

	private TextView setText(View root, int id, String text) {
		TextView tv = (TextView) root.findViewById(id);
		tv.setText(text);
		// TextUtils.isEmpty treats both null and "" as empty, so a missing argument hides its
		// view.
		tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return tv;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps do nothing and the dialog stays open.
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.tv_ok) {
			listener.onSure();
		} else {
			listener.onCancel();
		}
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	public interface DialogListener {
		void onSure();

		void onCancel();
	}
}
