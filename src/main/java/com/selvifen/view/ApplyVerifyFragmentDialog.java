/*
 * Shows a full-screen, top-anchored confirmation dialog with a car's model, color and plate
 * number, and reports the user's confirmation to a registered listener. Callers build it through
 * newInstance, which stores the CarInfo in the fragment arguments. onCreate reads it back,
 * onCreateView inflates the layout and binds the views and buttons, and onActivityCreated fills
 * the labels once those views exist. The right button notifies the listener and dismisses; the
 * left one only dismisses.
 */
package com.selvifen.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.CarInfo;
import com.selvifen.util.PreferencesService;

public class ApplyVerifyFragmentDialog extends DialogFragment implements View.OnClickListener{
	private  View view;
	private  CarInfo carInfo;
	private String uploadType;
	private  TextView tv_carType, tv_carColor, tv_carNumber, tv_zhengJian, tv_loveCar;
	
	private  PreferencesService preferencesService;
	
	/**
	 * Reads the car back from the arguments written by newInstance; without arguments carInfo
	 * stays null and the labels keep their layout text.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			carInfo = (CarInfo) bundle.getSerializable("carInfo");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 设置背景透明
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		// The views bound by initView must exist before initData runs, which holds because
		// onCreateView is called before onActivityCreated.
		view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_apply_verify, null);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			dismiss();
			break;
		// The listener is optional: with none set, confirming behaves like the left button and
		// only closes the dialog.
		case R.id.bt_right:
			if (onApplyVerifyDriverListener != null) {
				onApplyVerifyDriverListener.onApplyVerifyDriver();
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Putting the car in the arguments lets onCreate read it again when the framework recreates
	 * the fragment.
	 */
	public static ApplyVerifyFragmentDialog newInstance(CarInfo carInfo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("carInfo", carInfo);
		ApplyVerifyFragmentDialog applyVerifyFragmentDialog = new ApplyVerifyFragmentDialog();
		applyVerifyFragmentDialog.setArguments(bundle);
		return applyVerifyFragmentDialog;
	}

	private void initView() {
		tv_carType = (TextView) view.findViewById(R.id.tv_carType);
		tv_carColor = (TextView) view.findViewById(R.id.tv_carColor);
		tv_carNumber = (TextView) view.findViewById(R.id.tv_carNumber);
		tv_zhengJian = (TextView) view.findViewById(R.id.tv_zhengJian);
		tv_loveCar = (TextView) view.findViewById(R.id.tv_loveCar);
		view.findViewById(R.id.bt_left).setOnClickListener(this);
		view.findViewById(R.id.bt_right).setOnClickListener(this);
	}

	/**
	 * Only model, color and plate are filled, each prefixed by its label text; the other two bound
	 * labels keep their inflated content.
	 */
	private void initData() {
		if (carInfo != null) {
			tv_carType.setText("品牌型号："+ carInfo.getCar_model());
			tv_carColor.setText("颜        色："+carInfo.getCar_color());
			tv_carNumber.setText("车  牌  号："+carInfo.getCar_num());
		}
	}

	public interface OnApplyVerifyDriverListener {
		public void onApplyVerifyDriver();
	}

	private OnApplyVerifyDriverListener onApplyVerifyDriverListener;

	public void setOnApplyVerifyDriverListener(OnApplyVerifyDriverListener onApplyVerifyDriverListener) {
		this.onApplyVerifyDriverListener = onApplyVerifyDriverListener;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, after the dialog window exists, stretching it to fill the screen
		// and pinning it to the top.
		final Window window = getDialog().getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); // 宽高
		window.setGravity(Gravity.TOP);
	}

}
