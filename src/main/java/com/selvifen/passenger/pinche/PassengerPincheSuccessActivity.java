/*
 * Shows the passenger's finished-carpool screen (step 4 of the order bar), with two evaluation
 * buttons and WeChat sharing. onCreate registers with EventBus and reads o_id and r_id from the
 * intent. Each onResume builds a DriverInfoSettingUtil that loads the order by r_id and reports
 * back through onOrderDetailChanged. That callback stores the detail and marks each evaluation
 * button already scored with a view tag. onClick then reads that tag to choose between the result
 * screen and the evaluation screen. Chat messages can show a red dot, and PassengerNotConfirmInCar
 * events for the same r_id reload the order.
 */
package com.selvifen.passenger.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.chat.event.ReveiveEMChatMessageEvent;
import com.selvifen.driver.pinche.EvaluateDriverOrPassengerActivity;
import com.selvifen.model.OrderDetail;
import com.selvifen.onekeyshare.OnekeyShare;
import com.selvifen.passenger.pinche.util.DriverInfoSettingUtil;
import com.selvifen.push.event.PassengerNotConfirmInCar;
import com.selvifen.util.EqualUtil;
import com.selvifen.util.Logger;
import com.selvifen.view.MyRatingBar;
import com.selvifen.view.OrderStepBar;

import de.greenrobot.event.EventBus;

public class PassengerPincheSuccessActivity extends BaseActivity implements
		View.OnClickListener, DriverInfoSettingUtil.OnPassengerOrderDetailChanged {
	/**
	 * Starts as the intent extra and is replaced by the loaded order's id in onOrderDetailChanged.
	 */
	private String o_id;
	/**
	 * Key for loading the order and for matching incoming push events to this screen.
	 */
	private String r_id;
	private View contentLayout;
	/**
	 * Replaced by a new instance on every setDriverInfo call.
	 */
	private DriverInfoSettingUtil infoSettingUtil;
	private final String TAG = getClass().getSimpleName();
	private OrderDetail orderDetail;
	private TextView passengerEvaluateDriverTv;
	private TextView driverEvaluatePassengerTv;
	private int evaluateStatus = 0;
	private MyRatingBar ratingBar; // 星级评价控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_passenger_pinche_success);
		EventBus eventBus = EventBus.getDefault();
		// Paired with the unregister in onDestroy; the onEvent methods below receive posted events
		// while the activity is registered.
		eventBus.register(this);

		initViews();
	}

	@Override
	public void initViews() {
		contentLayout = findViewById(R.id.container);
		Bundle extras = getIntent().getExtras();
		// Requires the launching intent to carry extras, because getExtras() is dereferenced
		// directly.
		o_id = extras.getString("o_id");
		r_id = extras.getString("r_id");
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "拼车成功", null, null);

		OrderStepBar orderStepBar = (OrderStepBar) findViewById(R.id.passenger_order_step_bar);
		orderStepBar.setStep(4);

		passengerEvaluateDriverTv = (TextView) findViewById(R.id.tv_passenger_evaluate_driver);
		driverEvaluatePassengerTv = (TextView) findViewById(R.id.tv_driver_evaluate_passenger);
		passengerEvaluateDriverTv.setOnClickListener(this);
		driverEvaluatePassengerTv.setOnClickListener(this);

		ratingBar = (MyRatingBar) findViewById(R.id.order_info_user_stars);

		LinearLayout layoutWeChat = (LinearLayout) findViewById(R.id.layout_wechat);
		layoutWeChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(Wechat.NAME);
			}
		});

		LinearLayout layoutWeChatMoment = (LinearLayout) findViewById(R.id.layout_wechatmoment);
		layoutWeChatMoment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(WechatMoments.NAME);
			}
		});
	}

	private void share(String platform) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 通知栏标题
		oks.setNotification(R.drawable.selvifen_icon,
				getString(R.string.app_name));
		// 标题
		oks.setTitle("微微拼车，帮你拼车帮你省");

		oks.setText("拼成功啦！我拼车我骄傲，我为国家省油料！");

		oks.setImageUrl("http://cdn.carpool.example/share.png");

		oks.setUrl("http://www.carpool.example/share.html");

		oks.setPlatform(platform);

		oks.show(this);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from an evaluation screen refreshes the button
		// states.
		setDriverInfo(contentLayout, r_id);
	}

	public void setDriverInfo(View contentLayout, String r_id) {
		// The listener is set before loadOrderDetail, so the loaded detail reaches
		// onOrderDetailChanged.
		infoSettingUtil = new DriverInfoSettingUtil(this, contentLayout);
		infoSettingUtil.setOnPassengerOrderDetailChanged(this);
		infoSettingUtil.loadOrderDetail(r_id);
	}

	/*
	 * One event handler function can receive event sent from any posters
	 */
	public void onEvent(ReveiveEMChatMessageEvent event) {
		// 收到消息时的逻辑
		if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getO_status())) {
			String o_status = orderDetail.getO_status();
			// Until the first detail loads nothing happens; after that the red dot shows only for
			// statuses of 2 or more.
			int status = Integer.parseInt(o_status);
			if (infoSettingUtil != null && status >= 2)
				infoSettingUtil.setRedDotVisiable();
		}
	}

	public void onEvent(PassengerNotConfirmInCar event) {
		Bundle bundle = event.getBundle();
		// Reloads only when EqualUtil.isEqual matches the event's bundle against this order's
		// r_id; other orders' events are ignored.
		if (EqualUtil.isEqual(bundle, r_id)) { // a equals b
			setDriverInfo(contentLayout, r_id + "");
		}
	}

	/**
	 * A score of "0" means not yet evaluated; any other value restyles that button and tags it.
	 * For example, o_p_evaluate_score "4" with o_d_evaluate_score "0" changes only the passenger
	 * button. Tags are never cleared, so a button stays marked once set.
	 */
	public void setDriverEvaluateStatus(OrderDetail orderDetail) {
		if (orderDetail != null) {
			// 乘客对车主的评分
			String o_p_evaluate_score = orderDetail.getO_p_evaluate_score();
			// 车主对乘客的评分:
			String o_d_evaluate_score = orderDetail.getO_d_evaluate_score();

			// drawableId为tag1
			if (!o_p_evaluate_score.equals("0")) {
				passengerEvaluateDriverTv.setText("您已评价");
				passengerEvaluateDriverTv
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.text_btn_circle));
				passengerEvaluateDriverTv.setTextColor(getResources().getColor(
						R.color.ItemDescTextBlue));
				// The resource id serves only as the tag key; onClick reads the same key.
				passengerEvaluateDriverTv.setTag(R.drawable.alipay_icon, true);
			}

			if (!o_d_evaluate_score.equals("0")) {
				driverEvaluatePassengerTv.setText("车主已评");
				driverEvaluatePassengerTv
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.text_btn_circle));
				driverEvaluatePassengerTv.setTextColor(getResources().getColor(
						R.color.ItemDescTextBlue));
				driverEvaluatePassengerTv.setTag(R.drawable.alipay_icon, true);
			}
		}

	}

	/**
	 * 已评价时查看评价结果, 否则乘客去评价车主
	 */
	@Override
	public void onClick(View v) {
		// Clicks before the first detail has loaded do nothing.
		if (orderDetail != null) {

			Intent intent = null;

			Bundle bundle = new Bundle();
			bundle.putString("o_id", o_id);
			bundle.putString("r_id", r_id);
			bundle.putSerializable("order_detail", orderDetail);
			bundle.putString("from",
					PassengerPincheSuccessActivity.class.getSimpleName());
			Object tag = null;
			switch (v.getId()) {
			case R.id.tv_passenger_evaluate_driver:
				// A non-null tag means setDriverEvaluateStatus saw a score, so the result is shown
				// instead of a new evaluation.
				tag = passengerEvaluateDriverTv.getTag(R.drawable.alipay_icon);
				if (tag != null) {
					// The value 1 here and 2 from the driver button tell the result screen which
					// button opened it.
					bundle.putInt("evaluate_result", 1);

					intent = new Intent(this,
							EvaluateResultInPassengerActivity.class);
				} else {
					// The waiting screen passes the same evaluate_target of 2 after the passenger
					// confirms boarding.
					bundle.putInt("evaluate_target", 2);

					intent = new Intent(this,
							EvaluateDriverOrPassengerActivity.class);
				}
				break;
			case R.id.tv_driver_evaluate_passenger:
				tag = driverEvaluatePassengerTv.getTag(R.drawable.alipay_icon);
				if (tag != null) {
					bundle.putInt("evaluate_result", 2);
					intent = new Intent(this,
							EvaluateResultInPassengerActivity.class);
				} else {
					// No intent is created here, so the check below starts nothing.
					showToast("车主还未评价");
				}

				break;
			}

			if (intent != null) {
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

	}

	public OrderDetail getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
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
		// o_id is kept in step with the loaded order so later clicks pass the server's id.
		o_id = orderDetail.getO_id() + "";
		Logger.d(TAG, "接收到orderDetail");
		// 设置车主评分状态
		setDriverEvaluateStatus(orderDetail);
	}

}
