/*
 * Shows the waiting-for-payment screen for the order and ride ids passed as extras, loads the
 * order detail through DriverInfoSettingUtil and handles the result in onOrderDetailChanged. That
 * callback stores the detail, refreshes o_id and the price, starts the countdown and passes the
 * status to JumpUtil. The countdown reads the stored detail, so it must follow setOrderDetail. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy; order-accepted and
 * driver-cancel events for the same ride reload the detail, and chat messages can show a red dot.
 * The pay button forwards to ConfirmPayActivity, and the title's right button asks for
 * confirmation before cancelling on the server.
 */
package com.selvifen.passenger.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.chat.event.ReveiveEMChatMessageEvent;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderDetail;
import com.selvifen.passenger.pinche.util.DriverInfoSettingUtil;
import com.selvifen.push.event.DriverOrderCancelEvent;
import com.selvifen.push.event.PassengerAcceptedOrderEvent;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.EqualUtil;
import com.selvifen.util.JumpUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.TimeUtil;
import com.selvifen.view.OrderStepBar;
import com.selvifen.view.TimeCountView;
import com.selvifen.view.SelviFenDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 等待支付
 *
 */
public class PassengerPayActivity extends BaseActivity implements DriverInfoSettingUtil.OnPassengerOrderDetailChanged {

	private TextView payBtn;
	private TimeCountView timeCountView;
	private TextView priceTv;
	/**
	 * Set only by onOrderDetailChanged; until the detail arrives it is null, and the pay button
	 * and cancel path pass it on as it is.
	 */
	private String o_price;
	/**
	 * Starts as the intent extra and is replaced by the id from each loaded detail.
	 */
	private String o_id;
	private String r_id;
	private String from;
	/**
	 * Uses getClass(), so it is an instance field that names the runtime class.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * Null until the first onOrderDetailChanged; onEvent and setCountDown both depend on it.
	 */
	private OrderDetail orderDetail;
	private DriverInfoSettingUtil infoSettingUtil;
	private View contentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_wait_for_pay);
		EventBus eventBus = EventBus.getDefault();
		// Matched by unregister in onDestroy; the onEvent methods receive events only between the
		// two calls.
		eventBus.register(this);
		initTitle();
		initViews();
	}

	public void initTitle() {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "待支付", "取消", new OnRightClickListener() {
			@Override
			public void onRightClick() {
				showCancleAppointmentDiaglog();
			}
		});
	}

	@Override
	public void initViews() {
		// Expects the launching intent to carry extras with o_id and r_id; without extras this
		// line fails.
		Bundle extras = getIntent().getExtras();
		o_id = extras.getString("o_id");
		r_id = extras.getString("r_id");
		contentLayout = findViewById(R.id.container);

		OrderStepBar tab = (OrderStepBar) findViewById(R.id.passenger_order_step_bar);
		tab.setStep(2);
		payBtn = (TextView) findViewById(R.id.tv_go_pay);
		timeCountView = (TimeCountView) findViewById(R.id.find_car_time_ring);
		priceTv = (TextView) findViewById(R.id.tv_money);

		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes on the current ids and price and closes this screen, so going back from
				// ConfirmPayActivity does not return here.
				Intent intent = new Intent(PassengerPayActivity.this, ConfirmPayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("o_id", o_id);
				bundle.putString("r_id", r_id);
				bundle.putString("rout_price", o_price);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});

		Logger.d(TAG, r_id + "");
		// r_id + "" turns a missing id into the text "null" rather than a null reference.
		setDriverInfo(contentLayout, r_id + "");
	}

	public void setDriverInfo(View contentLayout,String r_id){
		// Each call builds a new DriverInfoSettingUtil on the same layout and replaces the field;
		// its result again arrives in onOrderDetailChanged.
		infoSettingUtil = new DriverInfoSettingUtil(this,contentLayout);
		infoSettingUtil.setOnPassengerOrderDetailChanged(this);
		infoSettingUtil.loadOrderDetail(r_id);
	}

	public void onEvent(ReveiveEMChatMessageEvent event){
		// Ignored until a detail with a status has loaded; then a status of 2 or more shows the
		// red dot, so "1" does nothing and "3" shows it.
		if(orderDetail != null && !TextUtils.isEmpty(orderDetail.getO_status())){
			String o_status = orderDetail.getO_status();
			int status = Integer.parseInt(o_status);
			if(infoSettingUtil != null){
				if(status >= 2){
					infoSettingUtil.setRedDotVisiable();
				}

			}
				
			

		}
	
	}


	public void onEvent(PassengerAcceptedOrderEvent passengerAcceptedOrderEvent){
	    Bundle bundle = passengerAcceptedOrderEvent.getBundle();
	    // Reloads only when EqualUtil.isEqual reports that the event bundle matches this ride id.
	    if(EqualUtil.isEqual(bundle, r_id)){
	    	 setDriverInfo(contentLayout,r_id+"");
	    }
	}
	
	public void onEvent(DriverOrderCancelEvent event){
		 Bundle bundle = event.getBundle();
		 if(EqualUtil.isEqual(bundle, r_id)){
			 setDriverInfo(contentLayout,r_id+"");
		 }
	}
	

	public void setCountDown(TimeCountView timeCountView, String R_start_off_time) {
		// Reads orderDetail, so it may only run after setOrderDetail; the order time, current
		// time, start-off time and the values 900 and 0 go to TimeUtil.
		TimeUtil.timeCount(timeCountView, orderDetail.getO_order_time(),
				System.currentTimeMillis(), R_start_off_time,
				900, 0,
				new TimeCountView.OnTimeCountOut() {

					@Override
					public void onTimeCountComplete() {
						Bundle bundle = new Bundle();
						bundle.putInt("key_passenger_pay_fail_status", 1);
						Intent intent = new Intent(PassengerPayActivity.this, PayFailActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				});

	}

	@Override
	public void initData() {
		
	}

	private void showCancleAppointmentDiaglog() {
		final SelviFenDialog dialog = new SelviFenDialog();
		Bundle bun = new Bundle();
		bun.putString("title", "您确定要取消拼车？");
		bun.putString("ok", "是");
		bun.putString("cancel", "否");
		dialog.setArguments(bun);
		dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		dialog.setListener(new SelviFenDialog.DialogListener() {
			@Override
			public void onSure() {
				showToast("确认");
				// The confirm branch shows a progress dialog, and orderCancel shows another before
				// sending.
				showPoressDialog("取消中...");
				orderCancel();

			}

			@Override
			public void onCancel() {
				showToast("取消");
				dialog.dismiss();
			}
		});
		dialog.show(getSupportFragmentManager(), TAG);
	}
	
	public OrderDetail getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}


	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void orderCancel() {
		try {
			showPoressDialog("加载中...");
			// On success with a true result, opens the failure screen with status 2 and closes
			// this one. A false result only hides the progress dialog.
			ServerDataAccessUtil.orderCancle(o_id, "1", new ServerCallBack() {

				@Override
				public void onSuccess(String content) {
					dismissProgressDialog();
					try {
						// Only a true result leaves this screen; the extras are those of the pay
						// button plus fail status 2.
						boolean result = ServerDataParseUtil.orderCancleResult(content);
						if (result) {
							Bundle bundle = new Bundle();
							bundle.putInt("key_passenger_pay_fail_status", 2);// 自己取消的
							bundle.putString("o_id", o_id);
							bundle.putString("r_id", r_id);
							bundle.putString("rout_price", o_price);
							Intent intent = new Intent(PassengerPayActivity.this, PayFailActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("取消失败");
					} catch (ResponseException e) {
						e.printStackTrace();
						showToast("取消失败");
					} catch (SessionInvalidException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					}

				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(Throwable error, String content) {
					dismissProgressDialog();
					showToast("取消失败");
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onOrderDetailChanged(OrderDetail orderDetail) {
		// Stored first because setCountDown below reads orderDetail.
		setOrderDetail(orderDetail);
		String p_r_start_off_time = orderDetail.getR_start_off_time();
		Logger.d(TAG, "接收到orderDetail");
		// From here on o_id follows the loaded detail, so later pay and cancel actions use it
		// rather than the extra.
		o_id = orderDetail.getO_id() + "";
		o_price = orderDetail.getO_price();
		priceTv.setText("" + o_price + "元");
		setCountDown(timeCountView, p_r_start_off_time);


		Bundle bundle = new Bundle();
		bundle.putString("o_id", o_id);
		bundle.putString("r_id", r_id);
		// JumpUtil receives the current status, a list holding only "1" and a bundle with both
		// ids; the list is built anew on each call.
		List<String> timeoutStatuses = new ArrayList<String>();
		timeoutStatuses.add("1");
		JumpUtil.passengerJumpTarget(getActivity(), timeoutStatuses, orderDetail.getO_status(), bundle);

	
	}
	
}
