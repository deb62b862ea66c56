/*
 * Shows one of several fragments in a single container, chosen from the route status the server
 * returns. onCreate maps the stored "from" preference to an identity code, puts a loading fragment
 * in place and starts the route-status request. The callback stores five parsed counts in
 * preferences, then judgeToFragment picks the publish, identity-mismatch or route-list fragment,
 * or an error page. Fragment swaps happen only while isAfterOnResume is true; a status or error
 * that arrives while paused is held in pendingRouteStatus or pendingError and replayed in
 * onResumeFragments. The error page and the route-list fragment call back into this activity to
 * reload.
 */
package com.selvifen.sfc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.sfc.fragment.SFC_LoadErrorFragment;
import com.selvifen.sfc.fragment.SFC_LoadUnknownFragment;
import com.selvifen.sfc.fragment.SFC_MineRouteFragment;
import com.selvifen.sfc.fragment.SFC_OneIdentityFragment;
import com.selvifen.sfc.fragment.SFC_PublishRouteFragment;
import com.selvifen.sfc.model.RoutesListBean;
import com.selvifen.sfc.model.SFC_RouteStatusInfo;
import com.selvifen.user.model.ClearLoginStatus;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 
 * @ClassName: SFC_InStatusActivity
 * @Description: 根据路线状态,展示不同的界面
 * 
 */

public class SFC_InStatusActivity extends BaseActivity implements SFC_LoadErrorFragment.OnErrorPagerReloadListener, SFC_MineRouteFragment.OnRequestMineRouteList_ErrorListener {

	protected static final String TAG = "SFC_InStatusActivity";

	/**
	 * Identity code sent with the request and compared with the first route's user type: "2" when
	 * the stored "from" is "owner", "1" when it is "passenger", otherwise left null.
	 */
	private String isIdentity;
	private SFC_PublishRouteFragment sfc_PublishHomePathFragment;
	private SFC_MineRouteFragment mineRouteFragment;
	private SFC_LoadErrorFragment sfc_LoadErrorFragment;
	private SFC_LoadUnknownFragment sfc_LoadUnknownFragment;
	private PreferencesService preferencesService;
	private Button bt_reload;

	// 未发布路线：顺风车屋顶
	private final int NO_ROUTE_CAR_ROOF = 606;
	// 有路线
	private final int ROUTE_MINE_CENTER = 607;
	// 未登录
	private final int NO_ROUTE_NO_LOGIN = 608;

	/**
	 * Set to the screen chosen last by the publish and list paths, and on list errors.
	 */
	private int currentFragment = NO_ROUTE_NO_LOGIN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferencesService = PreferencesService.getInstance(this);
		String spFrom = preferencesService.getString("from");
		if ("owner".equals(spFrom)) {
			isIdentity = "2";
		} else if ("passenger".equals(spFrom)) {
			isIdentity = "1";
		}
		// Views are set up before the request so the loading fragment fills fl_content while the
		// request is pending.
		initViews();
		initBefore();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 请求网络
	 */
	private void initBefore() {
		startProgressDialog(this, "获取顺风车数据");
		// The result arrives in obtainSFC_RouteStatusCallBack, and each of its outcomes closes
		// this dialog.
		ServerDataAccessUtil.obtainSFC_RouteStatus(isIdentity, obtainSFC_RouteStatusCallBack);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.sfc_activity_in_status);
		sfc_LoadUnknownFragment = new SFC_LoadUnknownFragment();
		// commitAllowingStateLoss lets the swap go through even if the activity state has already
		// been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, sfc_LoadUnknownFragment).commitAllowingStateLoss();
	}

	@Override
	public void initData() {
	}

	/**
	 * 网络返回数据后显示对应界面
	 * 
	 * @param sfc_RouteStatus
	 */
	protected void judgeToFragment(SFC_RouteStatusInfo sfc_RouteStatus) {
		// A null status shows the error page. Otherwise only the route list decides: an empty list
		// opens publishing, and a non-empty list compares isIdentity with the first route's user
		// type. For example, isIdentity "2" with type "1" opens the identity fragment, while "2"
		// with "2" opens the route list. A null list matches no branch, so the current fragment
		// stays.
		if (sfc_RouteStatus == null) {
			setErrorPager();
		} else if (sfc_RouteStatus.getRoutes() != null && sfc_RouteStatus.getRoutes().size() == 0) {
			// 当返回的路线集合大小为0的时候，显示发布路线界面
			toPublishRouteFragment(sfc_RouteStatus);
		} else if (sfc_RouteStatus.getRoutes() != null && sfc_RouteStatus.getRoutes().size() > 0 && !isIdentity.equals(((RoutesListBean) sfc_RouteStatus.getRoutes().get(0)).getR_user_type())) {
			// 当获取的信息类型与一开始的标识不一致的时候，显示不同模式的界面
			toOneIdentityFragment();
		} else if (sfc_RouteStatus.getRoutes() != null && sfc_RouteStatus.getRoutes().size() > 0 && isIdentity.equals(((RoutesListBean) sfc_RouteStatus.getRoutes().get(0)).getR_user_type())) {
			// 显示路线列表
			toMineRouteListFragment(sfc_RouteStatus);
		}
	}

	private void toOneIdentityFragment() {
		SFC_OneIdentityFragment sfc_OneIdentityFragment = new SFC_OneIdentityFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, sfc_OneIdentityFragment).commitAllowingStateLoss();
	}

	/**
	 * 显示发布主页
	 */
	private void toPublishRouteFragment(SFC_RouteStatusInfo sfc_RouteStatus) {
		currentFragment = NO_ROUTE_CAR_ROOF;
		sfc_PublishHomePathFragment = new SFC_PublishRouteFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("from", 601);
		// The publish fragment gets the whole status as a Serializable argument.
		bundle.putSerializable("sfc_RouteStatus", sfc_RouteStatus);
		sfc_PublishHomePathFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, sfc_PublishHomePathFragment).commitAllowingStateLoss();
	}

	/**
	 * 显示有路线的列表
	 */
	private void toMineRouteListFragment(SFC_RouteStatusInfo sfc_RouteStatus) {
		currentFragment = ROUTE_MINE_CENTER;
		mineRouteFragment = new SFC_MineRouteFragment();
		Bundle args = new Bundle();
		args.putSerializable("sfc_RouteStatus", sfc_RouteStatus);
		mineRouteFragment.setArguments(args);
		// A failed list request inside the fragment comes back here through
		// onError_RequestMineRouteList.
		mineRouteFragment.setOnRequestMineRouteList_ErrorListener(this);
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		beginTransaction.replace(R.id.fl_content, mineRouteFragment);
		beginTransaction.commitAllowingStateLoss();
	}

	/**
	 * Each time it is shown, a new error fragment is created and wired to onErrorPagerReload.
	 */
	public void setErrorPager() {
		// While not resumed, the error page is deferred to the next resume.
		if (isAfterOnResume) {
			sfc_LoadErrorFragment = new SFC_LoadErrorFragment();
			sfc_LoadErrorFragment.setOnErrorPagerReloadListener(this);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, sfc_LoadErrorFragment).commitAllowingStateLoss();
		} else {
			pendingError = true;
		}
	}

	@Override
	public void onErrorPagerReload() {
		// Reloading repeats the whole route-status request, not only the list.
		getMineRouteList();
	}

	@Override
	public void onError_RequestMineRouteList() {
		currentFragment = ROUTE_MINE_CENTER;
		setErrorPager();
	}

	public void getMineRouteList() {
		// The loading fragment is swapped in only while resumed. The request starts either way,
		// and a result that arrives while paused is held for replay.
		if (isAfterOnResume) {
			sfc_LoadUnknownFragment = new SFC_LoadUnknownFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, sfc_LoadUnknownFragment).commitAllowingStateLoss();
		}
		initBefore();
	}

	private ServerCallBack obtainSFC_RouteStatusCallBack = new ServerCallBack() {

		@Override
		public void onSuccess(String content) {
			try {
				stopProgressDialog();
				SFC_RouteStatusInfo sfc_RouteStatus = ServerDataParseUtil.getSFC_RouteStatus(content);
				// Each count defaults to 0 when its string is null or not numeric, because
				// Integer.parseInt throws NumberFormatException in both cases. One bad field
				// therefore does not stop the others or the choice of screen.
				int backTimes = 0, homeTimes = 0, driverLimits = 0, passTimesNoGA = 0, passengerTimesGA = 0;
				try {
					backTimes = Integer.parseInt(sfc_RouteStatus.getBackTimes());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					homeTimes = Integer.parseInt(sfc_RouteStatus.getHomeTimes());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					driverLimits = Integer.parseInt(sfc_RouteStatus.getDriverLimits());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					passTimesNoGA = Integer.parseInt(sfc_RouteStatus.getPassTimesNoGA());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					passengerTimesGA = Integer.parseInt(sfc_RouteStatus.getPassengerTimesGA());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// All five values are written on every successful parse, so zeros overwrite
				// earlier stored counts when fields fail to parse.
				preferencesService.putInt("backTimes", backTimes);
				preferencesService.putInt("homeTimes", homeTimes);
				preferencesService.putInt("driverLimits", driverLimits);
				preferencesService.putInt("passTimesNoGA", passTimesNoGA);
				preferencesService.putInt("passengerTimesGA", passengerTimesGA);

				Logger.i("", "==" + sfc_RouteStatus.toString());
				// A response that arrives while paused is kept and replayed on resume.
				if (isAfterOnResume) {
					judgeToFragment(sfc_RouteStatus);
				} else {
					pendingRouteStatus = sfc_RouteStatus;
				}
			} catch (JSONException e) {
				stopProgressDialog();
				// A response that cannot be parsed is handled like a network failure.
				setErrorPager();
				e.printStackTrace();
			} catch (ResponseException e) {
				stopProgressDialog();
				showToast(e.getErrorMessage());
				// session无效
				if ("session无效或用户不存在".equals(e.getErrorMessage())) {
					SelviFenApplication.getInstance().toIndexClearLoginStatus();
					EventBus.getDefault().post(new ClearLoginStatus());
				}
			} catch (SessionInvalidException e) {
				stopProgressDialog();
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			stopProgressDialog();
			setErrorPager();
			Logger.d(TAG, content);
		}

		@Override
		public void onStart() {
		}

	};

	/**
	 * True from onResumeFragments until the next onPause or onStop. Every fragment swap in this
	 * class checks it first.
	 */
	private boolean isAfterOnResume = false;

	/**
	 * Holds at most one status, so a newer response overwrites an older one that has not been
	 * replayed yet.
	 */
	private SFC_RouteStatusInfo pendingRouteStatus;
	private boolean pendingError;

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		isAfterOnResume = true;
		Logger.d(TAG, "isAfterOnResume");
		// A pending error is replayed before a pending status, so when both are set the status
		// screen is committed last and is the one shown.
		if (pendingError) {
			pendingError = false;
			setErrorPager();
		}
		if (pendingRouteStatus != null) {
			SFC_RouteStatusInfo status = pendingRouteStatus;
			pendingRouteStatus = null;
			judgeToFragment(status);
		}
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
	}

}
