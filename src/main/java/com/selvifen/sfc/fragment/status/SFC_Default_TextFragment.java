/*
 * Shows one status button labelled 已违约 on a gray background, inflated from the shared
 * sfc_fragment_cash_deposit layout; setButtonText may overwrite that label after the view is
 * created.
 */
package com.selvifen.sfc.fragment.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;

/**
 * 已违约状态
 *
 */
public class SFC_Default_TextFragment extends BaseFragment {
    private Button bt_status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating with a null parent ignores container, so layout parameters set on the layout's
        // root in XML are not applied.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.sfc_fragment_cash_deposit,
                null);
        bt_status = (Button) rootView.findViewById(R.id.bt_status);
        bt_status.setText("已违约");
        bt_status.setBackgroundResource(R.drawable.corner_view_gray);
        return rootView;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    /**
     * bt_status is set only in onCreateView; calling this earlier throws NullPointerException.
     */
    public void setButtonText(String text) {
        bt_status.setText(text);
    }
}
