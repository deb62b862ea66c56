/*
 * Screen where a driver accepts a passenger's ride-share request, identified by the o_id and r_id
 * extras. It hosts a PassengerHeadAndRouteInfoFragment for r_id. Through onOrderDetailChanged,
 * that fragment reports order details, which update the ids and title and are passed to
 * JumpUtil.driverJumpTarget. Tapping the accept text checks the cached user's driver-check flag
 * and then calls addOrder. On success it opens PrompteAboutPassengerActivity with the current ids
 * and finishes. The activity is registered on the default EventBus from onCreate until onDestroy,
 * and its event handlers show a red dot or reload the fragment.
 */
package com.selvifen.driver.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.chat.event.ReveiveEMChatMessageEvent;
import com.selvifen.driver.pinche.fragment.PassengerHeadAndRouteInfoFragment;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderDetail;
import com.selvifen.model.User;
import com.selvifen.push.event.DriverAcceptOrderEvent;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.EqualUtil;
import com.selvifen.util.JumpUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.MultiClipleckUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 车主接受拼车
 */
public class DriverAcceptPincheActivity extends BaseActivity implements View.OnClickListener,
		PassengerHeadAndRouteInfoFragment.OnDriverOrderDetailChanged {
	private final String TAG = getClass().getSimpleName();

	private String o_id;// 详情界面传递过来
	/**
	 * May be replaced by onOrderDetailChanged when the reported order has no o_id.
	 */
	private String r_id;// 可能为null

	private PassengerHeadAndRouteInfoFragment headAndRouteInfoFragment;// 头像信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus eventBus = EventBus.getDefault();
		// Registered before the views exist; the onEvent handlers check the fragment or run later,
		// and onDestroy unregisters.
		eventBus.register(this);
		setContentView(R.layout.activity_driver_accept_pinche);
		initViews();
	}

	@Override
	public void initViews() {
		Bundle extras = this.getIntent().getExtras();
		o_id = extras.getString("o_id");
		r_id = extras.getString("r_id");

		setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		}, null, null, null);

		TextView acceptPincheTv = (TextView) findViewById(R.id.tv_accept_pinche);
		acceptPincheTv.setOnClickListener(this);

		FragmentManager fm = getSupportFragmentManager();
		headAndRouteInfoFragment = (PassengerHeadAndRouteInfoFragment) fm.findFragmentById(R.id.fl_passenger_head_and_route_info);
		// After recreation, the fragment manager has already re-added the fragment, so only a
		// fresh instance is added; the listener is set in both cases so the restored instance also
		// reports here.
		boolean restored = headAndRouteInfoFragment != null;
		if (!restored)
			headAndRouteInfoFragment = PassengerHeadAndRouteInfoFragment.newInstance(r_id);
		headAndRouteInfoFragment.setOnDriverOrderDetailChanged(this);

		if (!restored) {
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.fl_passenger_head_and_route_info, headAndRouteInfoFragment);
			transaction.commit();
		}
	}

	private ServerCallBack addOrderAsyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			// Dismissed first so every outcome, including a parse error, leaves the dialog closed.
			dismissProgressDialog();
			try {
				boolean result = ServerDataParseUtil.getAddOrderResult(content);
				if (result) {
					Intent intent = new Intent(DriverAcceptPincheActivity.this, PrompteAboutPassengerActivity.class);
					Bundle bundle = new Bundle();
					// Passes the ids as they are now, which onOrderDetailChanged may have
					// overwritten since launch.
					bundle.putString("o_id", o_id);
					bundle.putString("r_id", r_id);
					intent.putExtras(bundle);
					startActivity(intent);
					showToast("接受拼车成功");
					finish();// 结束此页面
				} else {
					showToast("接受拼车失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("接受拼车失败");
			} catch (ResponseException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Logger.d(TAG, content);
			dismissProgressDialog();
		}
	};

	/**
	 * 接受拼车
	 * 
	 */
	public void driverAcceptPinche() {
		User user = SelviFenApplication.getInstance().getUser_2();
		String u_is_driver_check = user.getU_is_driver_check();
		// Only the value "2" lets the request go out; any other value, including null, shows the
		// not-certified toast.
		if (!"2".equals(u_is_driver_check)) {
			showToast("车主还未认证");
		} else {
			showPoressDialog("加载中...");
			ServerDataAccessUtil.addOrder(r_id, ""+o_id, addOrderAsyncHttpResponseHandler);
		}
	}

	public void onEvent(ReveiveEMChatMessageEvent event) {
		if (headAndRouteInfoFragment != null) {
			headAndRouteInfoFragment.setRedDotVisiable();
		}
	}

	/**
	 * 车主接受订单
	 */
	public void onEvent(DriverAcceptOrderEvent driverAcceptOrderEvent) {
		Bundle bundle = driverAcceptOrderEvent.getBundle();
		// Reloads the order detail only when EqualUtil matches the event's bundle against the
		// current r_id.
		if(EqualUtil.isEqual(bundle, r_id)){
			headAndRouteInfoFragment.loadOrderDetail(r_id);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Taps that MultiClipleckUtil treats as repeated are ignored, which keeps a double tap
		// from sending two addOrder requests.
		if (!MultiClipleckUtil.isMultipleClick()) {
			switch (v.getId()) {
			case R.id.tv_accept_pinche:
				driverAcceptPinche();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onOrderDetailChanged(OrderDetail orderDetail) {
		if (orderDetail != null) {
			Logger.d(TAG, "receive orderDetail 来自： " + TAG);
			// Overwrites o_id from the reported detail; when the result is empty, r_id is taken
			// from the detail's u_id.
			o_id=""+orderDetail.getO_id();
			if (TextUtils.isEmpty(o_id)) {// 对应的订单为空时取订单中的u_id
				r_id = orderDetail.getU_id();
			}

			String p_r_start_off_time = orderDetail.getP_r_start_off_time();
			setCommonTitle(new OnLeftClickListener() {

				@Override
				public void onLeftClick() {
					finish();
				}
			}, DateUtil.getDateDescription(p_r_start_off_time), null, null);

			String o_status = orderDetail.getO_status();
			Bundle bundle = new Bundle();
			bundle.putString("o_id", o_id);
			bundle.putString("r_id", r_id);
			// Only status "0" is passed as a timeout status to the jump helper, together with the
			// current ids.
			List<String> timeoutStatuses = new ArrayList<String>();
			timeoutStatuses.add("0");

			// 车主跳转
			JumpUtil.driverJumpTarget(getActivity(), timeoutStatuses, o_status, bundle);
		}
	}

}
