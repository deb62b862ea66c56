/*
 * Shows a message dialog with up to two buttons, all taken from the fragment arguments "content",
 * "ok" and "cancel", which must be set before the view is created. The OK button calls the
 * listener's onSure, if a listener was set through setListener, and then dismisses the dialog.
 * Cancel only dismisses. Which buttons and divider appear depends on which of the two button texts
 * are non-empty.
 */
package com.selvifen.view;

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
 * A DialogFragment whose content and button texts come only from its arguments Bundle.
 */
public class SelviFenTipsDialog extends DialogFragment {

    private View viewFragment;
    private DialogListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is drawn, not the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        viewFragment = inflater.inflate(R.layout.common_dialog_tips_layout, null);
        initViews();
        return viewFragment;
    }

    private void initViews() {
        TextView ok = (TextView) viewFragment.findViewById(R.id.dialog_tv_ok_t);
        TextView cancel = (TextView) viewFragment.findViewById(R.id.dialog_tv_cancel_t);
        TextView title = (TextView) viewFragment.findViewById(R.id.txt_title_t);
        View Line = viewFragment.findViewById(R.id.dialog_line);
        String titleText = (String) getArguments().getString("content");
        // An empty or missing content string hides the title view entirely rather than leaving a
        // blank line.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        } else {
            title.setVisibility(View.GONE);
        }

        String okText = (String) getArguments().getString("ok");
        String cancelText = (String) getArguments().getString("cancel");
        ok.setText(okText);
        cancel.setText(cancelText);

        // If both texts are present, the divider shows and each button gets its side-specific
        // background. If only one is present, the divider and the other button are hidden, and the
        // remaining button gets the standalone shape. If neither is present, both buttons are
        // hidden.
        if (TextUtils.isEmpty(okText) || TextUtils.isEmpty(cancelText)) {
            Line.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(okText)) {
                ok.setBackgroundResource(R.drawable.btn_lef_right_normal_shape);
                cancel.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(cancelText)) {
                ok.setVisibility(View.GONE);
                cancel.setBackgroundResource(R.drawable.btn_lef_right_normal_shape);
            } else {
                ok.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
            }
            
        }
        else{
            Line.setVisibility(View.VISIBLE);
            ok.setBackgroundResource(R.drawable.dialog_btn_right_bg);
            cancel.setBackgroundResource(R.drawable.dialog_btn_left_bg);
        }

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is optional. Without one, OK behaves like cancel apart from its
                // label.
                if (listener != null) {
                    listener.onSure();
                }
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public DialogListener getListener() {
        return listener;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Callback fired only by the OK button, just before the dialog dismisses itself.
     */
    public static interface DialogListener {
        public void onSure();
    }
}
