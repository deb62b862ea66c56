/*
 * Fills the deposit status layout with a yellow pay button and passes its tap to the listener the
 * host set. initViews and initData do nothing, because onCreateView sets everything up.
 */
package com.selvifen.sfc.fragment.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;

/** Deposit not paid yet: its button asks the host to pay. */
public class SFC_ToPayFragment extends BaseFragment {

	public interface OnToPayListener {
		void onToPay();
	}

	/**
	 * Must be set before the button can be tapped, because the click calls it without a null
	 * check.
	 */
	private OnToPayListener onToPayListener;

	public void setOnToPayListener(OnToPayListener onToPayListener) {
		this.onToPayListener = onToPayListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sfc_fragment_cash_deposit, container, false);
		// The shared button is relabelled to pay; its background and click action are set below.
		Button bt_status = (Button) rootView.findViewById(R.id.bt_status);
		bt_status.setText("去支付");
		bt_status.setBackgroundResource(R.drawable.corner_view_yellow);
		bt_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onToPayListener.onToPay();
			}
		});
		return rootView;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}
}
