/*
 * Lets a passenger fill in a carpool request (start, destination, cities, departure time, head
 * count, shared-ride choice, thank-you fee and remark) and submit it. Address and city picks come
 * back through onActivityResult under request codes 20, 30, 80 and 90. Each new pair of endpoints
 * starts a Baidu driving search. Its distance, delivered as message 40, triggers a server price
 * request, and the price callback sets mPrice, sum_price, basePrice and the intercity state.
 * Location broadcasts overwrite the start only while useLocAddr is true. Submitting validates the
 * form, asks for confirmation, builds a Route, saves both endpoints to preferences and opens
 * PassengerFindCarActivity.
 */
package com.selvifen.route.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.comotech.vv.R;
import com.google.gson.Gson;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.activity.MainActivity;
import com.selvifen.activity.RemarkActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.map.AddrSearchListener;
import com.selvifen.map.location.LocationReceiver;
import com.selvifen.map.location.LocationService;
import com.selvifen.model.Address;
import com.selvifen.model.Route;
import com.selvifen.model.User;
import com.selvifen.passenger.pinche.PassengerFindCarActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.setting.activity.SettingWebActivity;
import com.selvifen.util.DateUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.NumberFormatUtil;
import com.selvifen.util.PreferencesService;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.IsTogetherFragmentDialog;
import com.selvifen.view.SelectNumFragmentDialog;
import com.selvifen.view.TimeSelectDialog;
import com.selvifen.view.SelviFenInfoDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The total shown in tvPrice is kept as basePrice + thankPrice. basePrice is either mPrice or
 * sum_price, depending on carpool_type, and checkReleaselineParams and saveRoute read the price
 * back from that text view.
 */
public class PassengerReleaseRouteActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used only as the log tag for the endpoint dumps in saveRoute's confirm callback.
	 */
	protected static final String TAG = MainActivity.class.getName();

	private TextView etGoTime, tvCityS, tvCityD, etStart, etDestination;
	private ImageView ivChange, ivRemarkIcon, ivIsTogether, ivPersonNumIcon, ivInsuranceIcon, ivThankPayIcon;

	private TextView tvRemark, tvIstogether, tvPersonNum, tvInsuanrce, tvThankPay;
	private RelativeLayout rlRemarkLayout, rlIsTogetherLayout, rlPersonNumLayout, rlInsuranceLayout, rlThankPayLayout, rlIntercityIsTogehther;

	private TextView tvMaxCoupon, tvPriceMsg, tvPrice;
	private TextView tvPayTips;

	/**
	 * These two objects are replaced whole by address picks, swaps and location messages. Their
	 * coordinates feed the route search, the price request and the saved Route.
	 */
	private Address mStartAddr;
	private Address mDestinationAddr;

	/**
	 * Raw departure time from TimeSelectDialog. compare parses it as "yyyy-MM-dd HH:mm:ss", and it
	 * is also passed back to the dialog as its starting value. It stays null until a time is
	 * chosen.
	 */
	private String timeString;
	/**
	 * Set true when PutInAddrActivity returns that endpoint, and false when its city is
	 * reselected. The address-result branches show tvPrice only when both flags are true.
	 */
	private boolean isStartOk = false;
	private boolean isDestiOk = false;

	/**
	 * Extra fee added on top of basePrice. It is reset to 0 on every new server price and on every
	 * city change, so a chosen fee never survives a repricing.
	 */
	private int thankPrice = 0;
	/**
	 * 1 by default and 5 when inviting a specific user. A received route's r_type overrides either
	 * value, because initData runs initRouteType after initViews has set 5.
	 */
	private int mRouteType = 1;
	private TimeSelectDialog mTimeSelectDialog;

	/**
	 * Optional route passed in as the "route" extra. It refills the form, and its r_id and
	 * driver_sum are carried into the submitted Route.
	 */
	private Route receiveRoute;
	private String routeId;// 路线id

	private TextView tvCommit;

	/**
	 * First set from the driving-search distance, then replaced by the server's r_distance. It is
	 * submitted as r_distance.
	 */
	private double mDistance;
	/**
	 * Server r_price for the trip. It is cleared to 0 when a new start or destination is picked,
	 * until the next price arrives.
	 */
	private int mPrice;
	/**
	 * The price the thank-you fee is added to: sum_price when carpool_type is true, mPrice
	 * otherwise.
	 */
	private int basePrice;

	private RoutePlanSearch mSearch = null;
	private String mRemark;
	/**
	 * When non-null, the request is aimed at this user. It changes the title and button text, sets
	 * route type 5 and supplies the submitted u_id.
	 */
	private User friendInfo;

	/**
	 * Registered in onCreate and unregistered in onDestroy. Location updates reach handler through
	 * it.
	 */
	private LocationReceiver locReceiver;

	private PreferencesService preferencesUtil;

	/**
	 * Set when the server reports is_intercity as "1". A change in either direction shows or hides
	 * the shared-ride selector.
	 */
	private boolean is_intercity;
	/**
	 * True means the passenger accepts a shared ride, which makes sum_price the base price. It is
	 * submitted as "1" or "0".
	 */
	private boolean carpool_type;
	/**
	 * Head count; starts at 1 and is set from the count dialog or from the received route.
	 */
	private int personSum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_passenger_release_route);

		// The extras are read before initViews because both initViews and initData branch on
		// friendInfo and receiveRoute.
		receiveRoute = (Route) getIntent().getSerializableExtra("route");
		routeId = this.getIntent().getStringExtra("r_id");

		friendInfo = (User) this.getIntent().getSerializableExtra("user");

		// This registration must stay paired with the unregisterReceiver call in onDestroy.
		locReceiver = new LocationReceiver(handler);
		IntentFilter filter = new IntentFilter();
		filter.addAction(SelviFenApplication.LOCATION_ACTION);
		this.registerReceiver(locReceiver, filter);

		// The search object must exist before initViews, because initData can reach getDriverLine
		// through reFillRoute. Results go to searchRouteHandler.
		mSearch = RoutePlanSearch.newInstance();

		mSearch.setOnGetRoutePlanResultListener(new AddrSearchListener(searchRouteHandler));

		preferencesUtil = PreferencesService.getInstance(this);

		// Empty addresses are created before initViews so that initData can store the current city
		// on them.
		mStartAddr = new Address();
		mDestinationAddr = new Address();
		initViews();
	}

	/**
	 * The left button closes the screen. The right button opens SettingWebActivity on a
	 * fare-sharing rules page.
	 */
	private void setTitle(String title) {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				PassengerReleaseRouteActivity.this.finish();
			}
		}, title, "计费规则", new OnRightClickListener() {
			
			@Override
			public void onRightClick() {
				Intent intent = new Intent(PassengerReleaseRouteActivity.this, SettingWebActivity.class);
				intent.putExtra("url", "http://www.carpool.example/protocol_price.html");
				intent.putExtra("title", "费用分摊规则");
				PassengerReleaseRouteActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void initViews() {

		// The button is found first because the friend branch below sets its text.
		tvCommit = (TextView) findViewById(R.id.activity_passenger_release_route_commit);
		if (friendInfo != null) {
			mRouteType = 5;
			String title;
			// u_sex "2" selects the female wording for the title and button; u_sex must be
			// non-null.
			if (friendInfo.getU_sex().equals("2")) {
				tvCommit.setText("一键约她");
				title = "约" + friendInfo.getU_nickname() + "女士拼车";
			} else {
				tvCommit.setText("一键约他");
				title = "约" + friendInfo.getU_nickname() + "先生拼车";
			}
			setTitle(title);

		} else {
			setTitle("我要拼车");
			tvCommit.setText("预约车主");
		}

		etGoTime = (TextView) findViewById(R.id.activity_release_route_time);

		tvCityS = (TextView) findViewById(R.id.activity_release_route_s_city);
		tvCityD = (TextView) findViewById(R.id.activity_release_route_d_city);

		etStart = (TextView) findViewById(R.id.activity_release_route_start);
		etDestination = (TextView) findViewById(R.id.activity_release_route_destination);

		ivChange = (ImageView) findViewById(R.id.activity_passenger_release_route_change);
		tvPriceMsg = (TextView) findViewById(R.id.tv_activity_passenger_release_route_price_msg);
		tvPayTips = (TextView)findViewById(R.id.vv_pay_tips);
		tvPayTips.setText("乘客须知");
		tvPrice = (TextView) findViewById(R.id.activity_passenger_release_route_price);
		tvMaxCoupon = (TextView) findViewById(R.id.activity_passenger_release_route_price_text2);
		rlIntercityIsTogehther = (RelativeLayout) findViewById(R.id.layout_intercity_is_together);
		rlIsTogetherLayout = (RelativeLayout) findViewById(R.id.activity_passenger_release_route_is_together_layout);
		rlPersonNumLayout = (RelativeLayout) findViewById(R.id.activity_passenger_release_route_person_sum_layout);
		rlInsuranceLayout = (RelativeLayout) findViewById(R.id.activity_passenger_release_route_insurance_layout);
		rlRemarkLayout = (RelativeLayout) findViewById(R.id.activity_passenger_release_route_remark_layout);
		rlThankPayLayout = (RelativeLayout) findViewById(R.id.activity_passenger_release_route_thankpay_layout);

		ivIsTogether = (ImageView) findViewById(R.id.iv_is_together);
		ivPersonNumIcon = (ImageView) findViewById(R.id.iv_person_sum);
		ivInsuranceIcon = (ImageView) findViewById(R.id.iv_insurance);
		ivRemarkIcon = (ImageView) findViewById(R.id.iv_remark);
		ivThankPayIcon = (ImageView) findViewById(R.id.iv_thankpay);

		tvIstogether = (TextView) findViewById(R.id.activity_passenger_release_route_is_together);
		tvPersonNum = (TextView) findViewById(R.id.activity_passenger_release_route_person_sum);
		tvInsuanrce = (TextView) findViewById(R.id.activity_passenger_release_route_insurance);
		tvRemark = (TextView) findViewById(R.id.activity_passenger_release_route_remark);
		tvThankPay = (TextView) findViewById(R.id.activity_passenger_release_route_thankpay);
		
		// Head count and shared-ride circles start out highlighted, and the head-count circle
		// shows the default 1 person.
		tvPersonNum.setTextColor(this.getResources().getColor(R.color.ball_layout_blue));
		tvIstogether.setTextColor(this.getResources().getColor(R.color.ball_layout_blue));
		rlPersonNumLayout.setBackgroundResource(R.drawable.circle_stroke_light_blue);
		rlIsTogetherLayout.setBackgroundResource(R.drawable.circle_stroke_light_blue);
		setCircleValue(false, "1人乘", "person_sum");

		// initData runs only after every view is found, because it writes into the city and
		// address labels.
		initData();

		etStart.setOnClickListener(this);
		etDestination.setOnClickListener(this);

		etGoTime.setOnClickListener(this);

		tvCityS.setOnClickListener(this);
		tvCityD.setOnClickListener(this);

		ivChange.setOnClickListener(this);
		tvPayTips.setOnClickListener(this);

		rlIsTogetherLayout.setOnClickListener(this);
		rlPersonNumLayout.setOnClickListener(this);
		rlInsuranceLayout.setOnClickListener(this);
		rlRemarkLayout.setOnClickListener(this);
		rlThankPayLayout.setOnClickListener(this);

		tvCommit.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// Clears any remark stored from an earlier request.
		preferencesUtil.putString("remark_content", "");
		// Runs after initViews set type 5 for a friend, so a received route's own type takes
		// precedence.
		initRouteType(receiveRoute);
		LocationService.centAtMyLoc(true);
		String currentCity = LocationService.currentCity;
		String currentAddr = LocationService.currentAddr;

		// Both cities default to the current city. The start also takes the current address and
		// coordinates when they are known.
		if (!TextUtils.isEmpty(currentCity)) {
			if (mStartAddr == null) {
				mStartAddr = new Address();
			}
			if (mDestinationAddr == null) {
				mDestinationAddr = new Address();
			}
			mStartAddr.setCity(currentCity);
			mDestinationAddr.setCity(currentCity);

			tvCityS.setText(currentCity);
			tvCityD.setText(currentCity);

			if (!TextUtils.isEmpty(currentAddr)) {
				mStartAddr.setAddress(LocationService.currentAddr);
				mStartAddr.setLatitude(LocationService.currentLatitude);
				mStartAddr.setLongitude(LocationService.currentLongtitude);

				etStart.setText(currentAddr);
			}
		}
		// The received route is applied last, so it replaces the location defaults filled in
		// above.
		if (receiveRoute != null) {
			reFillRoute();
		}
		
		// The tips dialog is shown while the stored enter_num is below 1. The value stored is
		// SelviFenApplication.enter_num as read before its post-increment.
		int num = PreferencesService.getInstance(this).getInt("enter_num");
		if(num<1){
			showDialog();
			PreferencesService.getInstance(this).putInt("enter_num", SelviFenApplication.enter_num++);
		}
	}

	/**
	 * Starts an asynchronous driving search between the two coordinates. The result comes back
	 * through AddrSearchListener to searchRouteHandler, which requests the price. If either
	 * address is null, no search runs.
	 */
	private void getDriverLine(Address addrStart, Address addrEnd) {
		if (addrStart != null && addrEnd != null) {
			LatLng ptLB_start = new LatLng(addrStart.getLatitude(), addrStart.getLongitude());
			LatLng ptLB_end = new LatLng(addrEnd.getLatitude(), addrEnd.getLongitude());
			PlanNode start = PlanNode.withLocation(ptLB_start);
			PlanNode end = PlanNode.withLocation(ptLB_end);
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(start).to(end));
		}
	}
	
	/**
	 * Shows the four passenger tips with a single confirm button whose callback does nothing.
	 */
	private void showDialog() {
		List<String> strs = new ArrayList<String>();
		strs.add("1. 车主顺路搭您，记得说声谢谢；");
		strs.add("2. 上车要坐副驾，下车要点确认；");
		strs.add("3. 方便停靠，体贴车主；");
		strs.add("4. 特殊情况请留言:)");
		
		VVDialogUtil.showInfoDialogExample(this, "微微想对乘客说", "好的", strs, new SelviFenInfoDialog.DialogListener() {
			@Override
			public void onSure() {

			}
		});
	}
	
	/**
	 * An empty or null r_type gives 1. A numeric one is used as is, and an unparsable non-empty
	 * one gives 0 because i keeps its initial value. For example, "5" gives 5, "" gives 1 and "x"
	 * gives 0. A null route leaves mRouteType unchanged.
	 */
	private void initRouteType(Route mRoute) {
		if (mRoute != null) {
			int i = 0;
			try {
				i = Integer.parseInt(mRoute.getR_type());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			mRouteType = TextUtils.isEmpty(mRoute.getR_type()) ? 1 : i;
		}
	}

	private void reFillRoute() {
		if (receiveRoute != null) {
			// Stops later location messages from overwriting the refilled start.
			useLocAddr = false;
			tvCityS.setText(receiveRoute.getR_start_city());
			etStart.setText(receiveRoute.getR_start_place());
			tvCityD.setText(receiveRoute.getR_end_city());
			etDestination.setText(receiveRoute.getR_end_place());
			// A stored count of 0 or less is shown and submitted as 1.
			personSum = receiveRoute.getPerson_sum();
			if(personSum <= 0){
				personSum = 1;
			}
			setCircleValue(false, personSum + "人乘", "person_sum");

			if (mStartAddr == null) {
				mStartAddr = new Address();
			}

			if (mDestinationAddr == null) {
				mDestinationAddr = new Address();
			}

			mStartAddr.setCity("" + receiveRoute.getR_start_city());
			mStartAddr.setAddress(receiveRoute.getR_start_place());
			// x holds latitude and y holds longitude, the same layout saveRoute writes.
			// Non-numeric coordinate strings make parseDouble throw.
			mStartAddr.setLatitude(Double.parseDouble(receiveRoute.getR_start_x()));
			mStartAddr.setLongitude(Double.parseDouble(receiveRoute.getR_start_y()));

			mDestinationAddr.setCity("" + receiveRoute.getR_end_city());
			mDestinationAddr.setAddress(receiveRoute.getR_end_place());
			mDestinationAddr.setLatitude(Double.parseDouble(receiveRoute.getR_end_x()));
			mDestinationAddr.setLongitude(Double.parseDouble(receiveRoute.getR_end_y()));

			// Starts the search, then the price chain for the refilled route.
			getDriverLine(mStartAddr, mDestinationAddr);
		}
	}

	/**
	 * Restores the endpoints last written by saveAddr. If the located city differs from the saved
	 * start or end city, it falls back to the current location instead of the saved addresses.
	 */
	private void autoFillAddr() {
		Gson gson = new Gson();
		Address start = gson.fromJson(preferencesUtil.getString("p_g_s_addr"), Address.class);
		Address end = gson.fromJson(preferencesUtil.getString("p_g_e_addr"), Address.class);
		String currentCity = LocationService.currentCity;
		if (start != null && end != null) {
			useLocAddr = false;
			if (!TextUtils.isEmpty(start.getCity())) {
				// Only a non-empty located city can trigger the fallback. Without a location fix,
				// the saved pair is used as is.
				if (!TextUtils.isEmpty(currentCity) && !currentCity.equals(start.getCity())) {
					// 当前城市和起点城市不相等
					setCurrentAddr(currentCity);
				} else if (!TextUtils.isEmpty(currentCity) && !currentCity.equals(end.getCity())) {
					// 当前城市和终点城市不相等
					setCurrentAddr(currentCity);
				} else {
					mStartAddr = Address.copy(start);
					mDestinationAddr = Address.copy(end);
					etStart.setText(mStartAddr.getAddress());
					tvCityS.setText(mStartAddr.getCity());
					etDestination.setText(mDestinationAddr.getAddress());
					tvCityD.setText(mDestinationAddr.getCity());
				}
			}

		}

		// Runs whenever both saved entries parse, even if the branch above left the addresses
		// unchanged.
		if (start != null && end != null) {
			getDriverLine(mStartAddr, mDestinationAddr);
		}

	}

	/**
	 * Both city labels move to currentCity. The destination's address text and coordinates are
	 * left as they were.
	 */
	private void setCurrentAddr(String currentCity) {
		tvCityS.setText(currentCity);
		tvCityD.setText(currentCity);

		mStartAddr.setCity(currentCity);
		mDestinationAddr.setCity(currentCity);
		if (!TextUtils.isEmpty(LocationService.currentAddr)) {
			etStart.setText(LocationService.currentAddr);
			mStartAddr.setAddress(LocationService.currentAddr);
			mStartAddr.setLatitude(LocationService.currentLatitude);
			mStartAddr.setLongitude(LocationService.currentLongtitude);
		}
	}

	/**
	 * Done in onResume so the insurance circle is refreshed after returning from
	 * InsuranceActivity. It is blue only when the user has both an insured ID number and an
	 * insured real name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		User user = SelviFenApplication.getInstance().getUser_2();
		if (null != user && !TextUtils.isEmpty(user.getU_id_number_ins()) && !TextUtils.isEmpty(user.getU_real_name_ins())) {
			setCircleValue(false, "拼车险", "insurance");
		} else {
			setCircleValue(true, "拼车险", "insurance");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_passenger_release_route_change:
			changeOnOff();
			break;

		case R.id.vv_pay_tips: {
			showDialog();
		}
		break;

		case R.id.activity_passenger_release_route_commit: {
			changePage();
		}
		break;

		// The dialog opens with the current choice. Picking one sets basePrice to sum_price or
		// mPrice and redraws the total. For example, with sum_price 30, mPrice 20 and thankPrice
		// 5, choosing to share shows 35, and declining shows 25.
		case R.id.activity_passenger_release_route_is_together_layout:
			IsTogetherFragmentDialog dialog = new IsTogetherFragmentDialog();
			Bundle bundleIsTogether = new Bundle();
			bundleIsTogether.putBoolean("is_together", carpool_type);
			dialog.setArguments(bundleIsTogether);
			dialog.setOnIsTogetherChoose(new IsTogetherFragmentDialog.OnIsTogetherChoose() {
				
				@Override
				public void isTogether(boolean isTogether) {
					carpool_type = isTogether;
					if(carpool_type){
						basePrice = sum_price;
						tvIstogether.setText("愿意合乘");
					}else{
						basePrice = mPrice;
						tvIstogether.setText("不愿合乘");
					}
					tvPrice.setText("" + (basePrice + thankPrice));
				}
			});
			
			
			dialog.show(getSupportFragmentManager(), "IsTogetherFragmentDialog");
			break;

		case R.id.activity_passenger_release_route_person_sum_layout:

			SelectNumFragmentDialog dialog2 = new SelectNumFragmentDialog(4, "同行人数");
			dialog2.setOnSelectNumBrancketListener(new SelectNumFragmentDialog.OnSelectNumBrancketListener() {
				@Override
				public void onSelectNumBrancket(int value) {
					// The chosen count is kept for submission and does not trigger a new price
					// request.
					personSum = value;
					setCircleValue(false, value + "人乘", "person_sum");

				}
			});
			dialog2.show(this.getSupportFragmentManager(), "selectNumFragmentDialog");
			break;
		case R.id.activity_passenger_release_route_insurance_layout:
			// No result is awaited here; onResume updates the insurance circle on return.
			Intent intent = new Intent(this, InsuranceActivity.class);
			intent.putExtra("from_which", "PassengerReleaseRoute");
			this.startActivity(intent);
			break;
		case R.id.activity_passenger_release_route_remark_layout:

			intent = new Intent(this, RemarkActivity.class);
			// The remark comes back under request code 70.
			startActivityForResult(intent, 70);

			break;
		case R.id.activity_passenger_release_route_thankpay_layout:
			// The toast does not stop the dialog from opening. Instead, the callback ignores the
			// choice while either address field is empty.
			if (TextUtils.isEmpty(etStart.getText().toString().trim()) || TextUtils.isEmpty(etDestination.getText().toString().trim())) {
				this.showToast("请将信息填写完整再加感谢费哦");
			}
			SelectNumFragmentDialog dialog3 = new SelectNumFragmentDialog(50, "感谢费");
			dialog3.setOnSelectNumBrancketListener(new SelectNumFragmentDialog.OnSelectNumBrancketListener() {
				@Override
				public void onSelectNumBrancket(int value) {
					if (TextUtils.isEmpty(etStart.getText().toString().trim()) || TextUtils.isEmpty(etDestination.getText().toString().trim())) {
						return;
					}
					// The total becomes basePrice plus the fee. For example, a basePrice of 20
					// with a fee of 5 shows 25.
					thankPrice = value;
					setCircleValue(false, "+" + value + "元", "thank_pay");
					tvPrice.setText("" + (basePrice + thankPrice));
				}
			});
			dialog3.show(this.getSupportFragmentManager(), "selectNumFragmentDialog");

			break;
		case R.id.activity_release_route_time:
			// The choice is stored raw for compare and the Route, and a readable form from
			// DateUtil is shown.
			mTimeSelectDialog = new TimeSelectDialog(this, timeString);
			mTimeSelectDialog.setOnTimeSeletedListener(new TimeSelectDialog.OnTimeSeletedListener() {
				@Override
				public void getTimeNoDate(String time) {
					PassengerReleaseRouteActivity.this.timeString = time;
					etGoTime.setText(DateUtil.getDateDescription(time));
				}
			});
			break;
		case R.id.activity_release_route_s_city:
			// Reselecting a city makes the start unconfirmed. The picker gets the located city, or
			// the stored loc_city when no fix exists.
			isStartOk = false;
			intent = new Intent(this, CitySelectActivity.class);
			String curCity = LocationService.currentCity;
			if(TextUtils.isEmpty(curCity)){
				curCity = preferencesUtil.getString("loc_city");
			}
			intent.putExtra("city", curCity);
			this.startActivityForResult(intent, 80);
			break;
		case R.id.activity_release_route_start:
			// The picker receives the start city label and the current start address. The result
			// returns under code 20.
			intent = new Intent(this, PutInAddrActivity.class);
			intent.putExtra("current_city", tvCityS.getText().toString().trim());
			intent.putExtra("start_or_end", "start");
			intent.putExtra("address", mStartAddr);
			this.startActivityForResult(intent, 20);
			break;
		case R.id.activity_release_route_d_city:
			// Same as the start city, but for the destination, with request code 90.
			isDestiOk = false;
			intent = new Intent(this, CitySelectActivity.class);
			curCity = LocationService.currentCity;
			if(TextUtils.isEmpty(curCity)){
				curCity = preferencesUtil.getString("loc_city");
			}
			intent.putExtra("city", curCity);
			this.startActivityForResult(intent, 90);
			break;
		case R.id.activity_release_route_destination:
			// Destination counterpart of the start picker; the result returns under code 30.
			intent = new Intent(this, PutInAddrActivity.class);
			intent.putExtra("current_city", tvCityD.getText().toString().trim());
			intent.putExtra("address", mDestinationAddr);
			intent.putExtra("start_or_end", "end");
			this.startActivityForResult(intent, 30);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result carrying extras is handled. A cancelled pick leaves the form
		// untouched.
		if (data != null && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				if (20 == requestCode) {
					Address address = (Address) bundle.get("address");
					if (address != null) {
						mStartAddr = address;
						etStart.setText(mStartAddr.getAddress());
						// The old price is invalidated until the new search and price request
						// complete.
						mPrice = 0;
						// A picked address from another city also updates the city label. Location
						// updates stop overwriting the start.
						if (!TextUtils.equals(tvCityS.getText().toString().trim(), mStartAddr.getCity())) {
							tvCityS.setText(mStartAddr.getCity());
							useLocAddr = false;
						}
						useLocAddr = false;
						isStartOk = true;
						// Both flags are set only by picks made on this screen. A refilled or
						// located destination alone does not make the price visible here.
						if(isStartOk && isDestiOk){
							tvPrice.setVisibility(View.VISIBLE);
						}else{
							tvPrice.setVisibility(View.GONE);
						}
						if (mStartAddr != null && mDestinationAddr != null) {
							//重新设置起点后重新计算价格
							getDriverLine(mStartAddr, mDestinationAddr);
						}
					}
				} else if (30 == requestCode) {
					Address address = (Address) bundle.get("address");
					if (address != null) {
						mDestinationAddr = address;
						etDestination.setText(mDestinationAddr.getAddress());
						mPrice = 0;
						if (!TextUtils.equals(tvCityD.getText().toString().trim(), mDestinationAddr.getCity())) {
							tvCityD.setText(mDestinationAddr.getCity());
							useLocAddr = false;
						}
						isDestiOk = true;
						if(isStartOk && isDestiOk){
							tvPrice.setVisibility(View.VISIBLE);
						}else{
							tvPrice.setVisibility(View.GONE);
						}
						if (mStartAddr != null && mDestinationAddr != null) {
							//重新设置终点后，重新计算价格
							getDriverLine(mStartAddr, mDestinationAddr);
						}
					}
				} else if (70 == requestCode) {
					// An empty remark returns the circle to gray. The previous mRemark is kept.
					String s = (String) bundle.get("remark");
					if (!TextUtils.isEmpty(s)) {
						mRemark = s;
						setCircleValue(false, "已留言", "remark");
					} else {
						setCircleValue(true, "留个言", "remark");

					}
				} else if (80 == requestCode) {
					String city = (String) bundle.get("city");
					// Only a city different from the label clears the start. The address text and
					// fee are reset, and placeholder price texts are shown until new endpoints are
					// priced.
					if (!TextUtils.isEmpty(city) && !TextUtils.equals(city, tvCityS.getText().toString().trim())) {
						Address.clearAddrStr(mStartAddr);
						etStart.setText("");
						tvCityS.setText(city);
						mStartAddr.setCity(city);
						isStartOk = false;
						tvPrice.setVisibility(View.GONE);
						setCircleValue(true, "感谢费", "thank_pay");
						thankPrice = 0;
						tvPriceMsg.setText("约0km,打车约¥14");
						tvMaxCoupon.setText("¥0");
						useLocAddr = false;
					}
				} else if (90 == requestCode) {
					String city = (String) bundle.get("city");
					if (!TextUtils.isEmpty(city) && !TextUtils.equals(city, tvCityD.getText().toString().trim())) {
						Address.clearAddrStr(mDestinationAddr);
						etDestination.setText("");
						tvCityD.setText(city);
						mDestinationAddr.setCity(city);
						isDestiOk = false;
						tvPrice.setVisibility(View.GONE);
						setCircleValue(true, "感谢费", "thank_pay");
						thankPrice = 0;
						tvPriceMsg.setText("约0km,打车约 ¥14");
						tvMaxCoupon.setText("¥0");
						useLocAddr = false;

					}
				}

				// This can re-show the price hidden above. For example, if a received route filled
				// both fields, picking a new start shows the price even though isDestiOk is false.
				// After a city change, the cleared field keeps it hidden.
				String start = etStart.getText().toString().trim();
				String end = etDestination.getText().toString().trim();

				if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
					tvPrice.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Releases the receiver registered in onCreate and the route search object.
		super.onDestroy();
		this.unregisterReceiver(locReceiver);
		mSearch.destroy();
	}

	/**
	 * Receives the server price for the current endpoints and recomputes every price field shown
	 * on screen.
	 */
	private final ServerCallBack getPriceAsyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			try {
				// Parsing can throw JSON, response or session errors. Response errors show the
				// server message, and a JSON error leaves the fields partly updated.
				Map<String, String> priceInfo = ServerDataParseUtil.getPrice(content);

				String maxCouponStr = priceInfo.get("max_coupon");// 最多可使用优惠券的钱数
				String distanceStr = priceInfo.get("r_distance");
				String priceStr = priceInfo.get("r_price");
				String price_taxi = priceInfo.get("taxi_price");// 打车的参考价格
				int max_coupon = NumberFormatUtil.string2Int(maxCouponStr, 0);

				tvMaxCoupon.setText("¥" + max_coupon);
				// mPrice is cleared and then increased by r_price, so it equals the parsed price.
				mPrice = 0;
				mDistance = NumberFormatUtil.string2Double(distanceStr, "0.0");
				// The taxi price and trip price are truncated to int. For example, 23.8 shows as
				// 23.
				int taxiPrice = (int) NumberFormatUtil.string2Double(price_taxi, "");
				String msgString = "约" + mDistance + "km,打车约¥" + taxiPrice;
				tvPriceMsg.setText(msgString);
				mPrice += (int) NumberFormatUtil.string2Double(priceStr, "");
				basePrice = mPrice;
				tvPrice.setText("" + mPrice);
				
				String is_intercity_str = priceInfo.get("is_intercity");
				String sum_price_str = priceInfo.get("sum_price");
				sum_price = (int) NumberFormatUtil.string2Double(sum_price_str, "");
				
				// On entering intercity, the shared-ride selector is shown and sharing defaults to
				// true. On leaving it, the selector is hidden and sharing is forced to false. With
				// no change, the user's earlier choice is kept.
				boolean old_is_intercity = is_intercity;
				is_intercity = "1".equals(is_intercity_str)?true:false;
				if(old_is_intercity && !is_intercity){
					rlIntercityIsTogehther.setVisibility(View.GONE);
					basePrice = mPrice;
					carpool_type = false;
				}else if(!old_is_intercity && is_intercity){
					rlIntercityIsTogehther.setVisibility(View.VISIBLE);
					basePrice = sum_price;
					carpool_type = true;
				}
				
				
				// For example, with sum_price 30, mPrice 20 and carpool_type true, basePrice is
				// 30.
				basePrice = carpool_type ? sum_price : mPrice;
				// A new price drops any thank-you fee and grays out its circle.
				thankPrice = 0;
				setCircleValue(true, "感谢费", "thank_pay");
				tvPrice.setText("" + (basePrice + thankPrice));

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A network failure only shows a toast. The previous price stays on screen.
			showToast("网络不给力？稍后再试试...");
		}
	};
	/**
	 * True until the user picks or swaps an address, or a route is refilled. While true, location
	 * messages overwrite the start.
	 */
	private boolean useLocAddr = true;//还可以获取当地地址

	/**
	 * Message 40 carries the searched route's driving distance as a Double.
	 */
	private Handler searchRouteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 40: total driving distance of the searched route
			if (msg.what == 40) {
				double distance = (Double) msg.obj;
				mDistance = distance;
				// A zero distance sends no price request, so the previous price stays.
				if (distance != 0) {
					// Uses the endpoints as they are when the result arrives, not when the search
					// started.
					getRoutePrice(distance, mStartAddr.getLatitude(), mStartAddr.getLongitude(), mDestinationAddr.getLatitude(), mDestinationAddr.getLongitude());
				}
			}
		}
	};
	/**
	 * Server sum_price, used as the base price when carpool_type is true.
	 */
	private int sum_price;
	/**
	 * Receives Address objects from locReceiver. While useLocAddr holds, the start becomes a copy
	 * of the location and both city labels follow it. The destination keeps its address. No route
	 * search is started here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (useLocAddr) {
				Address address = (Address) msg.obj;
				etStart.setText(address.getAddress());
				tvCityS.setText(address.getCity());
				tvCityD.setText(address.getCity());
				mStartAddr = Address.copy(address);
				mDestinationAddr.setCity(address.getCity());
			}
		}
	};

	/**
	 * Sends the distance, the four coordinates and both city labels as strings, and the reply goes
	 * to getPriceAsyncHttpResponseHandler. Any exception while starting the request is caught, and
	 * no price update follows.
	 */
	private void getRoutePrice(double distance, double lat_s, double lon_s, double lat_d, double lon_d) {
		try {
			ServerDataAccessUtil.getPrice("" + distance, "" + lat_s, "" + lon_s, "" + lat_d, "" + lon_d, tvCityS.getText().toString().trim(), tvCityD.getText().toString().trim(),
					getPriceAsyncHttpResponseHandler);
		} catch (Exception e) {
		}
	}

	/**
	 * Swaps the endpoints through copies, so neither field ends up sharing an object. It also
	 * stops location updates and reprices the reversed route.
	 */
	private void changeOnOff() {

		if (mStartAddr == null) {
			mStartAddr = new Address();
		}

		if (mDestinationAddr == null) {
			mDestinationAddr = new Address();
		}

		useLocAddr = false;
		Address origin = Address.copy(mStartAddr);
		Address destina = Address.copy(mDestinationAddr);
		mStartAddr = Address.copy(destina);
		mDestinationAddr = Address.copy(origin);

		etStart.setText(mStartAddr.getAddress());
		etDestination.setText(mDestinationAddr.getAddress());

		tvCityS.setText(mStartAddr.getCity());
		tvCityD.setText(mDestinationAddr.getCity());
		if (mStartAddr != null && mDestinationAddr != null) {
			getDriverLine(mStartAddr, mDestinationAddr);
		}

	}

	/**
	 * Validates first; saveRoute validates again before showing its dialog.
	 */
	private void changePage() {
		if (checkReleaselineParams()) {
			saveRoute();

		}
	}

	/**
	 * Route built when the confirmation dialog is accepted, then passed to
	 * PassengerFindCarActivity.
	 */
	private Route mRoute;

	/**
	 * The displayed total (basePrice + thankPrice) is read back from tvPrice as an integer, and an
	 * empty text counts as 0.
	 */
	private void saveRoute() {
		boolean isOk = checkReleaselineParams();
		if (isOk) {
			int i;
			if (TextUtils.isEmpty(tvPrice.getText().toString().trim()))
				i = 0;
			else
				i = (Integer.valueOf(tvPrice.getText().toString().trim()));

			ArrayList<String> messages = new ArrayList<String>();
			messages.add("时间：" + etGoTime.getText().toString());
			messages.add("起点：" + etStart.getText().toString());
			messages.add("终点：" + etDestination.getText().toString());
			messages.add("分摊费用：" + i + "元");

			final int totalPrice = i;

			// Nothing is built or saved until the user confirms; the other button only closes the
			// dialog.
			VVDialogUtil.showListInfoExample(this.getActivity(), "请确认信息", messages, "确认", "返回修改", new SelviFenInfoDialog.DialogListener() {
				@Override
				public void onSure() {
					mRoute = new Route();
					// A received route with an id keeps that id and its driver_sum.
					if (receiveRoute != null && !TextUtils.isEmpty(receiveRoute.getR_id())) {
						mRoute.setR_id(receiveRoute.getR_id());
						mRoute.setDriver_sum(receiveRoute.getDriver_sum());
					}
					mRoute.setR_start_place(mStartAddr.getAddress());
					mRoute.setR_start_city(tvCityS.getText().toString().trim());
					mRoute.setR_start_x(mStartAddr.getLatitude() + "");
					mRoute.setR_start_y(mStartAddr.getLongitude() + "");

					mRoute.setR_end_place(mDestinationAddr.getAddress());
					mRoute.setR_end_city(tvCityD.getText().toString().trim());
					mRoute.setR_end_x(mDestinationAddr.getLatitude() + "");
					mRoute.setR_end_y(mDestinationAddr.getLongitude() + "");

					mRoute.setR_person_type("1");
					mRoute.setR_type(mRouteType+"");
					mRoute.setR_price(totalPrice + "");
					mRoute.setR_pay_type("1");
					mRoute.setR_distance(mDistance + "");
					mRoute.setR_start_off_time(timeString);
					// A remark without "谢" gets " 谢谢！" appended. For example, "请准时" becomes "请准时
					// 谢谢！". A null or empty remark is stored unchanged.
					if (!TextUtils.isEmpty(mRemark) && !mRemark.contains("谢")) {
						mRoute.setR_remark(mRemark + " 谢谢！");
					} else {
						mRoute.setR_remark(mRemark);
					}
					// Only type 5 attaches the invited user's id, and it reads friendInfo.
					if (mRouteType == 5) {
						mRoute.setU_id(friendInfo.getU_id());
					}
					mRoute.setIs_intercity(is_intercity==true?"1":"0");
					mRoute.setCarpool_type(carpool_type==true?"1":"0");
					mRoute.setPerson_sum(personSum);
					mRoute.setShow_start_off_time(etGoTime.getText().toString().trim());
					preferencesUtil.putString("remark_content", "");
					Logger.d(TAG, "-->" + Address.toString(mStartAddr));
					Logger.d(TAG, "--<" + Address.toString(mDestinationAddr));
					// Persists both endpoints for autoFillAddr before leaving the screen.
					saveAddr();
					Intent intent = new Intent(PassengerReleaseRouteActivity.this, PassengerFindCarActivity.class);
					intent.putExtra("route", mRoute);
					startActivity(intent);
					PassengerReleaseRouteActivity.this.finish();
				}
			});

		}
	}

	/**
	 * Checks run in order: start city, start text, start coordinate, destination city, destination
	 * text, destination coordinate, time, lead time, then price. Only the first failure is
	 * toasted.
	 */
	private boolean checkReleaselineParams() {
		boolean isOk = false;
		if (TextUtils.isEmpty(tvCityS.getText().toString())) {
			Toast.makeText(this.getActivity(), "起点城市不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(etStart.getText().toString())) {
			Toast.makeText(this.getActivity(), "起点不能为空", Toast.LENGTH_SHORT).show();
		} else if (mStartAddr.getLatitude() <= 0 || mStartAddr.getLatitude() <= 0) {
			Toast.makeText(this.getActivity(), "起点坐标为0，请检查您的定位权限", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(tvCityD.getText().toString())) {
			Toast.makeText(this.getActivity(), "终点城市不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(etDestination.getText().toString())) {
			Toast.makeText(this.getActivity(), "终点不能为空", Toast.LENGTH_SHORT).show();
		} else if (mDestinationAddr.getLatitude() <= 0 || mDestinationAddr.getLatitude() <= 0) {
			Toast.makeText(this.getActivity(), "终点坐标为0，请检查您的定位权限", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(etGoTime.getText().toString())) {
			Toast.makeText(this.getActivity(), "出发时间不能为空", Toast.LENGTH_SHORT).show();
		} else if (compare(timeString, System.currentTimeMillis()) / 1000 / 60 < 15) {
			Toast.makeText(this.getActivity(), "请提前15分钟预约", Toast.LENGTH_SHORT).show();
		} else {
			String ptxt = tvPrice.getText().toString().trim();
			// A non-numeric price text would make parseInt throw. Zero or less is rejected.
			int price = TextUtils.isEmpty(ptxt) ? 0 : Integer.parseInt(ptxt);
			if (price <= 0) {
				Toast.makeText(this, "价格不低于0元", Toast.LENGTH_LONG).show();
			} else {
				isOk = true;
			}
		}

		return isOk;
	}

	/**
	 * Returns the departure time minus now, in milliseconds, in the default time zone; negative
	 * means the time is in the past. onTime must match the pattern.
	 */
	public static long compare(String onTime, long now) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = null;
		try {
			d1 = df.parse(onTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// java.sql.Date extends java.util.Date, so getTime returns now unchanged.
		Date d2 = new java.sql.Date(now);
		Long diff = new Long(d1.getTime() - d2.getTime());
		return diff;
	}

	/**
	 * type selects the circle. isGray matters only for insurance, remark and thank_pay, while
	 * is_together and person_sum are always drawn blue. An unknown type changes nothing.
	 */
	private void setCircleValue(boolean isGray, String txt, String type) {
		switch (type) {
		case "is_together":
			rlIsTogetherLayout.setBackgroundResource(R.drawable.circle_stroke_light_blue);
			tvIstogether.setText(txt);
			tvIstogether.setTextColor(this.getResources().getColor(R.color.p_relase_route_blue_txt));
			ivIsTogether.setImageResource(R.drawable.p_is_together_pressed);
			break;
		case "person_sum":
			rlPersonNumLayout.setBackgroundResource(R.drawable.circle_stroke_light_blue);
			tvPersonNum.setText(txt);
			tvPersonNum.setTextColor(this.getResources().getColor(R.color.p_relase_route_blue_txt));
			ivPersonNumIcon.setImageResource(R.drawable.p_person_num_pressed_icon);
			break;
		case "insurance":
			if (isGray) {
				rlInsuranceLayout.setBackgroundResource(R.drawable.circle_stroke_gray);
				tvInsuanrce.setText(txt);
				tvInsuanrce.setTextColor(this.getResources().getColor(R.color.p_relase_route_gray_txt));
				ivInsuranceIcon.setImageResource(R.drawable.p_insurance_icon);
			} else {
				rlInsuranceLayout.setBackgroundResource(R.drawable.circle_stroke_light_blue);
				tvInsuanrce.setText(txt);
				tvInsuanrce.setTextColor(this.getResources().getColor(R.color.p_relase_route_blue_txt));
				ivInsuranceIcon.setImageResource(R.drawable.p_insurance_pressed_icon);
			}
			break;
		case "remark":
			if (isGray) {
				rlRemarkLayout.setBackgroundResource(R.drawable.circle_stroke_gray);
				tvRemark.setText(txt);
				tvRemark.setTextColor(this.getResources().getColor(R.color.p_relase_route_gray_txt));
				ivRemarkIcon.setImageResource(R.drawable.p_remark_icon);
			} else {
				rlRemarkLayout.setBackgroundResource(R.drawable.circle_stroke_light_blue);
				tvRemark.setText(txt);
				tvRemark.setTextColor(this.getResources().getColor(R.color.p_relase_route_blue_txt));
				ivRemarkIcon.setImageResource(R.drawable.p_remark_pressed_icon);
			}
			break;
		case "thank_pay":
			if (isGray) {
				rlThankPayLayout.setBackgroundResource(R.drawable.circle_stroke_gray);
				tvThankPay.setText(txt);
				tvThankPay.setTextColor(this.getResources().getColor(R.color.p_relase_route_gray_txt));
				ivThankPayIcon.setImageResource(R.drawable.p_thank_pay_icon);
			} else {
				rlThankPayLayout.setBackgroundResource(R.drawable.circle_stroke_light_blue);
				tvThankPay.setText(txt);
				tvThankPay.setTextColor(this.getResources().getColor(R.color.p_relase_route_blue_txt));
				ivThankPayIcon.setImageResource(R.drawable.p_thank_pay_pressed_icon);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Writes both endpoints as Gson JSON under the keys autoFillAddr reads.
	 */
	private void saveAddr() {
		Gson gson = new Gson();
		preferencesUtil.putString("p_g_s_addr", gson.toJson(mStartAddr));
		preferencesUtil.putString("p_g_e_addr", gson.toJson(mDestinationAddr));
	}
}
