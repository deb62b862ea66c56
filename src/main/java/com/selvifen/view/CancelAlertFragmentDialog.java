package com.selvifen.view;

import android.view.View;

/**
 * SelviFenDialog (same arguments and listener) that closes itself after either button.
 */
public class CancelAlertFragmentDialog extends SelviFenDialog {

	@Override
	public void onClick(View v) {
		super.onClick(v);
		dismiss();
	}
}
