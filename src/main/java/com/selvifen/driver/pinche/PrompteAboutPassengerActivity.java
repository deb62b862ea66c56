/*
 * Shows a driver the state of one shared-ride order. The ids o_id and r_id come from the launching
 * intent, and a PassengerHeadAndRouteInfoFragment is built with r_id and reports order details
 * back through onOrderDetailChanged. That callback rebuilds the title bar, sets the bottom prompt
 * text and colour, and hands the status to JumpUtil. EventBus push events carrying this r_id make
 * the fragment reload the order. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy, and cancelling goes through a confirmation dialog before orderCancle is called.
 */
package com.selvifen.driver.pinche;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.chat.event.ReveiveEMChatMessageEvent;
import com.selvifen.driver.pinche.fragment.PassengerHeadAndRouteInfoFragment;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderDetail;
import com.selvifen.push.event.DriverConfirmInCarEvent;
import com.selvifen.push.event.DriverInCarEvent;
import com.selvifen.push.event.DriverLeftHalfHourEvent;
import com.selvifen.push.event.DriverPayOverTimeEvent;
import com.selvifen.push.event.DriverPaySuccessEvent;
import com.selvifen.push.event.PassengerOrderCancelEvent;
import com.selvifen.push.event.PassengerPayOverTimeEvent;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.EqualUtil;
import com.selvifen.util.JumpUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.OrderStatusUtil;
import com.selvifen.view.SelviFenDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PrompteAboutPassengerActivity extends BaseActivity implements PassengerHeadAndRouteInfoFragment.OnDriverOrderDetailChanged {//对于车主处于全程提醒状态时

	/**
	 * Used both as the log tag and as the tag of the cancel dialog fragment.
	 */
	private final String TAG = getClass().getSimpleName();
	
	private TextView promptTv;
	private PassengerHeadAndRouteInfoFragment headAndRouteInfoFragment;

	/**
	 * Starts as the intent extra, is replaced by the id from each reported order detail, and is
	 * what the cancel request sends.
	 */
	private String o_id;
	/**
	 * Set only from the intent; the fragment loads by it and incoming push bundles are compared
	 * against it.
	 */
	private String r_id;
	/**
	 * Kept in a field so a successful cancel can dismiss the confirmation dialog.
	 */
	private SelviFenDialog dialog;
	private boolean hasUnreadMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus eventBus = EventBus.getDefault();
		eventBus.register(this);

		setContentView(R.layout.activity_prompt_about_passenger);
		initViews();
	}

	@Override
	public void initViews() {
		// Both ids are read as strings, so the caller must put them under the keys o_id and r_id.
		Bundle extras = getIntent().getExtras();
		o_id = extras.getString("o_id");
		r_id = extras.getString("r_id");
        // The first title has only a back action; onOrderDetailChanged replaces it once the order
        // detail arrives.
        setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, null, null, null);
		FragmentManager fm = this.getSupportFragmentManager();
		// After the activity is recreated, the fragment manager has already restored the fragment
		// in its container, so it is reused instead of a second one being added.
		headAndRouteInfoFragment = (PassengerHeadAndRouteInfoFragment) fm.findFragmentById(R.id.fl_passenger_head_and_route_info);
		boolean restored = headAndRouteInfoFragment != null;
		if (!restored)
			headAndRouteInfoFragment = PassengerHeadAndRouteInfoFragment.newInstance(r_id);
		// The listener is set on new and restored fragments alike, because a restored instance was
		// not created through newInstance here.
		headAndRouteInfoFragment.setOnDriverOrderDetailChanged(this);
		if (!restored) {
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.fl_passenger_head_and_route_info,headAndRouteInfoFragment);
			transaction.commit();
		}
		promptTv = (TextView) findViewById(R.id.tv_prompt_info);
	}
	
	/**
	 * 设置订单状态
	 */
	public void setStatusInfoInDriver(String passengerInCarTime, String orderStatus,String server_time) {
		String driverStatusInfo;
		try {
			// The text is built from the departure time, the numeric status and the server time; a
			// non-numeric status or an unparsable time is only printed, and the prompt keeps its
			// previous text.
			driverStatusInfo = OrderStatusUtil
					.getDriverOrderDetailDescriptionWithOrderTimeAndOrderStatus(
							passengerInCarTime, Integer.parseInt(orderStatus),
							server_time);
			Logger.d(TAG, "车主底部的提示文字： " + driverStatusInfo);
			promptTv.setText(driverStatusInfo);
			// The background is chosen by matching phrases in the generated text: the 15-minute or
			// passenger-paid messages get one colour and the cancelled message another. If both
			// match, the later check wins, and any other text keeps the current background.
			if (driverStatusInfo.contains("15分钟") || driverStatusInfo.contains("乘客已支付"))
				promptTv.setBackgroundColor(Color.parseColor("#BFF5A623"));
			if (driverStatusInfo.contains("取消拼车"))
				promptTv.setBackgroundColor(Color.parseColor("#BF9D9D9D"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示取消拼车的对话框
	 */
	private void showCancleAppointmentDiaglog() {
		// Each call creates a new dialog and stores it, so orderCancle dismisses the most recent
		// one.
		dialog = new SelviFenDialog();
		Bundle bundle = new Bundle();
		bundle.putString("title", "您确定要取消拼车？");
		bundle.putString("ok", "是");
		bundle.putString("cancel", "否");
		dialog.setArguments(bundle);
		dialog.setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, 0);
		dialog.setListener(new SelviFenDialog.DialogListener() {
			@Override
			public void onSure() {
				showToast("确认");
				// Confirming sends the cancel with the current o_id and person type "2"; the
				// dialog stays open until the request reports success.
				orderCancle(o_id, "2");
			}

			@Override
			public void onCancel() {
				showToast("取消");
				dialog.dismiss();
			}
		});
		dialog.show(getSupportFragmentManager(), TAG);
	}

	
/****************************EventBus通信事件******************************************/
	public void onEvent(ReveiveEMChatMessageEvent event){
		// Every incoming chat message shows the red dot, without checking which order it belongs
		// to.
		if(headAndRouteInfoFragment!=null){
			headAndRouteInfoFragment.setRedDotVisiable();
		}
	}
	public void onEvent(PassengerPayOverTimeEvent event) {//乘客支付超时
		Bundle bundle = event.getBundle();
		// Only a bundle that matches this order's r_id triggers a reload; the handlers below
		// follow the same pattern for their events.
		if(EqualUtil.isEqual(bundle, r_id)){//若为同一张订单的通知，则更新数据，
			headAndRouteInfoFragment.loadOrderDetail(r_id);//乘客支付超时事件发生时，就直接重新刷新订单详情
		}
	}
	public void onEvent(PassengerOrderCancelEvent event) {//乘客取消订单
		Bundle bundle = event.getBundle();
		if(EqualUtil.isEqual(bundle, r_id)){
			headAndRouteInfoFragment.loadOrderDetail(r_id);//直接重新刷新订单详情
		}
	}


	public void onEvent(DriverPaySuccessEvent event) {//乘客已经支付成功
		Bundle bundle = event.getBundle();
		if(EqualUtil.isEqual(bundle, r_id)){
			headAndRouteInfoFragment.loadOrderDetail(r_id);//直接重新刷新订单详情
		}
	}
	public void onEvent(DriverLeftHalfHourEvent event) {//	半小时后车主离开
		Bundle bundle = event.getBundle();
		if(EqualUtil.isEqual(bundle, r_id)){
			headAndRouteInfoFragment.loadOrderDetail(r_id);//直接重新刷新订单详情
		}
	}
	public void onEvent(DriverInCarEvent event) {//车主接乘客上车事件
		Bundle bundle = event.getBundle();
		if(EqualUtil.isEqual(bundle, r_id)){
			headAndRouteInfoFragment.loadOrderDetail(r_id);//直接重新刷新订单详情
		}
	}
	

	public void onEvent(DriverPayOverTimeEvent event) {//支付超时
		Bundle bundle = event.getBundle();
		if(EqualUtil.isEqual(bundle, r_id)){
			headAndRouteInfoFragment.loadOrderDetail(r_id);//直接重新刷新订单详情
		}
	}
	
	public void onEvent(DriverConfirmInCarEvent event) {//	车主确认乘客已上车
		Bundle bundle = event.getBundle();
		if(EqualUtil.isEqual(bundle, r_id)){
			headAndRouteInfoFragment.loadOrderDetail(r_id);//直接重新刷新订单详情
		}
	} 

	@Override
	protected void onDestroy() {
		// Unregistering here stops EventBus from delivering events to the destroyed activity or
		// keeping a reference to it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
/****************************************************************************************************/	
	/**
	 * 拼车取消
	 * @param o_id
	 * @param person_type
	 */
	public void orderCancle(String o_id, String person_type) {
		try {
			// Exceptions thrown while starting the request are only printed; the outcome is
			// handled in the callback.
			ServerDataAccessUtil.orderCancle(o_id, person_type, "2", null,
					new ServerCallBack() {
						@Override
						public void onSuccess(String content) {
							try {
								// A false result shows nothing and leaves the screen and dialog
								// open.
								boolean result = ServerDataParseUtil.orderCancleResult(content);
								if (result) {//取消成功后关闭当前界面
									if (dialog != null)
										dialog.dismiss();
									showToast("订单已取消");
									promptTv.setText("您已取消拼车");
									promptTv.setBackgroundColor(Color
											.parseColor("#BF9D9D9D"));
									// 隐藏右上角按钮
									findViewById(R.id.rl_rightClick).setVisibility(android.view.View.INVISIBLE);
									finish();
								} 
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("取消失败，请重试");
							} catch (ResponseException e) {
								e.printStackTrace();
								showToast(e.getErrorMessage());
							} catch (SessionInvalidException e) {
								showToast(e.getErrorMessage());
							}

						}
						@Override
						public void onFailure(Throwable error, String content) {
							showToast("取消失败，请重试");
						}
						
						@Override
						public void onStart() {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public void initData() {
		
	}


	
	@Override
	public void onOrderDetailChanged(OrderDetail orderDetail) {
		Logger.d(TAG, "receive orderDetail 来自： " + TAG);
		// A null detail is ignored, so the title, prompt and o_id keep their earlier values.
		if(orderDetail==null)return;
			// The server's id overwrites the intent value, so later cancel requests and the bundle
			// below use it.
			o_id = orderDetail.getO_id()+"";
			final String o_status = orderDetail.getO_status();
			final String p_r_start_off_time = orderDetail.getP_r_start_off_time();
			// 设置顶部信息
			if (TextUtils.equals(o_status, "1")) {//状态为1时显示右上角的取消按钮
				setCommonTitle(new OnLeftClickListener() {
					@Override
					public void onLeftClick() {
						finish();
					}
				}, DateUtil.getDateDescription(p_r_start_off_time), "取消", new OnRightClickListener() {
					@Override
					public void onRightClick() {
						showCancleAppointmentDiaglog();
					}
				});
			}
			else{
				setCommonTitle(new OnLeftClickListener() {
					@Override
					public void onLeftClick() {
						finish();
					}
				},DateUtil.getDateDescription(p_r_start_off_time), null, null);
			}
			// The departure time is passed as the in-car time argument used to build the prompt
			// text.
			setStatusInfoInDriver(p_r_start_off_time, o_status, orderDetail.getServer_time());
			
			Bundle bundle = new Bundle();
			bundle.putString("o_id", o_id);
			bundle.putString("r_id", r_id);
			
			// These status codes, the current status and a bundle with both ids are passed to
			// JumpUtil.driverJumpTarget.
			List<String> mStatuss = new ArrayList<String>();
			mStatuss.add("1");
			mStatuss.add("2");
			mStatuss.add("-3");
			mStatuss.add("-4");
			mStatuss.add("-5");
			mStatuss.add("-6");
			mStatuss.add("-9");
			JumpUtil.driverJumpTarget(getActivity(), mStatuss, o_status, bundle);
	}
}
