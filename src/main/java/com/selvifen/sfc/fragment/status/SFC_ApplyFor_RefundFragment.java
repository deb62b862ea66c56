/*
 * Fills the deposit status layout with a yellow refund button and passes its tap to the listener
 * the host set. initViews and initData do nothing, because onCreateView sets everything up.
 */
package com.selvifen.sfc.fragment.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;

/** Deposit can be refunded: its button asks the host to apply for the refund. */
public class SFC_ApplyFor_RefundFragment extends BaseFragment {

	public interface OnApplyFor_RefundListener {
		void onApplyFor_Refund();
	}

	/**
	 * Must be set before the button can be tapped, because the click calls it without a null
	 * check.
	 */
	private OnApplyFor_RefundListener onApplyFor_RefundListener;

	public void setOnApplyFor_RefundListener(OnApplyFor_RefundListener onApplyFor_RefundListener) {
		this.onApplyFor_RefundListener = onApplyFor_RefundListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sfc_fragment_cash_deposit, container, false);
		// The same layout and button serve other deposit states; only the text, background and
		// action set here differ.
		Button bt_status = (Button) rootView.findViewById(R.id.bt_status);
		bt_status.setText("申请退款");
		bt_status.setBackgroundResource(R.drawable.corner_view_yellow);
		bt_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onApplyFor_RefundListener.onApplyFor_Refund();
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
