/*
 * Shows the passenger's waiting-to-board screen (step 3 of the order bar). It also handles
 * boarding confirmation and cancelling the booking. The order is loaded once in initViews through
 * DriverInfoSettingUtil, then again for each of five push events whose bundle matches this r_id.
 * Every load ends in onOrderDetailChanged, which refreshes o_id, sets the board button and time
 * text from the status model, and hands the status to JumpUtil. The board button posts
 * getOrderOncar and, on success, opens the evaluation screen and finishes. Cancelling runs through
 * two confirmation dialogs before orderCancel posts the cancel and moves to PayFailActivity.
 */
package com.selvifen.passenger.pinche;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.chat.activity.ChatActivity;
import com.selvifen.chat.event.ReveiveEMChatMessageEvent;
import com.selvifen.driver.pinche.EvaluateDriverOrPassengerActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderDetail;
import com.selvifen.model.status.PassengerStausModel;
import com.selvifen.passenger.pinche.util.DriverInfoSettingUtil;
import com.selvifen.push.event.DriverOrderCancelEvent;
import com.selvifen.push.event.PassengerConfirmInCarEvent;
import com.selvifen.push.event.PassengerInCarEvent;
import com.selvifen.push.event.PassengerLeftHalfHourEvent;
import com.selvifen.push.event.PassengerNotConfirmInCar;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.EqualUtil;
import com.selvifen.util.JumpUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.OrderStatusUtil;
import com.selvifen.view.OrderStepBar;
import com.selvifen.view.SelviFenDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PassengerWaitingForGetOnActivity extends BaseActivity implements
		View.OnClickListener, DriverInfoSettingUtil.OnPassengerOrderDetailChanged {
	/**
	 * Starts as the intent extra and is replaced by the loaded order's id on every
	 * onOrderDetailChanged.
	 */
	private String o_id;
	private String r_id;
	private TextView getOnCarTv;
	/**
	 * The button's original background is captured once, so it can be restored after the disabled
	 * drawable has replaced it.
	 */
	private Drawable getOnCarBg;
	private DriverInfoSettingUtil infoSettingUtil;
	private final String TAG = "PassengerWaitingForGetOnActivity";
	private TextView descTv;
	private TextView timeTv;
	private View contentLayout;
	private OrderDetail orderDetail;
	private OrderDetail orderDetail2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wait_for_get_on);
		EventBus eventBus = EventBus.getDefault();
		// Paired with the unregister in onDestroy; while registered, the onEvent methods receive
		// posted events.
		eventBus.register(this);

		initViews();
	}

	@Override
	public void initViews() {
		Bundle extras = getIntent().getExtras();
		o_id = extras.getString("o_id");
		r_id = extras.getString("r_id");
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "待上车", "取消", new OnRightClickListener() {
			@Override
			public void onRightClick() {
				showCancleAppointmentDiaglog();
			}
		});
		final OrderStepBar orderStepBar = (OrderStepBar) findViewById(R.id.passenger_order_step_bar);
		orderStepBar.setStep(3);
		getOnCarTv = (TextView) findViewById(R.id.geton_car_btn);
		getOnCarBg = getOnCarTv.getBackground();
		descTv = (TextView) findViewById(R.id.tv_desp);
		getOnCarTv.setOnClickListener(this);
		timeTv = (TextView) findViewById(R.id.tv_time);

		contentLayout = this.findViewById(R.id.container);
		// 乘客获取订单信息
		setDriverInfo(contentLayout, r_id + "");

	}

	/**
	 * 设置乘客端上车按钮、描述和出发时间
	 * 
	 * @param r_start_off_time
	 * @param o_status
	 */
	public void setGetOnCarStatusInPassenger(String r_start_off_time,
			String o_status) {
		try {
			// 乘客端对业务状态的模型,根据车主的o_status信息来判断
			PassengerStausModel mPassengerStausModel = OrderStatusUtil
					.getPassengerOrderDetailStatusModel(r_start_off_time,
							Integer.parseInt(o_status + ""));
			String descTip = mPassengerStausModel.getDescTip();
			String btnName = mPassengerStausModel.getBtnName();
			boolean enable = mPassengerStausModel.isEnabled();
			getOnCarTv.setText(btnName);
			// While not clickable, taps do not reach onClick, so confirmGetOnCar cannot be sent.
			getOnCarTv.setClickable(enable);
			if (!enable) {
				// The disabled background is set in this branch; the original background is
				// restored when a later reload enables the button.
				getOnCarTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.text_btn_click_disable));
			} else {
				getOnCarTv.setBackgroundDrawable(getOnCarBg);
			}

			descTv.setText(descTip);
			// The start time's date description gets a fixed note of plus or minus 15 minutes
			// appended; a ParseException from DateUtil leaves the time text unchanged.
			String fixTime = DateUtil.getDateDescription(r_start_off_time)
					+ " （前后15分钟）";
			timeTv.setText(fixTime);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/*
	 * One event handler function can receive event sent from any posters
	 */
	public void onEvent(ReveiveEMChatMessageEvent event) {
		// 收到消息时的逻辑
		if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getO_status())) {
			String o_status = orderDetail.getO_status();
			int status = Integer.parseInt(o_status);
			if (infoSettingUtil != null && status >= 2)
				infoSettingUtil.setRedDotVisiable();
		}
	}

	public void onEvent(DriverOrderCancelEvent event) {
		Bundle bundle = event.getBundle();
		// All five push handlers reload only when EqualUtil.isEqual matches the event's bundle
		// against r_id; events for other orders are ignored.
		if (EqualUtil.isEqual(bundle, r_id)) { // a equals b
			setDriverInfo(contentLayout, r_id + "");
		}
	}

	public void onEvent(PassengerLeftHalfHourEvent event) {
		Bundle bundle = event.getBundle();
		if (EqualUtil.isEqual(bundle, r_id)) { // a equals b
			setDriverInfo(contentLayout, r_id + "");
		}
	}

	public void onEvent(PassengerInCarEvent event) {
		Bundle bundle = event.getBundle();
		if (EqualUtil.isEqual(bundle, r_id)) { // a equals b
			setDriverInfo(contentLayout, r_id + "");
		}
	}

	public void onEvent(PassengerConfirmInCarEvent event) {
		Bundle bundle = event.getBundle();
		if (EqualUtil.isEqual(bundle, r_id)) { // a equals b
			setDriverInfo(contentLayout, r_id + "");
		}
	}

	public void onEvent(PassengerNotConfirmInCar event) {
		Bundle bundle = event.getBundle();
		if (EqualUtil.isEqual(bundle, r_id)) { // a equals b
			setDriverInfo(contentLayout, r_id + "");
		}
	}

	public void setDriverInfo(View contentLayout, String r_id) {
		// A fresh util per call, with this activity as listener, so each reload ends in
		// onOrderDetailChanged.
		infoSettingUtil = new DriverInfoSettingUtil(this, contentLayout);
		infoSettingUtil.setOnPassengerOrderDetailChanged(this);
		infoSettingUtil.loadOrderDetail(r_id);
	}

	@Override
	public void initData() {
	}

	/**
	 * 乘客确认上车
	 */
	public void confirmGetOnCar(String o_id) {
		try {
			// The progress dialog is dismissed by onCarResultCallBack in both onSuccess and
			// onFailure.
			showPoressDialog("加载中...");
			ServerDataAccessUtil.getOrderOncar(o_id, onCarResultCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Held as a field so confirmGetOnCar reuses the same callback for every request.
	 */
	private ServerCallBack onCarResultCallBack = new ServerCallBack() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();
			try {
				// When orderOnCar returns false, the only effect is the dismissed progress dialog.
				boolean ok = ServerDataParseUtil.orderOnCar(content);
				if (ok) {
					showToast("已确认上车");
					// The ids come from the last loaded order detail, or from the fields when no
					// detail has loaded yet.
					String o_id = orderDetail != null ? orderDetail.getO_id() + ""
							: PassengerWaitingForGetOnActivity.this.o_id;
					// r_id comes from the detail's passenger rid when available, not from the
					// intent.
					String r_id = orderDetail != null ? orderDetail.getO_passenger_rid()
							: PassengerWaitingForGetOnActivity.this.r_id;
					Intent intent = new Intent(
							PassengerWaitingForGetOnActivity.this,
							EvaluateDriverOrPassengerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("o_id", o_id);
					bundle.putString("r_id", r_id);
					// Same evaluate_target the success screen uses when the passenger evaluates
					// the driver.
					bundle.putInt("evaluate_target", 2);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing removes the waiting screen, so Back from the evaluation screen
					// does not return here.
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("数据异常，请刷新订单查看上车状态");
			} catch (ResponseException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A network failure only logs and dismisses the progress dialog; the user sees no
			// message.
			Logger.d(TAG, content);
			dismissProgressDialog();
		}
	};

	/**
	 * 取消预约
	 */
	private void showCancleAppointmentDiaglog() {
		// The positive button ("已沟通") leads to the second confirmation. The negative button
		// ("立即去沟通") opens a single chat with the other party and leaves this dialog open.
		final SelviFenDialog dialog = new SelviFenDialog();
		Bundle bundle = new Bundle();
		bundle.putString("message", "该预约已支付， 取消前请先和对方沟通");// 描述
		bundle.putString("ok", "已沟通");// 确定
		bundle.putString("cancel", "立即去沟通");// 取消

		dialog.setArguments(bundle);// 保存数据
		dialog.setStyle(SelviFenDialog.STYLE_NO_TITLE, 0);
		dialog.setListener(new SelviFenDialog.DialogListener() {

			public void onSure() {// 确定事件
				dialog.dismiss();
				showSecondDialog();
			}

			public void onCancel() {// 取消事件
				if (orderDetail == null) {
					return;
				}
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// it is single chat
				intent.putExtra("chatType", 1);
				// The chat targets the phone and nickname in the loaded order detail, so
				// nothing happens until it has loaded.
				intent.putExtra("userId", orderDetail.getU_phone());
				intent.putExtra("username", orderDetail.getU_nickname());
				intent.putExtra("PERSON_TYPE", "2");
				getActivity().startActivity(intent);
			}
		});
		// Both dialogs in the cancel chain are shown under the same fragment tag.
		dialog.show(getSupportFragmentManager(),
				PassengerWaitingForGetOnActivity.class.getSimpleName());
	}

	/**
	 * 显示二次确认取消
	 */
	private void showSecondDialog() {
		final SelviFenDialog dialog = new SelviFenDialog();
		Bundle bundle = new Bundle();
		bundle.putString("title", "是否确认取消该预约");
		bundle.putString("message", "取消已支付的预约2次，将禁止拼车3天");
		bundle.putString("ok", "是");
		bundle.putString("cancel", "否");

		dialog.setArguments(bundle);
		dialog.setStyle(SelviFenDialog.STYLE_NO_TITLE, 0);
		dialog.setListener(new SelviFenDialog.DialogListener() {

			public void onSure() {// 确定事件
				showToast("是");
				// The actual cancel happens only after this second confirmation.
				orderCancel();// 执行取消订单
			}

			public void onCancel() {// 取消事件
				showToast("否");
				dialog.dismiss();
			}
		});
		dialog.show(getSupportFragmentManager(),
				PassengerWaitingForGetOnActivity.class.getSimpleName());
	}

	public void orderCancel() {
		try {
			showPoressDialog("加载中...");
			// Sends the o_id field, which by now holds the loaded order's id if a detail has
			// arrived.
			ServerDataAccessUtil.orderCancle(o_id, "1",
					new ServerCallBack() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String content) {
					dismissProgressDialog();
					try {
						boolean ok = ServerDataParseUtil
								.orderCancleResult(content);
						if (ok) {
							Bundle bundle = new Bundle();
							// On success, PayFailActivity receives status 3 together with both
							// ids, and this screen finishes.
							bundle.putInt(
									"key_passenger_pay_fail_status",
									3);
							bundle.putString("o_id", o_id);
							bundle.putString("r_id", r_id);
							Intent intent = new Intent(
									PassengerWaitingForGetOnActivity.this,
									PayFailActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("取消失败");
					} catch (ResponseException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					} catch (SessionInvalidException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// As with boarding, a failed request only dismisses the progress dialog.
					dismissProgressDialog();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public OrderDetail getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			showCancleAppointmentDiaglog();
			break;
		case R.id.geton_car_btn:
			// Reached only while the status model has left the button clickable.
			confirmGetOnCar( o_id  + "");
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the title's left button: it just finishes.
		finish();
	}

	@Override
	protected void onDestroy() {
		// unregister your activity
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onOrderDetailChanged(OrderDetail orderDetail) {
		setOrderDetail(orderDetail);
		// Updated before the jump bundle is built, so any target screen receives the loaded
		// order's id.
		this.o_id = orderDetail.getO_id() + "";
		Logger.d(TAG, "接收到orderDetail");
		String r_start_off_time = orderDetail.getR_start_off_time();
		String o_status = orderDetail.getO_status();
		setGetOnCarStatusInPassenger(r_start_off_time, o_status);
		// 判断是否需要跳转界面
		Bundle bundle = new Bundle();
		bundle.putString("o_id", this.o_id);
		bundle.putString("r_id", r_id);
		List<String> arrays = new ArrayList<String>();
		arrays.add("2");
		// Called after every load, so each status change that reaches this screen goes through
		// JumpUtil. It receives the current status, a list holding "2", and the id bundle.
		JumpUtil.passengerJumpTarget(getActivity(), arrays,
				orderDetail.getO_status(), bundle);
	}

}
