package com.selvifen.sfc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.comotech.vv.R;

/**
 *自定义进度条
 */
public class SFC_CustomProgressDialog extends Dialog {

    /** Progress Dialog. */
    private static SFC_CustomProgressDialog customProgressDialog = null;

    /** Context. */
    private Context context = null;

    /**
     * Constructor custom progress dialog.
     * 
     * @param context the context.
     */
    public SFC_CustomProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Constructor custom progress dialog.
     * 
     * @param context the context.
     * @param theme the theme.
     */
    public SFC_CustomProgressDialog(Context context, int theme) {
        // context stays null here, and createDialog always builds through this constructor.
        super(context, theme);
    }

    /**
     * Progress dialog.
     * 
     * @param context the context.
     * @return the progress dialog.
     */
    public static SFC_CustomProgressDialog createDialog(Context context) {
        // Builds a new dialog instance; setMessage acts on the instance it is called on.
        SFC_CustomProgressDialog dialog = new SFC_CustomProgressDialog(context, R.style.sfc_CustomProgressDialog);
        dialog.setContentView(R.layout.common_progress_dialog_layout);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }
    }

    /**
     * Set message.
     * 
     * @param msg the message.
     * @return the progress dialog.
     */
    public SFC_CustomProgressDialog setMessage(String msg) {
        TextView tvMsg = (TextView) findViewById(R.id.txt_message);
        // If the layout has no txt_message, the text is skipped, but the dialog is still returned
        // for chaining.
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
        return this;
    }
}
