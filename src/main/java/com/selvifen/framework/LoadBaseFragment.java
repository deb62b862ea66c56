/*
 * Base fragment that wraps each subclass's content in a LoadingPage and runs setup hooks at fixed
 * lifecycle points: initBefore in onCreate, the page build in onCreateView and initData in
 * onActivityCreated. It also provides a progress dialog and a toast. Both are static, so every
 * fragment of this type shares one of each. Helpers to show or hide the soft keyboard are included
 * as well.
 */
package com.selvifen.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.selvifen.util.CommonUtil;
import com.selvifen.widget.CustomProgressDialog;

public abstract class LoadBaseFragment extends Fragment implements ILoader {

    /**
     * Because the dialog is static, one started from one fragment can be dismissed from any other.
     */
    public static CustomProgressDialog customProgressDialog = null;
    /**
     * The toast is kept and reused, so a new message replaces the text of the toast already shown
     * instead of queuing another one.
     */
    private static Toast toast = null;

    private LoadingPage mContentView;

    protected FragmentActivity mActivity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is rebuilt, the old page is detached from its parent before a new page
        // takes its place.
        if (mContentView != null) {
            CommonUtil.removeSelfFromParent(mContentView);
        }

        // The page's callbacks forward to the fragment's own createLoadedView and reload.
        mContentView = new LoadingPage(getActivity()) {
            @Override
            public View createLoadedView() {
                return LoadBaseFragment.this.createLoadedView();
            }

            @Override
            public void reLoadShow() {
                LoadBaseFragment.this.reload();
            }
        };
        return mContentView;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void initBefore() {

    }

    @Override
    public LoadingPage getContentView() {
        return mContentView;
    }

    public void startProgressDialog(Context context) {
        // Stopping first always sets the dialog to null, so the check below always passes. Each
        // call therefore builds a new dialog on the given context, with the default message here
        // and msg in the overload.
        stopProgressDialog();

        if (customProgressDialog == null) {
            customProgressDialog = CustomProgressDialog.createDialog(context);
            customProgressDialog.setMessage("加载中...");
        }

        customProgressDialog.show();

    }

    public void startProgressDialog(Context context, String msg) {
        stopProgressDialog();

        if (customProgressDialog == null) {
            customProgressDialog = CustomProgressDialog.createDialog(context);
            customProgressDialog.setMessage(msg);
        }

        customProgressDialog.show();

    }

    public void stopProgressDialog() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
            customProgressDialog = null;
        }
    }

    protected void hideInputMethod() {
        // Uses the focused view's window token. If no view has focus, the method does nothing.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showInputMethod() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void showToastShort(String info) {
        if (toast == null) {
            toast = Toast.makeText(CommonUtil.getContext(), info, Toast.LENGTH_SHORT);
        } else {
            toast.setText(info);
            // Resetting the duration matters because the shared toast may last have been shown as
            // a long toast.
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showToastLong(String info) {
        if (toast == null) {
            toast = Toast.makeText(CommonUtil.getContext(), info, Toast.LENGTH_LONG);
        } else {
            toast.setText(info);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
