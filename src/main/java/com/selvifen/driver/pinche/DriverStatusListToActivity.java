/*
 * Shows a driver's view of one carpool order. A top fragment loads the order detail and reports it
 * through onOrderDetailChanged; the activity then maps the order status code to one bottom panel
 * fragment and a matching title bar. Push events from EventBus, a finished countdown, result code
 * 110 from the evaluation screens and every onResume all make the top fragment reload, which
 * repeats that mapping. Bottom panels call back once their views are ready, so the activity can
 * fill in status text, background colours, countdowns and evaluation marks from the cached
 * OrderDetail. The isAfterOnResume flag is set in onResumeFragments and cleared in onPause and
 * onStop, and it gates most bottom fragment replacements.
 */
package com.selvifen.driver.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.chat.event.ReveiveEMChatMessageEvent;
import com.selvifen.driver.pinche.fragment.DriveStatusCommonBottomFragment;
import com.selvifen.driver.pinche.fragment.DriveStatusConfirmCancelReuestFragment;
import com.selvifen.driver.pinche.fragment.DriveStatusEvaluateFragment;
import com.selvifen.driver.pinche.fragment.DriveStatusNoPayFragment;
import com.selvifen.driver.pinche.fragment.DriveStatusPayedNoGetOnFragment;
import com.selvifen.driver.pinche.fragment.DriveStatusSubscribeFragment;
import com.selvifen.driver.pinche.fragment.PassengerHeadAndRouteInfoFragment;
import com.selvifen.event.DriverDetailRefreshEvent;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.OrderDetail;
import com.selvifen.push.event.DriverAgreeOrRejectEvent;
import com.selvifen.push.event.DriverConfirmInCarEvent;
import com.selvifen.push.event.DriverInCarEvent;
import com.selvifen.push.event.DriverLeftHalfHourEvent;
import com.selvifen.push.event.DriverNotConfirmInCarEvent;
import com.selvifen.push.event.DriverPayOverTimeEvent;
import com.selvifen.push.event.DriverPaySuccessEvent;
import com.selvifen.push.event.PassengerOrderCancelEvent;
import com.selvifen.push.event.PassengerPayOverTimeEvent;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.EqualUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.OrderStatusUtil;
import com.selvifen.view.SelviFenDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;

import org.json.JSONException;

/**
 * Implements each bottom panel's listener interface itself, so every panel it creates is wired
 * back to this instance and reports view-ready, countdown and evaluation clicks here.
 */
public class DriverStatusListToActivity extends BaseActivity implements PassengerHeadAndRouteInfoFragment.OnDriverOrderDetailChanged,
		DriveStatusSubscribeFragment.OnClickSubscribeListener, DriveStatusSubscribeFragment.OnDriverAcceptPincheListener, DriveStatusEvaluateFragment.OnEvaluateDriverListener, DriveStatusEvaluateFragment.OnEvaluatePassengerListener, DriveStatusEvaluateFragment.OnViewEvaluateFinishListener, DriveStatusNoPayFragment.OnViewNoPayFinishListener, DriveStatusPayedNoGetOnFragment.OnViewPayedNoGetOnListener,
		DriveStatusPayedNoGetOnFragment.OnCountDownTickListener,DriveStatusPayedNoGetOnFragment.OnCountDownFinishListener,
		DriveStatusCommonBottomFragment.OnViewCommonBottomListener,DriveStatusConfirmCancelReuestFragment.OnViewCancelAfterPayedFinishListener {
	private static final String TAG = "DriverStatusListToActivity";
	/**
	 * Order id, first read from the intent extras and then replaced by the id in each loaded
	 * OrderDetail. Fragments read it through onTransmit_o_id.
	 */
	private String o_id;
	/**
	 * Route id that identifies this screen: push events are matched against it, and the top
	 * fragment loads the order detail for it.
	 */
	private String r_id;
	/**
	 * Read from the extras and passed both to PassengerHeadAndRouteInfoFragment.newInstance and
	 * through onTransmit_is_sfc.
	 */
	private boolean is_sfc;
	// 上面部分
	private PassengerHeadAndRouteInfoFragment headAndRouteInfoFragment;
	
	// 底部订阅fragment
	private DriveStatusSubscribeFragment driveStatusSubscribeFragment;
	//评价底部
	private DriveStatusEvaluateFragment driveStatusEvaluateFragment;
	//无需支付底部
	private DriveStatusNoPayFragment driveStatusNoPayFragment;
	//再已付款，未上车
	private DriveStatusPayedNoGetOnFragment driveStatusPayedNoGetOnFragment;
	//通用布局
	private DriveStatusCommonBottomFragment driveStatusCommonBottomFragment;
	//乘客取消后车主确认
	private DriveStatusConfirmCancelReuestFragment cancelReuestFragment;

	// 服务器返回的数据
	private OrderDetail orderDetail;

	/**
	 * Shared by the two evaluation handlers. It is set back to null after each launch, so a later
	 * tap that builds no intent starts nothing.
	 */
	private Intent intent = null;
	/**
	 * Filled by intentData just before each evaluation screen is launched.
	 */
	private Bundle bundle;

	/**
	 * Kept from onCreate because initData runs from onResume and uses it to tell a restored top
	 * fragment apart from a first start.
	 */
	private Bundle savedInstanceState;
	/**
	 * Held in a field so the network callback in orderCancle can dismiss it after a successful
	 * cancel.
	 */
	private SelviFenDialog dialog;
	
	/**
	 * These two flags make each countdown visibility change in onCountDownTick happen once per
	 * resume; onResume sets both back to true.
	 */
	private boolean isChangeTextCountdown = true;
	private boolean isChangeText = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers before any view or fragment exists, so push events can arrive from here until
		// the unregister in onDestroy.
		initBefore();
		initViews();
		this.savedInstanceState = savedInstanceState;
	}

	private void initBefore() {
		EventBus eventBus = EventBus.getDefault();
		eventBus.register(this);
	}

	@Override
	public void initViews() {
		// The layout must be set before any fragment transaction, because fragments are placed
		// into its fl_center_content and fl_bottom containers.
		setContentView(R.layout.activity_passenger_status_list);
		
		setCommonTitle(); 
	}
	/**
	 * True only between onResumeFragments and the next onPause or onStop. While it is false,
	 * replaceFragment drops the panel it was given.
	 */
	private boolean isAfterOnResume = false;
	@Override
	public void initData() {
		// Extras are read again on every resume, so an intent delivered through onNewIntent or
		// extras merged by DriverDetailRefreshEvent take effect here.
		Bundle bundle = getIntent().getExtras();
		o_id = bundle.getString("o_id");
		r_id = bundle.getString("r_id");
		is_sfc = bundle.getBoolean("is_sfc");
		Logger.d(TAG, "initData: r_id=" + r_id + " o_id=" + o_id);
		// After a re-creation the fragment manager restores the top fragment, so it is found by
		// container id and this activity is set as its listener again instead of a second one
		// being added.
		if (savedInstanceState != null && headAndRouteInfoFragment == null) {
			headAndRouteInfoFragment = (PassengerHeadAndRouteInfoFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fl_center_content);
			if (headAndRouteInfoFragment != null) {
				headAndRouteInfoFragment.setOnDriverOrderDetailChanged(this);
			}
		}
		// The first resume of a fresh start adds the top fragment. Each later resume takes the
		// else branch and refreshes the fragment already there.
		if (savedInstanceState == null && headAndRouteInfoFragment == null) {
			headAndRouteInfoFragment = PassengerHeadAndRouteInfoFragment
					.newInstance(r_id, is_sfc);
			headAndRouteInfoFragment.setOnDriverOrderDetailChanged(this);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_center_content, headAndRouteInfoFragment)
					.commitAllowingStateLoss();

		} else if (headAndRouteInfoFragment != null
				&& headAndRouteInfoFragment.isAdded()) {
			// The r_id from the current intent goes into the fragment's arguments before the
			// refresh, because onNewIntent or DriverDetailRefreshEvent may have changed the extras.
			headAndRouteInfoFragment.getArguments().putString("r_id", r_id);
			headAndRouteInfoFragment.refreshOrderDetail();
		}
	}

	@Override
	public void onOrderDetailChanged(OrderDetail orderDetail) {
		Logger.d(TAG, "receive orderDetail 来自： DriverStatusListToActivity");
		if (orderDetail != null) {
			// The cached detail feeds every later title, panel argument and status text, so each
			// create method here depends on this assignment happening first.
			this.orderDetail = orderDetail;
			// Appending an empty string turns the value into text. For example, an id of 57
			// becomes "57".
			o_id = orderDetail.getO_id() + "";
			if(TextUtils.isEmpty(o_id)){
				r_id = orderDetail.getU_id();
			}
			String p_r_status = orderDetail.getP_r_status();
			String o_status = orderDetail.getO_status();

			// 路线已超时，按 -100 处理
			if (TextUtils.equals("-2", p_r_status)) {
				o_status = "-100";
			}
			
			// An empty status leaves the current bottom panel unchanged.
			if (!TextUtils.isEmpty(o_status)) {
				Logger.d(TAG, "refreshDriverStatus isAfterOnResume=" + isAfterOnResume);
				refreshDriverStatus(o_status);
			}
		}
	}

	public void refreshDriverStatus(String o_status) {
		// A status that cannot be parsed keeps -999, which matches no case.
		int o_statusInt = -999;
		try {
			o_statusInt = Integer.parseInt(o_status);
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}
		// -7 and 0 both show the subscribe panel. Every other negative code except -10, the timed-out
		// -100 included, goes to the common bottom panel. Any code with no case changes nothing.
		switch (o_statusInt) {
		case -100:
			commonButtonFragment(o_statusInt);
			break;
		case -11:
			createCanceled(o_statusInt);
			break;
		case -10:
			createDriverConfirmCancel();
			break;
		case -9:
			createServiceCancel(o_statusInt);
			break;
		case -8:
			payFailure(o_statusInt);
			break;
		case -7:
			createSubscribeReq();
			break;
		case -6:
			createDriverCancel(o_statusInt);
			break;
		case -5:
			createPass_AfterPayed_Cancel(o_statusInt);
			break;
		case -4:
			createPass_BeforePay_Cancel(o_statusInt);
			break;
		case -3:
			createPass_PayTimeOut(o_statusInt);
			break;
		case 0:
			createSubscribeReq();
			break;
		case 1:
			createNoPay();
			break;
		case 2:
			createPayed();
			break;
		case 3:
			createEvaluate();
			break;
		}
	}

	/**
	 * 显示 服务用户取消提示
	 */
	private void createServiceCancel(int o_statusInt) {
		commonButtonFragment(o_statusInt);
	}

	/**
	 * 显示司机取消的文字提示
	 */
	private void createDriverCancel(int o_statusInt) {
		commonButtonFragment(o_statusInt);
	}

	/**
	 * 订单支付超时
	 */
	private void createPass_PayTimeOut(int o_statusInt) {
		commonButtonFragment(o_statusInt);

	}

	/**
	 * 乘客 点击 支付后，取消订单
	 */
	private void createPass_AfterPayed_Cancel(int o_statusInt) {
		commonButtonFragment(o_statusInt);

	}

	/**
	 * 订单已经被取消
	 */
	private void createCanceled(int o_statusInt) {
		commonButtonFragment(o_statusInt);

	}

	/**
	 * 乘客点击支付前取消订单
	 */
	private void createPass_BeforePay_Cancel(int o_statusInt) {
		commonButtonFragment(o_statusInt);
	}

	/**
	 * 支付失败
	 */
	private void payFailure(int o_statusInt) {
		commonButtonFragment(o_statusInt);
	}
	
	/**
	 * 通用fragment布局
	 */
	public void commonButtonFragment(int o_statusInt){
		// A fresh panel is built on each call, so a repeated status replaces the panel rather than
		// reusing it.
		driveStatusCommonBottomFragment = new DriveStatusCommonBottomFragment();
		driveStatusCommonBottomFragment.setOnViewFinishListener(this);
		replaceFragment(driveStatusCommonBottomFragment);
		// Only status -6 gets a title with a right-hand "取消" button, which opens
		// DriverCancelAfterPayedActivity. The left button closes this screen. Every other status
		// gets a plain title with the date description.
		if(o_statusInt==-6){
			setCommonTitle( new OnLeftClickListener() {
				
				@Override
				public void onLeftClick() {
					DriverStatusListToActivity.this.finish();
				}
			}, DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()),
					"取消", new OnRightClickListener() {
						
						@Override
						public void onRightClick() {
							showCancleDialogBeforPayed();
							
						}
					});
		}else{
			setCommonTitle(DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()));
		}
	}
	
	public void showCancleDialogBeforPayed(){
		// Only starts the activity; no result is requested, so nothing here reacts when it closes.
		Intent intent = new Intent(this, DriverCancelAfterPayedActivity.class);
		startActivity(intent);
	}

	/**
	 * 司机订阅
	 */
	private void createSubscribeReq() {
		// The panel receives the whole OrderDetail as a serializable argument, so what it shows is
		// fixed when it is created; a reload makes a new panel.
		setCommonTitle(DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()));
		driveStatusSubscribeFragment = new DriveStatusSubscribeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("order_detail", orderDetail);
		driveStatusSubscribeFragment.setArguments(bundle);
		driveStatusSubscribeFragment.setOnClickSubscribeListener(this);
		driveStatusSubscribeFragment.setOnDriverAcceptPincheListener(this);

		replaceFragment(driveStatusSubscribeFragment);
	}

	/**
	 * 无需支付
	 */
	private void createNoPay() {
		// The panel also gets a direct reference to this activity through setActivity; onDestroy
		// clears it.
		driveStatusNoPayFragment = new DriveStatusNoPayFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("order_detail", orderDetail);
		driveStatusNoPayFragment.setArguments(bundle);
		driveStatusNoPayFragment.setActivity(this);
		driveStatusNoPayFragment.setOnViewFinishListener(this);
		replaceFragment(driveStatusNoPayFragment);
		// As with status -6, the no-pay state shows a right-hand cancel button that opens
		// DriverCancelAfterPayedActivity.
		setCommonTitle(new OnLeftClickListener() {
			
			@Override
			public void onLeftClick() {
				DriverStatusListToActivity.this.finish();
			}
		}, DateUtil.getDateDescription(orderDetail
				.getP_r_start_off_time()),"取消",new OnRightClickListener() {
					
					@Override
					public void onRightClick() {
						showCancleDialogBeforPayed();
					}
				});
	}

	/**
	 * 乘客取消，车主同意或者拒绝
	 */
	private void createDriverConfirmCancel() {
		cancelReuestFragment = new DriveStatusConfirmCancelReuestFragment();
		

		cancelReuestFragment.setOnViewFinishListener(this);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order_detail", orderDetail);
		cancelReuestFragment.setArguments(bundle);
		
		// Commits straight away, without the isAfterOnResume check that replaceFragment applies.
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.fl_bottom, cancelReuestFragment).commitAllowingStateLoss();
		
		setCommonTitle(DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()));
	}

	/**
	 * 已经支付，还没上车
	 */
	private void createPayed() {
		// All three listeners are set before the transaction, so the panel can report view-ready,
		// ticks and the countdown end from its first frame.
		driveStatusPayedNoGetOnFragment = new DriveStatusPayedNoGetOnFragment();
		driveStatusPayedNoGetOnFragment
				.setOnViewFinishListener(DriverStatusListToActivity.this);
		driveStatusPayedNoGetOnFragment
				.setOnCountDownTickListener(DriverStatusListToActivity.this);
		driveStatusPayedNoGetOnFragment
				.setOnCountDownFinishListener(DriverStatusListToActivity.this);
		replaceFragment(driveStatusPayedNoGetOnFragment);
		setCommonTitle(DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()));
		
		// Timer and status text are set here only if the panel is already added. Otherwise
		// onViewPayedNoGetOnFragment performs the same two steps once the panel's view is ready.
		if(driveStatusPayedNoGetOnFragment.isAdded()){
			driveStatusPayedNoGetOnFragment.setCountDownTimer(orderDetail.getP_r_start_off_time(),orderDetail.getServer_time());
			setStatusInfoInDriver(orderDetail.getP_r_start_off_time(),
					orderDetail.getO_status(),orderDetail.getServer_time());
		}
		
	}

	/**
	 * 双方评价
	 */
	private void createEvaluate() {

		// When the order's raw status is "3", the title adds an "印象标签" button that opens
		// ImpressionLabelActivity for the order's u_id.
		if("3".equals(orderDetail.getO_status())){
			setCommonTitle(new OnLeftClickListener() {
				
				@Override
				public void onLeftClick() {
					DriverStatusListToActivity.this.finish();
				}
			}, DateUtil.getDateDescription(orderDetail.getP_r_start_off_time()),"印象标签", new OnRightClickListener() {
				
				@Override
				public void onRightClick() {
					Intent intent= new Intent(DriverStatusListToActivity.this, ImpressionLabelActivity.class);
					intent.putExtra("u_id", orderDetail.getU_id());
					startActivity(intent);
				}
			});
		}else{
			setCommonTitle(DateUtil.getDateDescription(orderDetail
					.getP_r_start_off_time()));
		}
	
		
	
		driveStatusEvaluateFragment = new DriveStatusEvaluateFragment();
		//设置传递数据的接口
		driveStatusEvaluateFragment.setOnEvaluateDriverListener(this);
		driveStatusEvaluateFragment.setOnEvaluatePassengerListener(this);
		
		driveStatusEvaluateFragment.setOnViewFinishListener(this);
		Bundle bundle =new Bundle();
		// Only the two user ids are passed; the scores are applied later by
		// setDriverEvaluateStatus, either here or from onViewFinishEvaluateFragment.
		bundle.putString("o_driver_uid", orderDetail.getO_driver_uid());
		bundle.putString("o_passenger_uid", orderDetail.getO_passenger_uid());
		driveStatusEvaluateFragment.setArguments(bundle);
		replaceFragment(driveStatusEvaluateFragment);
		//设置保存结果状态
		if(driveStatusEvaluateFragment!=null && driveStatusEvaluateFragment.isAdded()){
			 setDriverEvaluateStatus(orderDetail);
		}
	}
	
	private void replaceFragment(BaseFragment fragment){
		// While this is false, the fragment is built but never committed, so the previous bottom
		// panel stays on screen.
		if(isAfterOnResume){
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.fl_bottom,
					fragment )
			.commitAllowingStateLoss();
		}
	}

	@Override
	public String onTransmit_o_id() {
		return o_id;
	}

	@Override
	public String onTransmit_r_id() {
		return r_id;
	}

	@Override
	public boolean onTransmit_is_sfc() {
		return is_sfc;
	}

	@Override
	public void onDriverAcceptPincheStatus(boolean status) {
		// A false status triggers no refresh.
		if (status) {
			headAndRouteInfoFragment.refreshOrderDetail();
		}
	}

	/**
	 * 支付超时
	 * 
	 * @param event
	 */
	public void onEvent(PassengerPayOverTimeEvent event) {
		// 在两处都有 这个事件（乘客，司机），就看是不是本界面 的
		Bundle bundle = event.getBundle();
		// Each push event is handled only if EqualUtil matches its bundle to this screen's r_id; a
		// match makes the top fragment reload, and the reload flows back through
		// onOrderDetailChanged.
		if (EqualUtil.isEqual(bundle, r_id)) {
			// 支付超时
			headAndRouteInfoFragment.loadOrderDetail(r_id);
		}
	}

	/**
	 * 支付超时
	 */
	public void onEvent(DriverPayOverTimeEvent event) {
		// 在两处都有 这个事件（乘客，司机），就看是不是本界面的。
		Bundle bundle = event.getBundle();
		if (EqualUtil.isEqual(bundle, r_id)) {
			// 支付超时
			headAndRouteInfoFragment.loadOrderDetail(r_id);
		}
	}

	/**
	 * 乘客 取消
	 */
	public void onEvent(PassengerOrderCancelEvent event) {
		Bundle bundle = event.getBundle();
		if (EqualUtil.isEqual(bundle, r_id)) {
			headAndRouteInfoFragment.loadOrderDetail(r_id);
		}
	}

	/**
	 * 乘客 已支付
	 */
	public void onEvent(DriverPaySuccessEvent event) {
		Bundle bundle = event.getBundle();
		if (EqualUtil.isEqual(bundle, r_id)) {
			headAndRouteInfoFragment.loadOrderDetail(r_id);
		}
	}

	public void onEvent(DriverLeftHalfHourEvent event) {
		Bundle bundle = event.getBundle();
		if (EqualUtil.isEqual(bundle, r_id)) {
			headAndRouteInfoFragment.loadOrderDetail(r_id);
		}
	}

	/**
	 * 乘客 上车
	 */
	public void onEvent(DriverInCarEvent event) {
		Bundle bundle = event.getBundle();
		if (EqualUtil.isEqual(bundle, r_id)) {
			headAndRouteInfoFragment.loadOrderDetail(r_id);
		}
	}

	public void onEvent(DriverConfirmInCarEvent event) {
		Bundle bundle = event.getBundle();
		if (EqualUtil.isEqual(bundle, r_id)) {
			headAndRouteInfoFragment.loadOrderDetail(r_id);
		}
	}

	public void onEvent(DriverNotConfirmInCarEvent event) {
		Bundle bundle = event.getBundle();
		if (EqualUtil.isEqual(bundle, r_id)) {
			headAndRouteInfoFragment.loadOrderDetail(r_id);
		}
	}
	
	/**
	 * 聊天消息
	 * @param event
	 */
	public void onEvent(ReveiveEMChatMessageEvent event){
		// Chat messages are not filtered by route; any incoming message shows the red dot.
		if(headAndRouteInfoFragment!=null){
			headAndRouteInfoFragment.setRedDotVisiable();
		}
	}

	/**
	 * 乘客发出拼车请求，车主 同意或者拒绝
	 */
	public void onEvent(DriverAgreeOrRejectEvent event) {
		Bundle bundle = event.getBundle();
		if (EqualUtil.isEqual(bundle, r_id)) {
			headAndRouteInfoFragment.loadOrderDetail(r_id);
		}
	}

	/**
	 * r_id 变化时重新加载订单详情
	 */
	public void onEvent(DriverDetailRefreshEvent event) {
		Bundle bundle = event.getBundle();
		// The event bundle is merged into this activity's intent, so the next initData reads the
		// new r_id even when no reload happens here.
		String new_r_id = bundle.getString("r_id");
		getIntent().putExtras(bundle);
		// The detail is reloaded only for a different route id; the same id only updates the
		// intent.
		if (!TextUtils.equals(r_id, new_r_id)) {
			Logger.d(TAG, "r_id=" + r_id + "  new_r_id=" + new_r_id);
			headAndRouteInfoFragment.loadOrderDetail(new_r_id);
		}
	}

	/**
	 * 是否取消邀约
	 */
	private void showCancleAppointmentDiaglog() {
		dialog = new SelviFenDialog();
		Bundle bundle = new Bundle();
		// The dialog reads its title and button texts from these argument keys.
		bundle.putString("title", "您确定要取消拼车？");
		bundle.putString("ok", "是");
		bundle.putString("cancel", "否");
		dialog.setArguments(bundle);
		dialog.setStyle(1, 0);
		dialog.setListener(new SelviFenDialog.DialogListener() {

			@Override
			public void onSure() {
				Logger.i(TAG, "确认");
				// Confirming cancels with person type "2" and leaves the dialog open until the
				// server call succeeds.
				orderCancle(o_id, "2");
			}

			@Override
			public void onCancel() {
				Logger.i(TAG, "取消");
				dialog.dismiss();
			}
		});
		dialog.show(getSupportFragmentManager(), TAG);
	}

	public void orderCancle(String o_id, String person_type) {
		try {
			// On a network failure the dialog stays open so the cancel can be retried.
			ServerDataAccessUtil.orderCancle(o_id, person_type, "2", null,
					new ServerCallBack() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(String obj) {
							try {
								boolean result = ServerDataParseUtil
										.orderCancleResult(obj);
								// A parsed result of false closes nothing and shows no toast.
								if (result) {
									if (dialog != null) {
										dialog.dismiss();
									}
									showToast("订单已取消");
									// After a successful cancel the no-pay panel text changes, and
									// the title is rebuilt without the cancel button.
									if(driveStatusNoPayFragment!=null){
										driveStatusNoPayFragment.setBottomText("您已取消拼车","#BF9D9D9D");
									}
									setCommonTitle(DateUtil
											.getDateDescription(orderDetail
													.getP_r_start_off_time()));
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
						public void onFailure(Throwable error, String msg) {
							showToast("取消失败，请重试");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置车主底部展示的状态信息
	 */
	public void setStatusInfoInDriver(String passengerInCarTime,String orderStatus,
			String server_time) {

		// An unparsable status falls back to 0 before the description is looked up.
		int o_statusInt = 0;
		try {
			o_statusInt = Integer.parseInt(orderStatus);
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}
		try {
			// The description is computed from the start-off time, the numeric status and the
			// server time; a ParseException from that lookup leaves every panel unchanged.
			String driverStatusInfo = OrderStatusUtil.getDriverOrderDetailDescriptionWithOrderTimeAndOrderStatus(passengerInCarTime, o_statusInt,server_time);
				// The timed-out case compares the raw string, so it only applies when the caller
				// passes "-100". The payed panel is chosen whenever its field is non-null, and the
				// common panel only if that field is null.
				if(TextUtils.equals(orderStatus, "-100")){
					if(driveStatusPayedNoGetOnFragment!=null){
						driveStatusPayedNoGetOnFragment.setBottomText("发布的路线已经超时了","#BF9D9D9D");
					}else if(driveStatusCommonBottomFragment!=null){
						driveStatusCommonBottomFragment.setBottomText("发布的路线已经超时了");
						driveStatusCommonBottomFragment.setBottomBg("#BF9D9D9D");
					}
				}else {
					Logger.d(TAG, "车主底部的提示文字： " + driverStatusInfo);
					// The first panel that exists and is added gets the text, checked in this
					// order: no-pay, payed, common.
					if(driveStatusNoPayFragment!=null&&driveStatusNoPayFragment.isAdded()){
						driveStatusNoPayFragment.setBottomText(driverStatusInfo);
						// Colour is chosen from keywords in the text. If both rules match, the
						// "取消拼车" colour is applied last and wins.
						if(driverStatusInfo.contains("15分钟") || driverStatusInfo.contains("乘客已支付")){
							driveStatusNoPayFragment.setBottomText(driverStatusInfo,"#BFF5A623");
							}
						if(driverStatusInfo.contains("取消拼车")){
							driveStatusNoPayFragment.setBottomText(driverStatusInfo,"#BF9D9D9D");
						}
					}else if(driveStatusPayedNoGetOnFragment!=null&&driveStatusPayedNoGetOnFragment.isAdded()){
						driveStatusPayedNoGetOnFragment.setBottomText(driverStatusInfo);
						if(driverStatusInfo.contains("15分钟") || driverStatusInfo.contains("乘客已支付")){
							driveStatusPayedNoGetOnFragment.setBottomText(driverStatusInfo,"#BFF5A623");
						}
						if(driverStatusInfo.contains("取消拼车")){
							driveStatusPayedNoGetOnFragment.setBottomText(driverStatusInfo,"#BF9D9D9D");
						}
					}else if(driveStatusCommonBottomFragment!=null&&driveStatusCommonBottomFragment.isAdded()){
						driveStatusCommonBottomFragment.setBottomText(driverStatusInfo);
						if(driverStatusInfo.contains("15分钟") || driverStatusInfo.contains("乘客已支付") ){
							driveStatusCommonBottomFragment.setBottomBg("#BFF5A623");
						}
						if(driverStatusInfo.contains("取消拼车")){
							driveStatusCommonBottomFragment.setBottomBg("#BF9D9D9D");
						}
					}
				}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onEvaluateDriver(TextView passengerEvaluateDriverTv) {
		// The bundle is rebuilt on every tap, so it always carries the current order, ids and the
		// "from" marker.
		intentData();
		Object tag = passengerEvaluateDriverTv.getTag();
		// A non-null tag on the view is taken as meaning the passenger has already rated the
		// driver. Without it, only a toast is shown and no screen opens.
		if (tag != null) {
			intent = new Intent(this, EvaluateResultInDriverActivity.class);
			// evaluate_result 1 opens the result screen for the passenger's rating of the driver;
			// onEvaluatePassenger uses 2 for the driver's rating of the passenger.
			bundle.putInt("evaluate_result", 1);
			intent.putExtras(bundle);

		} else {
			showToast("乘客还未评价");
		}
		if (intent != null) {
			startActivityForResult(intent, 100);
			intent = null;
		}
	}

	@Override
	public void onEvaluatePassenger(TextView driverEvaluatePassengerTv) {
		intentData();
		Object tag = driverEvaluatePassengerTv.getTag();
		if (tag != null) {
			intent = new Intent(this, EvaluateResultInDriverActivity.class);
			bundle.putInt("evaluate_result", 2);
			intent.putExtras(bundle);
		} else {
			// Without a tag, the driver has not rated yet, so the rating form opens with
			// evaluate_target 1.
			intent = new Intent(this, EvaluateDriverOrPassengerActivity.class);
			bundle.putInt("evaluate_target", 1);
			intent.putExtras(bundle);
		}
		if (intent != null) {
			// Both evaluation screens use request code 100; onActivityResult reacts only to result
			// code 110.
			startActivityForResult(intent, 100);
			intent = null;
		}
	}
	
	public void intentData(){
		bundle = new Bundle();
		bundle.putSerializable("order_detail", getOrderDetail());
		bundle.putString("o_id", o_id);
		bundle.putString("r_id", r_id);
		bundle.putString("from", "EvaluateBothInDriverActiivity");
		
	}
	/**
	 * 设置是否已经评价过了
	 */
	public void setDriverEvaluateStatus(OrderDetail orderDetail){
		// A score counts as given whenever it is not exactly "0". For example, a null score is not
		// equal to "0", so it marks the evaluation as done.
		String o_p_evaluate_score = orderDetail.getO_p_evaluate_score();
		String o_d_evaluate_score = orderDetail.getO_d_evaluate_score();
		if (!TextUtils.equals(o_p_evaluate_score, "0")) {
			driveStatusEvaluateFragment.setEvaluateDriverStatus();
		}
		if (!TextUtils.equals(o_d_evaluate_score, "0")) {
			driveStatusEvaluateFragment.setEvaluatePassengerStatus();
		}
	}

	/**
	 * 加载数据后，设置评价状态
	 */
	@Override
	public void onViewFinishEvaluateFragment() {
		// The panel calls this once its view exists, so marks that createEvaluate could not set
		// before the panel was added are applied here.
		setDriverEvaluateStatus(orderDetail);
	}

	@Override
	public void onViewFinishNoPayFragment() {
		setStatusInfoInDriver(orderDetail.getP_r_start_off_time(),
				orderDetail.getO_status(),orderDetail.getServer_time());
	}
	
	/**
	 * 已经支付完成还没上车
	 */
	@Override
	public void onViewPayedNoGetOnFragment() {
		setStatusInfoInDriver(orderDetail.getP_r_start_off_time(),
				orderDetail.getO_status(),orderDetail.getServer_time());
		// Sets the timer from the same start-off time and server time used for the status text.
		driveStatusPayedNoGetOnFragment.setCountDownTimer(orderDetail.getP_r_start_off_time(), orderDetail.getServer_time());
		
	}

	@Override
	public void onViewCommonBottomFragment() {
		setStatusInfoInDriver(orderDetail.getP_r_start_off_time(),
				orderDetail.getO_status(),orderDetail.getServer_time());
	}

	@Override
	public void onViewFinishCancelAfterPayedFragment() {
		setStatusInfoInDriver(orderDetail.getP_r_start_off_time(),
				orderDetail.getO_status(),orderDetail.getServer_time());
		
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any started screen that returns 110 makes the top
		// fragment reload.
		switch (resultCode) {
		case 110:
			headAndRouteInfoFragment.refreshOrderDetail();
			
			break;

		default:
			break;
		}
	}
	public void setOrderDetail(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

	public OrderDetail getOrderDetail() {
		return orderDetail;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus eb = EventBus.getDefault();
		// Unregisters so the bus no longer delivers events to this finished activity.
		eb.unregister(this);
		if(driveStatusNoPayFragment!=null){
			// Clears the activity reference handed to the no-pay panel in createNoPay.
			driveStatusNoPayFragment.setActivity(null);
		}
	}

	
	@Override
	public void onCountDownFinish() {
		// When the countdown ends, the top fragment refreshes and the bottom panel follows the new
		// status.
		headAndRouteInfoFragment.refreshOrderDetail();
	}

	
	@Override
	public void onCountDownTick(long millis,TextView tv_prompt_info) {
		if(tv_prompt_info!=null){
		// The ranges are 1 to 29 to show the countdown, above 30 to hide it, and exactly 0 to
		// refresh the status text. A value of 30 or a negative value does nothing. Each change
		// happens only once per resume because of its flag.
		if(0<millis&&millis<30){
			Logger.i("==", "30分钟内");
			if(isChangeTextCountdown){
			if(driveStatusPayedNoGetOnFragment!=null&&driveStatusPayedNoGetOnFragment.isAdded()){
				driveStatusPayedNoGetOnFragment.setVisibleCountDown();
				isChangeTextCountdown = false;
			}
		 }
		}else if(millis>30){
			Logger.i("==", "30分钟外");
			if(isChangeText){
			if(driveStatusPayedNoGetOnFragment!=null&&driveStatusPayedNoGetOnFragment.isAdded()){
				driveStatusPayedNoGetOnFragment.setGoneCountDown();
				isChangeText= false;
			}
		  }
		 }else if(millis==0){
						// At zero the text is recomputed from the cached detail with no server
						// reload; onCountDownFinish handles the reload.
						setStatusInfoInDriver(orderDetail.getP_r_start_off_time(),
								orderDetail.getO_status(),orderDetail.getServer_time());
		 		}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both flags are reset so the countdown visibility can change again after the panel is
		// rebuilt.
		isChangeText = true;
		isChangeTextCountdown = true;
		// Runs on every resume, so each return to this screen reloads the order and rebuilds the
		// bottom panel.
		initData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so the initData call in the following onResume reads the new
		// extras.
		setIntent(intent);
	}
	
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		//此后才允许替换底部fragment
		isAfterOnResume = true;
		Logger.d(TAG, "onResumeFragments isAfterOnResume=" + isAfterOnResume);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isAfterOnResume = false;
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		isAfterOnResume = false;
		// The payed panel and its countdown are removed when the screen stops. The next resume
		// rebuilds them if the reloaded status is still 2.
		if(driveStatusPayedNoGetOnFragment!=null&&driveStatusPayedNoGetOnFragment.isAdded())
		{
			driveStatusPayedNoGetOnFragment.cancelCountDown();
			getSupportFragmentManager().beginTransaction().remove(driveStatusPayedNoGetOnFragment).commitAllowingStateLoss();
		}
	}
	
}
