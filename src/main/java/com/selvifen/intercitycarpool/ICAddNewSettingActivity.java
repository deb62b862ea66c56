/*
 * Builds and saves an intercity filter made of a departure time, a route and a name of up to seven
 * characters. Tapping the time opens a time dialog seeded by getDefaultTime and stores the pick in
 * dateString. Tapping the route fetches routes near the current location, builds a start-to-end
 * selection dialog, and resolves the chosen city pair to r_id. Save checks both labels, sends
 * r_id, a type derived from dateString, the name and the time, and finishes once the reply parses.
 */
package com.selvifen.intercitycarpool;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.activity.WebActivity;
import com.selvifen.common.Constant;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.map.location.LocationService;
import com.selvifen.model.intercity.BetweenCityModel;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.view.ICRouteSelectDialog;
import com.selvifen.view.ICTimeSelectDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ICAddNewSettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_set_time;
	private TextView tv_set_route;
	private EditText et_set_name;
	private TextView tv_count;
	private Button btn_save;

	/**
	 * Set only by the route dialog callback; null until a route is chosen.
	 */
	private String r_id;

	/**
	 * The field, not the same-named parameter of the TextWatcher methods; afterTextChanged writes
	 * it for the counter.
	 */
	private int count = 0;

	private ICTimeSelectDialog mTimeDialog = null;

	private ICRouteSelectDialog mDialog;
	/**
	 * Null until a time is picked; seeds the time dialog and decides the type sent on save.
	 */
	private String dateString = null;

	/**
	 * Routes from the last non-empty response, kept to map the chosen city names back to a route
	 * id.
	 */
	private List<BetweenCityModel> mICRoutes = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ic_add_new_selection);

		initViews();
		initData();

	}

	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		}, "新增筛选条件", null, null);

		tv_set_time = (TextView) findViewById(R.id.tv_set_time);
		tv_set_route = (TextView) findViewById(R.id.tv_set_route);
		et_set_name = (EditText) findViewById(R.id.et_set_name);
		tv_count = (TextView) findViewById(R.id.tv_count);
		btn_save = (Button) findViewById(R.id.btn_save);

		tv_set_time.setOnClickListener(this);
		tv_set_route.setOnClickListener(this);
		btn_save.setOnClickListener(this);

		et_set_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Pasting nine characters gives count 7 and setText with the first seven, which
				// runs afterTextChanged again with length 7, so the cut does not repeat and the
				// counter reads 7/7.
				count = s.length();
				if (count > 7) {
					count = 7;
					et_set_name.setText(s.toString().substring(0, 7));
				}
				tv_count.setText(count + "/7");
				CharSequence charSequence = s;
				// Editable extends Spannable, so the cast holds; this puts the cursor at the end
				// of the text.
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
		});

		TextView txtInterCityRoute = (TextView) findViewById(R.id.txt_apply_intercity_route);
		txtInterCityRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("url", "http://api3.carpool.example/feedback/form");
				intent.putExtra("title", "筛选条件新增");
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_set_time:
			// 选择时间
			/**
			 * 出发时间到达时间可以为空，默认去 08:00 18:00
			 */
			dateString = getDefaultTime(1, dateString);

			mTimeDialog = new ICTimeSelectDialog(ICAddNewSettingActivity.this, dateString, false);
			mTimeDialog.setOnTimeSeletedListener(new ICTimeSelectDialog.OnTimeSeletedListener() {

				@Override
				public void getTimeNoDate(String time, boolean go) {
					// The raw time is kept for saving; the label shows a fixed text when go is
					// true and the formatted time otherwise.
					dateString = time;
					if (go) {
						tv_set_time.setText("马上走");
					} else {
						tv_set_time.setText(DateUtil.getTime(dateString));
					}
				}

			});
			break;
		case R.id.tv_set_route:

			// Routes are fetched on every tap, using the current coordinates from
			// LocationService's static fields.
			ServerDataAccessUtil.getIntercityRoute(LocationService.currentLongtitude + "",
					LocationService.currentLatitude + "", getICRouteAsyncHttpResponseHandler);

			break;
		case R.id.btn_save:
			// 保存数据
			if (checkParams()) {
				// Type "0" when no time is stored and "1" once one is.
				String type = "0";
				if (!TextUtils.isEmpty(dateString)) {
					type = "1";
				}
				try {
					ServerDataAccessUtil.addIntercity(r_id, type, et_set_name.getText().toString().trim(), dateString,
							addICRouteAsyncHttpResponseHandler);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("保存失败");
				}
			}
			break;
		}
	}

	private boolean checkParams() {
		// Checks the on-screen labels rather than r_id or dateString.
		if (TextUtils.isEmpty(tv_set_time.getText().toString())) {
			showToast("时间不能为空");
			return false;
		}

		if (TextUtils.isEmpty(tv_set_route.getText().toString())) {
			showToast("路线不能为空");
			return false;
		}
		
		return true;
	}

	private final ServerCallBack getICRouteAsyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			List<BetweenCityModel> icRoutes;
			try {
				icRoutes = ServerDataParseUtil.getIntercityRoute(content);

				// A null or empty list leaves the previous routes and dialog in place.
				if (null != icRoutes && icRoutes.size() > 0) {
					mICRoutes = icRoutes;
					Map<String, ArrayList<String>> icRouteMap = ServerDataParseUtil.getIntericityRouteAddrs(icRoutes);
					if (null != icRouteMap && icRouteMap.keySet().size() > 0) {

						mDialog = new ICRouteSelectDialog(ICAddNewSettingActivity.this, icRouteMap);
						mDialog.setOnRouteSeletedListener(new ICRouteSelectDialog.OnRouteSeletedListener() {

							@Override
							public void getResult(String s, String e) {
								tv_set_route.setText(s + "—>" + e);
								// The loop does not stop at a match, so the last route with both
								// names wins; with no match, r_id keeps its earlier value.
								for (int i = 0; i < mICRoutes.size(); i++) {
									BetweenCityModel route = mICRoutes.get(i);
									if (route.getS_c_name().equals(s) && route.getE_c_name().equals(e)) {
										r_id = route.getR_id();
									}
								}
							}

						});
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
				// A response error shows its message; JSON and session errors are only printed.
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {

		}

	};

	private final ServerCallBack addICRouteAsyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			try {
				ServerDataParseUtil.addIntercity(content);
				// The screen closes only when parsing succeeds; each exception leaves it open with
				// a toast.
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("保存失败");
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

		}

	};

	/**
	 * 
	 * @param typeRoute
	 *            1 代表出发时间， 2代表到达时间
	 */
	private String getDefaultTime(int typeRoute, String dateStr) {
		// Type 1 defaults to 8:00:00 and type 2 to 18:00:00 on Constant.DEFAULT_DATE; a non-empty
		// dateStr comes back unchanged, and any other type yields null.
		String timeString = null;
		if (typeRoute == 1) {
			// 出发时间
			if (TextUtils.isEmpty(dateStr)) {
				// Builds the date, a space and the clock time, so the default has the same
				// date-plus-time shape as a picked value.
				timeString = new StringBuffer().append(Constant.DEFAULT_DATE).append(" ").append("8:00:00").toString();
			} else {
				timeString = dateStr;
			}
		} else if (typeRoute == 2) {
			// 到达时间
			if (TextUtils.isEmpty(dateStr)) {
				timeString = new StringBuffer().append(Constant.DEFAULT_DATE).append(" ").append("18:00:00").toString();
			} else {
				timeString = dateStr;
			}
		}
		return timeString;
	}
}
