/*
 * Reads the order_detail argument when the view is created and disables the accept button for an
 * order with status -7. A click checks login and basic profile, then shows a confirmation list. On
 * confirm, it asks the host listener for the order id and whether the order is a free ride, and
 * sends addSFCOrder or addOrder. addOrderCallBack disables the button while the request runs and
 * reports a parsed result to the accept listener. Both listeners must be set before the button is
 * clicked and the server answers.
 */
package com.selvifen.driver.pinche.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.OrderDetail;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.AddBaseInfoActivity;
import com.selvifen.user.activity.LoginActivity;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.util.DateUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.SelviFenInfoDialog;
import com.selvifen.view.SelviFenTipsDialog;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Bottom panel of an order waiting for the driver ("order_detail" argument): the driver confirms
 * the trip and takes the order; the host then reloads the order.
 */
public class DriveStatusSubscribeFragment extends BaseFragment {
	private TextView tv_accept_pinche;
	private OrderDetail orderDetail;
	private OnClickSubscribeListener onClickSubscribeListener;
	private OnDriverAcceptPincheListener onDriverAcceptPincheListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_drive_status_subscribe, container, false);
		tv_accept_pinche = (TextView) view.findViewById(R.id.tv_accept_pinche);
		initViews();
		// initData runs here, with tv_accept_pinche already found, so the -7 check can change the
		// button before the view is first shown.
		initData();
		return view;
	}

	@Override
	public void initViews() {
		tv_accept_pinche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmAccept();
			}
		});
	}

	@Override
	public void initData() {
		orderDetail = (OrderDetail) getArguments().getSerializable("order_detail");
		// -7: the order went to another driver or lapsed
		if ("-7".equals(orderDetail.getO_status())) {
			tv_accept_pinche.setText("订单已失效");
			setClickAble(false);
		}
	}

	private void confirmAccept() {
		User user = SelviFenApplication.getInstance().getUser_2();
		// With no user the driver is sent to log in, and with an empty nickname or sex to fill in
		// basic info; no dialog is shown in either case.
		if (user == null) {
			startActivity(new Intent(mActivity, LoginActivity.class));
			return;
		}
		if (TextUtils.isEmpty(user.getU_nickname()) || TextUtils.isEmpty(user.getU_sex())) {
			startActivity(new Intent(mActivity, AddBaseInfoActivity.class));
			return;
		}
		// The value is read once and captured as final, so the fee line and the chosen server call
		// agree; a free ride shows 免费 instead of the price.
		final boolean is_sfc = onClickSubscribeListener.onTransmit_is_sfc();
		ArrayList<String> messages = new ArrayList<>();
		messages.add("时间：" + DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()));
		messages.add("起点：" + orderDetail.getP_r_start_place());
		messages.add("终点：" + orderDetail.getP_r_end_place());
		messages.add("分摊费用：" + (is_sfc ? "免费" : orderDetail.getP_r_price() + "元"));
		VVDialogUtil.showListInfoExample(mActivity, "请确认信息", messages, "确认", "取消", new SelviFenInfoDialog.DialogListener() {
			@Override
			public void onSure() {
				// The order id comes from the host at confirm time, not from orderDetail, while
				// the passenger id comes from orderDetail.
				String o_id = onClickSubscribeListener.onTransmit_o_id();
				if (is_sfc) {
					ServerDataAccessUtil.addSFCOrder(orderDetail.getO_passenger_rid(), o_id, addOrderCallBack);
				} else {
					ServerDataAccessUtil.addOrder(orderDetail.getO_passenger_rid(), o_id, addOrderCallBack);
				}
			}
		});
	}

	private final ServerCallBack addOrderCallBack = new ServerCallBack() {
		@Override
		public void onStart() {
			// Disabling the button at the start keeps a second tap from sending another request
			// while this one runs.
			setClickAble(false);
			startProgressDialog(mActivity);
		}

		@Override
		public void onSuccess(String content) {
			stopProgressDialog();
			try {
				boolean result = ServerDataParseUtil.getAddOrderResult(content);
				showToast(result ? "接受拼车成功" : "接受拼车失败");
				// A true result leaves the button disabled because the order is now taken; false
				// enables it again for another try.
				setClickAble(!result);
				onDriverAcceptPincheListener.onDriverAcceptPincheStatus(result);
			} catch (JSONException e) {
				setClickAble(true);
				showToast("接受拼车失败");
			} catch (ResponseException e) {
				// With code 100001 another driver got the order, so the button stays disabled
				// under the new text. With 100002 the driver is not verified, so it stays disabled
				// while the dialog offers verification. Any other code enables it again, and the
				// server's message is shown in every case.
				if ("100001".equals(e.getErrorCode())) {
					tv_accept_pinche.setText("已被人抢单");
				} else if ("100002".equals(e.getErrorCode())) {
					showNoVerifyDialog();
				} else {
					setClickAble(true);
				}
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				setClickAble(true);
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A failed request only closes the progress dialog and enables the button again; no
			// message is shown.
			stopProgressDialog();
			setClickAble(true);
		}
	};

	/**
	 * Clickability and background change together, so a disabled button also turns grey.
	 */
	private void setClickAble(boolean clickAble) {
		tv_accept_pinche.setClickable(clickAble);
		tv_accept_pinche.setBackgroundResource(clickAble ? R.drawable.selector_common_button : R.drawable.corner_view_gray);
	}

	private void showNoVerifyDialog() {
		VVDialogUtil.showTipsExample(mActivity, "亲，车主认证通过后，才能接单哦~", "知道了", "立即去认证", new SelviFenTipsDialog.DialogListener() {
			@Override
			public void onSure() {
				Intent intent = new Intent(mActivity, PersonInfoActivity.class);
				intent.putExtra("current_page", 1);
				startActivity(intent);
			}
		});
	}

	public void setOnClickSubscribeListener(OnClickSubscribeListener onClickSubscribeListener) {
		this.onClickSubscribeListener = onClickSubscribeListener;
	}

	public void setOnDriverAcceptPincheListener(OnDriverAcceptPincheListener onDriverAcceptPincheListener) {
		this.onDriverAcceptPincheListener = onDriverAcceptPincheListener;
	}

	/** The host hands over the ids of the order shown. */
	public interface OnClickSubscribeListener {
		String onTransmit_o_id();

		String onTransmit_r_id();

		boolean onTransmit_is_sfc();
	}

	public interface OnDriverAcceptPincheListener {
		void onDriverAcceptPincheStatus(boolean status);
	}
}
