/*
 * Stores the attached activity in mActivity from onAttach, and the helpers use it, so they work
 * only while the fragment is attached. At most one progress dialog is tracked: starting one
 * dismisses the one before, and onDestroy dismisses any still open. setCommonTitle wires the
 * shared title bar through BaseActivity.setTitleBar. A ViewPager host can set
 * onViewPagerCurrentItemListener, so a page fragment can check whether it is the page being shown.
 */
package com.selvifen.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.selvifen.activity.BaseActivity;
import com.selvifen.widget.CustomProgressDialog;

/**
 * Base of the app's fragments: toasts, a progress dialog, the soft keyboard and the shared title
 * bar inside the fragment's view. Subclasses call initViews and initData themselves.
 */
public abstract class BaseFragment extends Fragment {
	protected FragmentActivity mActivity;
	protected OnViewPagerCurrentItemListener onViewPagerCurrentItemListener;
	private CustomProgressDialog progressDialog;

	public abstract void initViews();

	public abstract void initData();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws a ClassCastException if the host activity is not a FragmentActivity.
		mActivity = (FragmentActivity) activity;
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from being left behind when the
		// fragment is destroyed.
		stopProgressDialog();
		super.onDestroy();
	}

	public void showToast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	public void showPoressDialog(String msg) {
		startProgressDialog(mActivity, msg);
	}

	public void dismissProgressDialog() {
		stopProgressDialog();
	}

	public void startProgressDialog(Context context) {
		startProgressDialog(context, "加载中...");
	}

	public void startProgressDialog(Context context, String msg) {
		// Dismissing the old dialog first leaves progressDialog pointing at the only one shown, so
		// stopProgressDialog can close it.
		stopProgressDialog();
		progressDialog = CustomProgressDialog.createDialog(context).setMessage(msg);
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Setting the field to null makes a second stop call do nothing.
			progressDialog = null;
		}
	}

	protected void hideInputMethod() {
		View view = mActivity.getCurrentFocus();
		// With no focused view there is no window token to pass, so the keyboard is left as it is.
		if (view != null) {
			((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected void showInputMethod() {
		View view = mActivity.getCurrentFocus();
		if (view != null) {
			((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	public void setCommonTitle(View root, String title) {
		setCommonTitle(root, null, title, null, null);
	}

	/** The title bar inside root; left click goes to left, or finishes the activity when left is null. */
	public void setCommonTitle(View root, final OnLeftClickListener left, String title, String rightText, final OnRightClickListener right) {
		BaseActivity.setTitleBar(root, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (left != null) {
					left.onLeftClick();
				} else {
					mActivity.finish();
				}
			}
		}, title, rightText, right == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				right.onRightClick();
			}
		});
	}

	public void setOnViewPagerCurrentItemListener(OnViewPagerCurrentItemListener listener) {
		onViewPagerCurrentItemListener = listener;
	}

	public interface OnLeftClickListener {
		void onLeftClick();
	}

	public interface OnRightClickListener {
		void onRightClick();
	}

	/** Tells a page fragment which page its ViewPager shows. */
	public interface OnViewPagerCurrentItemListener {
		String onViewPagerCurrentItem();
	}
}
