/*
 * Shows the drivers matched to the passenger route passed in the intent, and lets the passenger
 * call a driver, pay a deposit or swap drivers. On load, getRouteMatch requests the matches and
 * its callback either binds them through ChangerDriverAdapter or shows the error frame. The
 * change-driver button first fetches the deposit status, which picks the swap allowance from two
 * stored limits. If the passenger confirms, the per-direction counter is saved, the swap request
 * is sent, and on success the match list is reloaded. Route data, the counters and the last-bound
 * match are fields shared by these callbacks.
 */
package com.selvifen.sfc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.squareup.picasso.Picasso;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.sfc.model.RouteMatchInfo;
import com.selvifen.sfc.model.RoutesListBean;
import com.selvifen.sfc.widget.SFC_AlertDialog;
import com.selvifen.sfc.widget.SFC_AlertDialogCall;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.CircleImageView;

import java.util.List;

import org.json.JSONException;

/**
 * @Description 查看搭车路线中车主的信息
 * 
 */
public class SFC_CheckDriverInfoActivity extends BaseActivity implements OnClickListener {

	protected static final String TAG = "CheckDriverInfoActivity";
	private ListView lv_matchDriver;

	/** 路线列表 */
	private List<RouteMatchInfo> routeMatchList;
	/** 路线信息实体 */
	private RouteMatchInfo routeMatchInfo;
	/**
	 * First entry of routeMatchList, taken when the deposit icon is tapped and passed to
	 * SecurityPaymentsActivity.
	 */
	private RouteMatchInfo routeMatchInfoz;
	/** 路线列表适配器 */
	private ChangerDriverAdapter changerDriverAdapter;
	/**
	 * Passenger route read from the "MineRoute" extra; its id is sent with both the match and the
	 * swap requests, so it must be non-null before either is called.
	 */
	private RoutesListBean mineRouteInfo;

	/**
	 * Shown in place of ll_content when a request fails; bt_reload inside it repeats the match
	 * request.
	 */
	private FrameLayout fl_loadError;
	private Button bt_reload;

	private LinearLayout ll_content;

	/** 车主头像 */
	private CircleImageView civ_avatar;
	/** 车主昵称 */
	private TextView tv_nickName;
	/** 始发地 */
	private TextView tv_startCity;
	/** 目的地 */
	private TextView tv_endCity;
	/** 出发时间 */
	private TextView tv_goTime;
	/** 打电话 */
	private ImageView iv_callPhone;
	/** 可更换车主次数 */
	private int countTimes;
	/**
	 * Swap limits loaded in initBefore; the deposit status decides which one becomes countTimes.
	 */
	private int passTimesNoGA;
	private int passengerTimesGA;
	/**
	 * Swaps already used per trip direction, persisted under "countNumHome" and "countNumBack".
	 */
	private int countNumHome;
	private int countNumBack;
	private PreferencesService preferencesService;

	/** 获取路线列表 */
	private ServerCallBack getRouteMatchServerCallBack = new ServerCallBack() {

		@Override
		public void onStart() {
			showPoressDialog("获取匹配路线");
		}

		// Binds a fresh adapter each time, so a reload after a swap replaces the rows.
		@Override
		public void onSuccess(String content) {
			Logger.i(TAG, content);
			try {
				dismissProgressDialog();
				// The success layout is shown before parsing. An empty or null list removes the
				// adapter that was set before.
				setSuccessLayout();
				// Parse errors show the error frame, a ResponseException closes the screen, and an
				// invalid session shows a toast and the error frame.
				routeMatchList = ServerDataParseUtil.getRouteMatch(content);
				if (routeMatchList != null && routeMatchList.size() > 0) {

					changerDriverAdapter = new ChangerDriverAdapter();
					lv_matchDriver.setAdapter(changerDriverAdapter);
				} else {
					routeMatchInfo = null;
					lv_matchDriver.setAdapter(null);
				}
			} catch (JSONException e) {
				dismissProgressDialog();
				setErrorLayout();
			} catch (ResponseException e) {
				dismissProgressDialog();
				showToast(e.getErrorMessage());
				finish();
			} catch (SessionInvalidException e) {
				dismissProgressDialog();
				showToast(e.getErrorMessage());
				setErrorLayout();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			dismissProgressDialog();
			setErrorLayout();
			Logger.i(TAG, content);
		}
	};

	/** 获取新车主接口 */
	private ServerCallBack changeDriverServerCallBack = new ServerCallBack() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();
			try {
				String result = ServerDataParseUtil.getChangeDriver(content);
				// Only this exact result text triggers a reload of the matches; any other result
				// leaves the list unchanged with no message.
				if ("乘客更换车主成功".equals(result)) {
					getRouteMatch(mineRouteInfo);
				}
			} catch (JSONException e) {
				dismissProgressDialog();
			} catch (ResponseException e) {
				dismissProgressDialog();
				showToast(e.getErrorMessage());
				finish();
			} catch (SessionInvalidException e) {
				dismissProgressDialog();
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			dismissProgressDialog();
			Logger.i(TAG, content);
			showToast(content);
		}
	};
	/**
	 * Handles the deposit status fetched when the change-driver button is pressed, and builds the
	 * swap dialog from it.
	 */
	private ServerCallBack obtainCashDepositServerCallBack = new ServerCallBack() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			try {
				dismissProgressDialog();
				setSuccessLayout();
				String status = ServerDataParseUtil.getCashDeposit(content);
				// Unpaid, refunding, refunded and default statuses use the no-deposit limit, and
				// paid or refundable ones use the deposit limit. Any other status keeps the
				// previous countTimes, which starts at 0.
				if ("NONPAY".equals(status) || "REFUNDING".equals(status) || "REFUNDED".equals(status)
						|| "DEFAULT".equals(status)) {
					countTimes = passTimesNoGA;
				} else if ("PAYED".equals(status) || "CAN_REFUND".equals(status)) {
					countTimes = passengerTimesGA;
				}
				// Without a bound match there is no direction to check, so no dialog is built.
				if (routeMatchInfo == null) {
					return;
				}
				final SFC_AlertDialog sfc_AlertDialog = new SFC_AlertDialog(getActivity(), false);
				if ("home".equals(routeMatchInfo.getWay())) {
					// A stored -1 is treated as zero swaps used.
					countNumHome = preferencesService.getInt("countNumHome");
					if (countNumHome == -1) {
						countNumHome = 0;
					}
					// Example: countTimes 3 and countNumHome 1 gives the title "仅有2次" and two
					// buttons. Confirming raises the count to 2, saves it, then sends the swap
					// request.
					if (countNumHome < countTimes) {
						sfc_AlertDialog.setTitle("仅有" + (countTimes - countNumHome) + "次更换机会");
						sfc_AlertDialog.setMessage("更换后将通知车主并更换另");
						sfc_AlertDialog.setMessage2("一位车主");
						sfc_AlertDialog.setLeftButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
								sfc_AlertDialog.dismiss();
							}
						});
						sfc_AlertDialog.setRightButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								sfc_AlertDialog.dismiss();
								countNumHome++;
								preferencesService.putInt("countNumHome", countNumHome);
								changerDriver();
							}
						});
					} else {
						// When the allowance is used up, the same text is set without buttons;
						// with countTimes 0 and nothing used, the title reads 0 remaining.
						sfc_AlertDialog.setTitle("仅有" + (countTimes - countNumHome) + "次更换机会");
						preferencesService.putInt("countNum", countNumHome);
						sfc_AlertDialog.setMessage("更换后将通知车主并更换另");
						sfc_AlertDialog.setMessage2("一位车主");
					}
				} else if ("back".equals(routeMatchInfo.getWay())) {
					// Same flow as the home branch, but it keeps a separate counter for return
					// trips.
					countNumBack = preferencesService.getInt("countNumBack");
					if (countNumBack == -1) {
						countNumBack = 0;
					}
					if (countNumBack < countTimes) {
						sfc_AlertDialog.setTitle("仅有" + (countTimes - countNumBack) + "次更换机会");
						sfc_AlertDialog.setMessage("更换后将通知车主并更换另");
						sfc_AlertDialog.setMessage2("一位车主");
						sfc_AlertDialog.setLeftButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
								sfc_AlertDialog.dismiss();
							}
						});
						sfc_AlertDialog.setRightButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								sfc_AlertDialog.dismiss();
								countNumBack++;
								preferencesService.putInt("countNumBack", countNumBack);
								changerDriver();
							}
						});
					} else {
						sfc_AlertDialog.setTitle("仅有" + (countTimes - countNumBack) + "次更换机会");
						preferencesService.putInt("countNumBack", countNumBack);
						sfc_AlertDialog.setMessage("更换后将通知车主并更换另");
						sfc_AlertDialog.setMessage2("一位车主");
					}
				}

			} catch (JSONException e) {
				dismissProgressDialog();
				e.printStackTrace();
			} catch (ResponseException e) {
				dismissProgressDialog();
				showToast(e.getErrorMessage());
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				dismissProgressDialog();
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			dismissProgressDialog();
			Logger.i(TAG, content);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBefore();
		initViews();
		initData();
	}

	/**
	 * Runs before initViews, so the match request is sent before lv_matchDriver and the layout
	 * fields exist; its callbacks depend on those fields.
	 */
	private void initBefore() {
		preferencesService = PreferencesService.getInstance(this);
		mineRouteInfo = (RoutesListBean) getIntent().getSerializableExtra("MineRoute");
		getRouteMatch(mineRouteInfo);

		// These limits are read once per activity instance, so later changes to the stored values
		// apply only after the screen is opened again.
		passTimesNoGA = preferencesService.getInt("passTimesNoGA");
		passengerTimesGA = preferencesService.getInt("passengerTimesGA");
	}

	/** 获得路线列表接口 */
	private void getRouteMatch(RoutesListBean mineRouteInfo) {
		// Dereferences mineRouteInfo directly, so the "MineRoute" extra is needed for this call.
		ServerDataAccessUtil.obtainRouteMatch(mineRouteInfo.getR_id(), mineRouteInfo.getR_user_type(),
				getRouteMatchServerCallBack);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.sfc_activity_check_driver_info);
		setCommonTitle("顺路的车主");
		lv_matchDriver = (ListView) findViewById(R.id.lv_matchDriver);
		// Both buttons route to onClick in this class, switched on view id.
		findViewById(R.id.bt_changeDriver).setOnClickListener(this);
		findViewById(R.id.iv_cashDeposit).setOnClickListener(this);

		fl_loadError = (FrameLayout) findViewById(R.id.fl_loadError);
		bt_reload = (Button) findViewById(R.id.bt_reload);
		bt_reload.setOnClickListener(this);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_reload:
			// Reload is skipped when no route arrived in the intent.
			if (mineRouteInfo != null) {
				getRouteMatch(mineRouteInfo);
			}
			break;
		case R.id.iv_cashDeposit:
			// Only the first match is offered for the deposit, and nothing happens while the list
			// is empty.
			if (routeMatchList != null && routeMatchList.size() > 0) {
				routeMatchInfoz = routeMatchList.get(0);
				if (routeMatchInfoz != null) {
					Intent intent = new Intent(this, SecurityPaymentsActivity.class);
					intent.putExtra("RouteMatchInfoz", routeMatchInfoz);
					// The deposit amount depends on the passenger's distance: over 500 gives 100,
					// and 500 or less, or an unparseable value (left at 0), gives 50.
					double distance = 0;
					try {
						distance = Double.valueOf(mineRouteInfo.getR_distance());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}// 乘客路程
					if (distance > 500) {
						intent.putExtra("money", 100);
					} else {
						intent.putExtra("money", 50);
					}
					startActivity(intent);
				}
			}

			break;
		case R.id.bt_changeDriver:
			// A swap always goes through the deposit status first, so the allowance is checked
			// against fresh data.
			getCashDeposit();
			break;
		}
	}

	/** 更换车主 */
	private void changerDriver() {
		getChangeDriver();
	}

	/** 获取更换车主的接口 */
	private void getChangeDriver() {
		// The progress dialog is dismissed in changeDriverServerCallBack on both success and
		// failure.
		showPoressDialog("正在切换车主");
		ServerDataAccessUtil.obtainChangeDriver(mineRouteInfo.getR_id(), changeDriverServerCallBack);
	}

	/**
	 * Reads routeMatchList directly, so the list must not be replaced with null while this adapter
	 * is set.
	 */
	class ChangerDriverAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return routeMatchList.size();
		}

		@Override
		public Object getItem(int position) {
			return routeMatchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// routeMatchInfo is overwritten on every bind, so later reads of this field, including
			// the home/back check in the deposit callback, see the row bound most recently rather
			// than the tapped one.
			routeMatchInfo = routeMatchList.get(position);

			Logger.i("适配器::", routeMatchInfo.toString());

			// A new row is inflated on every call without reusing convertView, and the civ_avatar
			// through iv_callPhone fields end up pointing at the last row built.
			View view = LayoutInflater.from(SFC_CheckDriverInfoActivity.this).inflate(
					R.layout.sfc_activity_check_driver_info_item, null);
			civ_avatar = (CircleImageView) view.findViewById(R.id.civ_avatar);
			tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
			tv_startCity = (TextView) view.findViewById(R.id.tv_startCity);
			tv_endCity = (TextView) view.findViewById(R.id.tv_endCity);
			tv_goTime = (TextView) view.findViewById(R.id.tv_goTime);
			iv_callPhone = (ImageView) view.findViewById(R.id.iv_callPhone);

			// Rows stay blank when no passenger route was passed in.
			if (mineRouteInfo != null) {
				if (!TextUtils.isEmpty(routeMatchInfo.getPic())) {
					Picasso.with(SFC_CheckDriverInfoActivity.this)
							.load(routeMatchInfo.getPic()).into(civ_avatar);
				}
				// Sex "2" adds the female honorific, and "1" or any other value adds the male one.
				if ("1".equals(routeMatchInfo.getSex())) {
					tv_nickName.setText(routeMatchInfo.getSalution() + "先生");
				} else if ("2".equals(routeMatchInfo.getSex())) {
					tv_nickName.setText(routeMatchInfo.getSalution() + "女士");
				} else {
					tv_nickName.setText(routeMatchInfo.getSalution() + "先生");
				}

				tv_startCity.setText(routeMatchInfo.getDepartCity());
				tv_endCity.setText(routeMatchInfo.getTargetCity());
				
				// The depart time is split on "-" into year, month and day to get the lunar date.
				// If that fails, lunarDate falls back to the raw text.
				String [] goTimesplit = null;
				String lunarDate = null;
				String GoTime =routeMatchInfo.getDepartTime();
				try {
					goTimesplit = GoTime.split("-");
					SFC_LunarCalendar lunar = new SFC_LunarCalendar();
					lunarDate = lunar.getLunarDate(Integer.parseInt(goTimesplit[0]), Integer.parseInt(goTimesplit[1]), Integer.parseInt(goTimesplit[2]), false);
				} catch (Exception e) {
						lunarDate = GoTime;
					e.printStackTrace();
				}
				// If the split failed or gave fewer than three parts, this throws and the row
				// shows just the raw time followed by "出发".
				try {
					tv_goTime.setText(goTimesplit[0] + "年" + goTimesplit[1] + "月"
							+ goTimesplit[2] + "日"

							+ " (" + lunarDate + ")" + " 出发");
				} catch (Exception e) {
					tv_goTime.setText( GoTime + " 出发");
					e.printStackTrace();
				}
				
				// Captured per row, so each call icon dials its own driver even though
				// routeMatchInfo changes later.
				final String moblieNo = routeMatchInfo.getMoblieNo();
				iv_callPhone.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final SFC_AlertDialogCall sfc_AlertDialog = new SFC_AlertDialogCall(getActivity(), false);
						sfc_AlertDialog.setTitle(moblieNo);
						sfc_AlertDialog.setLeftButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
								sfc_AlertDialog.dismiss();
							}
						});
						sfc_AlertDialog.setRightButton("呼叫", new OnClickListener() {
							@Override
							public void onClick(View v) {
								sfc_AlertDialog.dismiss();
								callPhone(moblieNo);
							}
						});
					}
				});

			}
			return view;
		}
	}

	/**
	 * Empty or null numbers are ignored; otherwise a direct-call intent for a tel: URI is started.
	 */
	public void callPhone(String phone) {

		if (!TextUtils.isEmpty(phone)) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			startActivity(intent);
		}
	}

	/**
	 * Swaps the error frame and content area; setSuccessLayout does the reverse, and both reset
	 * the title.
	 */
	private void setErrorLayout() {
		setCommonTitle("顺路的车主");
		fl_loadError.setVisibility(View.VISIBLE);
		ll_content.setVisibility(View.GONE);
	}

	private void setSuccessLayout() {
		setCommonTitle("顺路的车主");
		fl_loadError.setVisibility(View.GONE);
		ll_content.setVisibility(View.VISIBLE);
	}

	/**
	 * The progress text matches the swap step because this request is its first stage;
	 * obtainCashDepositServerCallBack dismisses it.
	 */
	private void getCashDeposit() {
		showPoressDialog("正在切换车主");
		ServerDataAccessUtil.obtainCashDeposit(obtainCashDepositServerCallBack);
	}
}
