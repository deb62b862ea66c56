/*
 * Base screen class. It adds itself to the application's list of open screens when created and
 * removes itself when destroyed. It holds at most one progress dialog at a time. It wires the
 * shared title bar, whose left button, centre title and right text button are looked up by id in a
 * given root view. setTitleBar is static so that a fragment can fill the same bar in its own view.
 */
package com.selvifen.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.widget.CustomProgressDialog;

/**
 * Base of the app's screens: toasts, a progress dialog, the soft keyboard and the shared title bar
 * (layout_common_title). Subclasses call initViews and initData themselves.
 */
public abstract class BaseActivity extends FragmentActivity {
	protected Context mcontext;
	private CustomProgressDialog progressDialog;

	public abstract void initViews();

	public abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		// Lets SelviFenApplication.quit finish this screen together with the others.
		SelviFenApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Closes any dialog before the screen goes away, so that no dialog is left showing over a
		// destroyed screen.
		stopProgressDialog();
		SelviFenApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public BaseActivity getActivity() {
		return this;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showPoressDialog(String msg) {
		startProgressDialog(this, msg);
	}

	public void dismissProgressDialog() {
		stopProgressDialog();
	}

	public void startProgressDialog(Context context, String msg) {
		// Closes the previous dialog first, so repeated calls never leave an earlier dialog open
		// with no reference kept to it.
		stopProgressDialog();
		progressDialog = CustomProgressDialog.createDialog(context).setMessage(msg);
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes a second stop call do nothing.
			progressDialog = null;
		}
	}

	protected void hideInputMethod() {
		View view = getCurrentFocus();
		// When no view has focus there is no window token, and the keyboard is left as it is.
		if (view != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected void showInputMethod() {
		View view = getCurrentFocus();
		if (view != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	/** Left click goes to left, or finishes the screen when left is null; no right text hides the right button. */
	public void setCommonTitle(final OnLeftClickListener left, String title, String rightText, final OnRightClickListener right) {
		// The decor view is the root, so the title bar ids are looked up across the whole window.
		setTitleBar(getWindow().getDecorView(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (left != null) {
					left.onLeftClick();
				} else {
					finish();
				}
			}
		}, title, rightText, right == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				right.onRightClick();
			}
		});
	}

	public void setCommonTitle(String title) {
		// With no left listener, the left button finishes the screen.
		setCommonTitle(null, title, null, null);
	}

	public void setCommonTitle() {
		setCommonTitle(null, null, null, null);
	}

	public void setCommonTitleRightClick(String rightText, final OnRightClickListener right) {
		setRightButton(getWindow().getDecorView(), rightText, right == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				right.onRightClick();
			}
		});
	}

	/** Fills the title bar found in root (BaseFragment uses it too). */
	public static void setTitleBar(View root, View.OnClickListener left, String title, String rightText, View.OnClickListener right) {
		root.findViewById(R.id.rl_title_left).setOnClickListener(left);
		((TextView) root.findViewById(R.id.title_tv_center)).setText(title);
		setRightButton(root, rightText, right);
	}

	private static void setRightButton(View root, String rightText, View.OnClickListener right) {
		TextView tv = (TextView) root.findViewById(R.id.title_tv_right);
		tv.setText(rightText);
		// Null or empty text hides the right button, so setCommonTitle with no right text shows no
		// button.
		tv.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
		tv.setOnClickListener(right);
	}

	public interface OnLeftClickListener {
		void onLeftClick();
	}

	public interface OnRightClickListener {
		void onRightClick();
	}
}
