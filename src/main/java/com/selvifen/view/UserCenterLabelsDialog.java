/*
 * Shows a titled grid of text labels with a single OK button. The title and a serialized List of
 * strings come from the fragment arguments "title" and "labels". OK calls the optional listener's
 * onSure and then dismisses. The inner LabelsAdapter renders one row per list entry and relies on
 * the enclosing fragment's activity and resources, so it only works while the fragment is
 * attached.
 */
package com.selvifen.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.comotech.vv.R;

import java.util.List;

public class UserCenterLabelsDialog extends DialogFragment {

    private View viewFragment;
    private DialogListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        viewFragment = inflater.inflate(R.layout.common_user_center_labels_layout, null);
        initViews();
        return viewFragment;
    }

    private void initViews() {
        TextView ok = (TextView) viewFragment.findViewById(R.id.dialog_tv_ok);
        // Looked up before the arguments are read because the grid is configured only when the
        // label list is non-empty.
        GridView gvLabels = (GridView)  viewFragment.findViewById(R.id.gridView_impression_labels);
        TextView titleText = (TextView) viewFragment.findViewById(R.id.txt_title);

        @SuppressWarnings("unchecked")
        List<String> labels = (List<String>) getArguments().getSerializable("labels");
        String title = (String) getArguments().getString("title");

        // Unlike the tips dialog, an empty title does not hide the view. The layout's own text is
        // kept.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        // A null or empty list leaves the grid with no adapter, so it shows nothing. The spacing
        // values are in pixels, not dp.
        if (labels != null && labels.size() > 0) {
            gvLabels.setHorizontalSpacing(20);
            gvLabels.setVerticalSpacing(30);

            LabelsAdapter adapter = new LabelsAdapter(labels);
            gvLabels.setAdapter(adapter);
        }

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener may be null, in which case OK only closes the dialog.
                if (listener != null) {
                    listener.onSure();
                }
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
     * A non-static inner class so that getView can call the fragment's getActivity and
     * getResources. It assumes a non-null list, which initViews guarantees before creating it.
     */
    class LabelsAdapter extends BaseAdapter {

        List<String> labels = null;

        public LabelsAdapter(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since labels have no identity of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates when no recycled row is offered or the label is empty; a reused row is filled again below.
            if (convertView == null || TextUtils.isEmpty(labels.get(position))) {

                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_impression_label, null);
            }
            TextView labelTxt = (TextView) convertView
                    .findViewById(R.id.tv_impression_lable);
            String label = labels.get(position);
            // For an empty label nothing is set, so the freshly inflated row from above shows the
            // layout's defaults rather than a recycled row's old text and colors.
            if (label != null && !TextUtils.isEmpty(label)) {
                labelTxt.setText(label);
                labelTxt.setTextColor(getResources().getColor(R.color.p_relase_route_blue_txt));
                labelTxt.setBackgroundResource(R.drawable.corner_blue_stroke_bg);
            }
            return convertView;
        }

    }

    /**
     * Callback fired by the OK button just before the dialog dismisses itself.
     */
    public static interface DialogListener {
        public void onSure();
    }
}
