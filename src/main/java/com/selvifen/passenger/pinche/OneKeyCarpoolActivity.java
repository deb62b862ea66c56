/*
 * Shows a passenger's pending carpool route while waiting for a driver to accept it. onCreate
 * builds the views, then initData reads the "r_id" extra and requests the route info. The callback
 * parses the reply into orderDetail and fills in the avatar, the name with an honorific, the car
 * text, the rating and the trip count. EventBus is registered in onCreate and unregistered in
 * onDestroy, so the onEvent handlers run only while the screen exists. A confirmed cancel sends a
 * cancel request, and an acceptance push forwards its bundle to PassengerActivity; both paths
 * finish this activity.
 */
package com.selvifen.passenger.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.activity.BaseActivity;
import com.selvifen.chat.activity.ChatActivity;
import com.selvifen.chat.event.ReveiveEMChatMessageEvent;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderDetail;
import com.selvifen.push.event.PassengerAcceptedOrderEvent;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.UserInfoActivity;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.CircleImageView;
import com.selvifen.view.CommonRatingBar;
import com.selvifen.view.OrderStepBar;
import com.selvifen.view.SelviFenDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 乘客一键约车 等待车主接单
 */
public class OneKeyCarpoolActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = OneKeyCarpoolActivity.class.getName();
	/**
	 * Stays null until the route request succeeds and parses, so the click handlers and the cancel
	 * dialog check it before using it.
	 */
	private OrderDetail orderDetail;//乘客订单详情

	private View contentLayout;
	private TextView tv_pin_num;//拼车次数
	private TextView tv_named;
	private TextView tv_carinfo;//车辆信息
	private TextView tv_msg_num;
	private CircleImageView iv_photo;//头像
	private ImageView iv_message;//司机联系方式
	private CommonRatingBar rating_bar;//评分


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_key_carpool);
		initViews();
		initData();
		// Registration comes after initViews, so the onEvent handlers that touch tv_msg_num always
		// find it assigned.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	public void initViews() {
		//title_bar
		initTitle();
		contentLayout = findViewById(R.id.container);
		OrderStepBar orderStepBar = (OrderStepBar) findViewById(R.id.passenger_order_step_bar);
		// The step bar is fixed at step 1 for as long as this screen is shown.
		orderStepBar.setStep(1);



		//头像
		iv_photo = (CircleImageView) findViewById(R.id.iv_carpool_friend_photo);
		//姓名
		tv_named = (TextView) findViewById(R.id.tv_named);
		//车辆信息
		tv_carinfo = (TextView) findViewById(R.id.tv_carinfo);
		//拼车次数
		tv_pin_num = (TextView) findViewById(R.id.tv_pin_num);
		//消息数量
		tv_msg_num = (TextView) findViewById(R.id.tv_msg_num);
		//评分星星
		rating_bar = (CommonRatingBar) findViewById(R.id.rating_bar);
		iv_message = (ImageView) findViewById(R.id.iv_message);

		//互动
		iv_photo.setOnClickListener(this);
		iv_message.setOnClickListener(this);

	}

	//抢单成功推送回调
	public void onEvent(PassengerAcceptedOrderEvent event) {
		// The push's bundle is passed on as extras, so PassengerActivity receives whatever keys
		// the push carried.
		Bundle bundle = event.getBundle();
		Logger.d(TAG,"passenger  --------收到车主接单推送---------");
		Intent intent = new Intent(this, PassengerActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing removes this waiting screen from the back stack once the order has been
		// accepted.
		finish();
	}



	public void initTitle() {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "找车中", "取消",new OnRightClickListener() {
			@Override
			public void onRightClick() {
				VVDialogUtil.showDialogExample(OneKeyCarpoolActivity.this, "您确定要取消拼车？",
						null,
						"是",
						"否",
						new SelviFenDialog.DialogListener() {

							@Override
							public void onSure() {
								// Cancelling uses the r_id field read in initData, and only after
								// orderDetail has loaded, so tapping "是" before the route info
								// arrives does nothing.
								if (orderDetail != null)
									cancelRoute(r_id);
							}

							@Override
							public void onCancel() {

							}
						});

			}
		});

	}



	private String r_id;
	@Override
	public void initData() {
		// Whatever the caller put under "r_id", including null, is passed straight to
		// getRouteInfo.
		r_id = getIntent().getStringExtra("r_id");
		try {
			ServerDataAccessUtil.getRouteInfo(r_id, routeInfoCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 显示线路信息
	 */
	private ServerCallBack routeInfoCallBack = new ServerCallBack() {
		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();
			try {
				orderDetail = ServerDataParseUtil.getRouteDetailInfo(content);
				// The message icon is shown only when a detail was parsed and is hidden otherwise,
				// so the chat entry appears only with a known peer.
				if (orderDetail!=null) {
					iv_message.setVisibility(View.VISIBLE);
					// Concatenating with "" turns a null sex into the text "null", which
					// loadHeadImage treats like any value other than "2" and so picks the male
					// face.
					loadHeadImage(iv_photo, orderDetail.getU_avatar(), orderDetail.getU_sex()+"");
					if (TextUtils.isEmpty(orderDetail.getU_nickname())) {
						tv_named.setText("");
					}else {
						String u_sex = orderDetail.getU_sex();
						// Code "1" gives 先生 and "2" gives 女士, and any other code also falls back
						// to 先生; for example, nickname 王 with sex "2" shows 王女士.
						if ("1".equals(u_sex)) {
							tv_named.setText(orderDetail.getU_nickname()+"先生");
						}else if ("2".equals(u_sex)) {
							tv_named.setText(orderDetail.getU_nickname()+"女士");
						}else {
							tv_named.setText(orderDetail.getU_nickname()+"先生");
						}
					}
					// Color, model and plate are joined by single spaces, and a null part appears
					// as the text "null".
					String carInfo = orderDetail.getU_car_color()+" " + orderDetail.getU_car_model() + " " + orderDetail.getU_car_num();
					tv_carinfo.setText(carInfo);
					rating_bar.setNumSelected(getDriverScore(orderDetail));
					tv_pin_num.setText("已拼" + orderDetail.getU_d_startoff_sum() + "次");
				}else {
					iv_message.setVisibility(View.GONE);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("获取线路信息失败");
			} catch (ResponseException e) {
				e.printStackTrace();
				showToast("获取线路信息失败");
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			Logger.d(TAG, content);
			dismissProgressDialog();
			showToast("获取线路信息失败");
		}
	};


	public void onEvent(ReveiveEMChatMessageEvent event) {
		// Any chat message event shows the unread badge, which is hidden again when the message
		// icon is tapped.
		tv_msg_num.setVisibility(View.VISIBLE);
	}

	/**
	 * 取消拼车
	 */
	private void cancelRoute(String r_id) {
		try {
			showPoressDialog("加载中...");
			// The progress dialog shown above is dismissed in both the success and the failure
			// callbacks.
			ServerDataAccessUtil.routeCancle(r_id,"", routeCancelAsyncHttpResponseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private ServerCallBack routeCancelAsyncHttpResponseHandler = new ServerCallBack() {
		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();
			try {
				Boolean isOk = ServerDataParseUtil.routeCancleResult(content);
				// Only a true result leads to FaildFindCarActivity with the reason text; a false
				// result leaves this screen open.
				if (isOk) {
					Intent intent = new Intent(OneKeyCarpoolActivity.this, FaildFindCarActivity.class);
					intent.putExtra("findcar_reason", "您取消了拼车");
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("取消拼车失败");
			} catch (ResponseException e) {
				e.printStackTrace();
				showToast("取消拼车失败");
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			Logger.d(TAG, content);
			dismissProgressDialog();
		}
		@Override
		public void onStart() {

		}
	};



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_carpool_friend_photo:
				if (orderDetail != null) {

					// Opens the profile of the user named in the route detail.
					Intent it = new Intent(this, UserInfoActivity.class);
					it.putExtra("u_id", orderDetail.getU_id());
					it.putExtra("person_type", "2");
					startActivity(it);
				}

				break;
			case R.id.iv_message:
				// The badge is cleared on every tap, even when orderDetail has not loaded yet.
				tv_msg_num.setVisibility(View.INVISIBLE);
				if (orderDetail != null) {
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					intent.putExtra("chatType", 1);
					// The chat peer is identified by the user's phone number.
					intent.putExtra("userId", orderDetail.getU_phone());
					intent.putExtra("PERSON_TYPE", "2");
					startActivity(intent);
				}
				break;



			default:
				break;
		}
	}


	/**
	 * Sex "2" selects the female image options or drawable and any other value selects the male
	 * one; an empty url skips loading and sets the local drawable.
	 */
	private void loadHeadImage(ImageView iv,String url,String u_sex) {
		if (!TextUtils.isEmpty(url)) {
			if (TextUtils.equals(u_sex, "2")) {
				ImageLoader.getInstance().displayImage(url, iv, ImageLoaderUtil.optionsFaceWoman);
			}else{
				ImageLoader.getInstance().displayImage(url, iv, ImageLoaderUtil.optionsFaceMan);
			}
		}else {
			if (TextUtils.equals(u_sex, "2")) {
				iv.setImageResource(R.drawable.vv_face_woman);
			}else{
				iv.setImageResource(R.drawable.vv_face_man);
			}
		}
	}

	public int getDriverScore(OrderDetail orderDetail) {
		String scores = orderDetail.getU_d_evaluate_score();
		String sum = orderDetail.getU_d_evaluate_sum();
		int defaultScore = getActivity().getResources().getInteger(R.integer.default_evaluate_score);
		// With no ratings, meaning an empty score, an empty count or a count of "0", the integer
		// resource default is returned, which also avoids dividing by zero.
		if (TextUtils.isEmpty(scores) || TextUtils.isEmpty(sum) || TextUtils.equals("0", sum)) {
			//车主没有人评价时使用默认分数
			return defaultScore;
		}
		// The average uses integer division, so a total of "23" over "5" ratings gives 4 stars.
		defaultScore = Integer.parseInt(scores) / Integer.parseInt(sum);
		return defaultScore;
	}
}
