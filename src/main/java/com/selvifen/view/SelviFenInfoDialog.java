package com.selvifen.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;

import java.util.ArrayList;

/**
 * Information dialog: the "title" argument, the lines of the string list "messages" one under the
 * other, and the "ok" and "cancel" buttons (a missing one is hidden). Both buttons close it; ok
 * first tells the listener.
 */
public class SelviFenInfoDialog extends SelviFenDialog {

	private DialogListener infoListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayList<String> messages = getArguments().getStringArrayList("messages");
		getArguments().putString("message", messages == null ? null : TextUtils.join("\n", messages));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok && infoListener != null) {
			infoListener.onSure();
		}
		dismiss();
	}

	public void setListener(DialogListener listener) {
		this.infoListener = listener;
	}

	public interface DialogListener {
		void onSure();
	}
}
