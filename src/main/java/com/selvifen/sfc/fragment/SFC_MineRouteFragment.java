/*
 * Shows the user's own ride-share routes, handed in through the fragment arguments, and sends each
 * tap to the next screen based on the route's user type and match state. The list, the adapter and
 * the add-route button share the routes field and the isWay field: the adapter sets isWay while
 * binding rows, and the button handler reads it. The host must be SFC_InStatusActivity, because
 * every onResume after the first asks it to fetch the list again. The edit and add actions swap
 * SFC_PublishRouteFragment into the host's R.id.fl_content.
 */
package com.selvifen.sfc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.sfc.activity.SFC_CheckDriverInfoActivity;
import com.selvifen.sfc.activity.SFC_InStatusActivity;
import com.selvifen.sfc.activity.SFC_LunarCalendar;
import com.selvifen.sfc.activity.SFC_OnTheWayActivity;
import com.selvifen.sfc.model.RoutesListBean;
import com.selvifen.sfc.model.SFC_RouteStatusInfo;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;

import java.lang.reflect.Field;
import java.util.List;

public class SFC_MineRouteFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "SFC_MineRouteFragment";
	private ListView lv_mineRoute;
	private View view;
	private List<RoutesListBean> routes;
	private MineRouteAdapter routeAdapter;
	private Button bt_addBackRoute;
	private String isWay; // 判断是否为回家或返程
	private String isIdentity; // 判断当前身份.乘客\车主
	private RoutesListBean routesListBean;
	private OnRequestMineRouteList_ErrorListener onRequestMineRouteList_ErrorListener;
	/**
	 * False only while routes from the arguments are on screen; the first onResume then skips the
	 * reload and sets it, and later resumes call getMineRouteList on the host.
	 */
	private boolean isOnResume;

	public interface OnRequestMineRouteList_ErrorListener {
		public void onError_RequestMineRouteList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate so the identity is read from the stored "from" preference before the
		// view is built.
		initBefore();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.sfc_fragment_mine_sfc_route, null);
		initViews();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Maps the stored "from" value to the user type codes used on routes: "owner" gives "2" and
	 * "passenger" gives "1"; any other or missing value leaves isIdentity null.
	 */
	private void initBefore() {
		String spFrom = PreferencesService.getInstance(getActivity())
				.getString("from");
		if ("owner".equals(spFrom)) { // 车主身份
			isIdentity = "2";
		} else if ("passenger".equals(spFrom)) { // 乘客身份
			isIdentity = "1";
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isOnResume) {
			// The cast throws ClassCastException if the fragment sits in any other activity.
			SFC_InStatusActivity sfc_InStatusActivity = (SFC_InStatusActivity) getActivity();
			sfc_InStatusActivity.getMineRouteList();
		} else {
			isOnResume = true;
		}
	}

	@Override
	public void initViews() {
		setCommonTitle(view, "我的路线");

		lv_mineRoute = (ListView) view.findViewById(R.id.lv_mineRoute);
		bt_addBackRoute = (Button) view.findViewById(R.id.bt_addBackRoute);
		bt_addBackRoute.setOnClickListener(this);
		lv_mineRoute.setOnItemClickListener(this);

		// With no arguments there is no list to show, so the flag is set here and the first
		// onResume already requests the list.
		Bundle arguments = getArguments();
		if (arguments == null) {
			isOnResume = true;
			return;
		}
		SFC_RouteStatusInfo sfc_RouteStatus = (SFC_RouteStatusInfo) arguments
				.getSerializable("sfc_RouteStatus");
		// Without the status nothing is shown, so the flag is set and the first onResume requests the list.
		if (sfc_RouteStatus == null) {
			isOnResume = true;
			return;
		}
		if (sfc_RouteStatus.getRoutes() != null) {
			routes = sfc_RouteStatus.getRoutes();
			// An empty list gets no adapter, so getView never runs, addRouteButtonStatus is never
			// called and the button keeps its layout state.
			if (routes.size() > 0) {
				routeAdapter = new MineRouteAdapter();
				lv_mineRoute.setAdapter(routeAdapter);
			}
		}
	}

	/**
	 * 路线列表的添加路线的按钮状态
	 */
	protected void addRouteButtonStatus() {
		// Only called from getView, so routes is non-null here. With one route, isWay holds the
		// type of the last row bound, and the button offers the other direction: a "home" route
		// gives the return-trip text. Two routes hide the button, and sizes above two change
		// nothing.
		if (routes.size() == 0) {
			bt_addBackRoute.setVisibility(View.VISIBLE);
			bt_addBackRoute.setText("添加路线");
		} else if (routes.size() == 1) {
			if ("home".equals(isWay)) {
				bt_addBackRoute.setVisibility(View.VISIBLE);
				bt_addBackRoute.setText("添加返程路线");
			} else if ("back".equals(isWay)) {
				bt_addBackRoute.setVisibility(View.VISIBLE);
				bt_addBackRoute.setText("添加回家路线");
			}
		} else if (routes.size() == 2) {
			bt_addBackRoute.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		// Loads nothing itself; it only notifies the listener set through
		// setOnRequestMineRouteList_ErrorListener and does nothing when none is set.
		if (onRequestMineRouteList_ErrorListener != null) {
			onRequestMineRouteList_ErrorListener
					.onError_RequestMineRouteList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// position indexes routes directly, in the same order the adapter's getItem uses.
		routesListBean = routes.get(position);
		String userType = routesListBean.getR_user_type(); //用户身份type
		if ("2".equals(userType)) { // 当前用户是车主
			Logger.i(TAG, routesListBean.toString());
			String matchNum = routesListBean.getR_match_sum();
			// A missing or non-numeric match count stays 0, so the tap shows the waiting toast;
			// "3" parses to 3 and opens SFC_OnTheWayActivity with the route.
			int matchNumInts = 0;
			try {
				matchNumInts = Integer.parseInt(matchNum);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (matchNumInts > 0) { // 当前有乘客
				Intent intent = new Intent(getActivity(),
						SFC_OnTheWayActivity.class);
                intent.putExtra("MineRoute", routesListBean);
                startActivity(intent);
			} else {
				// 当前没有乘客
                CommonUtil.showToastShort("有同路的乘客出现会通知您");
			}
		} else if ("1".equals(userType)) { //当前用户是乘客.
            Logger.i(TAG, routesListBean.toString());
            String r_status = routesListBean.getR_status();
            // Statuses other than TO_MATCH and MATCHED, such as CANCELED, make the tap do nothing.
            if ("TO_MATCH".equals(r_status)) {//待匹配
                CommonUtil.showToastShort("有同路的车主出现会通知您");
            }else if ("MATCHED".equals(r_status)) {//已匹配.进入车主信息界面
                Intent intent = new Intent(getActivity(),SFC_CheckDriverInfoActivity.class);
                intent.putExtra("MineRoute", routesListBean);
                startActivity(intent);
            }
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_addBackRoute: // 添加路线,当前有一个路线时添加另一个方向的路线
			SFC_PublishRouteFragment publishRouteFragment = new SFC_PublishRouteFragment();
			Bundle bundle = new Bundle();
			// isWay comes from the last row the adapter bound: "home" sends from=602 and "back"
			// sends 601. If no row was bound, isWay is null and the bundle stays empty.
			if ("home".equals(isWay)) { //当前没有返程路线
				bundle.putInt("from", 602);
			} else if ("back".equals(isWay)) { //当前没有回家路线
				bundle.putInt("from", 601);
			}
			publishRouteFragment.setArguments(bundle);
			FragmentTransaction beginTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			// The fragment is replaced without addToBackStack, so Back does not return to this
			// list, unlike the edit path in the adapter. commitAllowingStateLoss lets the commit
			// run after the activity has saved its state, but the change may then be lost on
			// restore.
			beginTransaction.replace(R.id.fl_content, publishRouteFragment);
			beginTransaction.commitAllowingStateLoss();
			break;
		}
	}

	/**
	 * Reads the fragment's routes list on every call instead of keeping a copy. Its click handler
	 * serves the edit link in every row.
	 */
	class MineRouteAdapter extends BaseAdapter implements View.OnClickListener {
		/**
		 * Set on each getView; a failed parse there stores 0.
		 */
		private int matchNumInt;
		private String r_status; // r_status = TO_MATCH；待匹配,r_status =
									// MATCHED；已匹配,r_status = CANCELED；作废
		private ViewHolder viewHolder;

		@Override
		public int getCount() {
			return routes.size();
		}

		@Override
		public Object getItem(int position) {
			return routes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RoutesListBean routesListBean = routes.get(position);
			/** 当前的行程 */
			if (convertView == null) { // 当convertView为空的时候.
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.sfc_item_mine_route, null);
				// A new row caches its six TextViews in a holder stored as the view tag, so
				// recycled rows skip findViewById.
				viewHolder = new ViewHolder();
				viewHolder.tv_goStatus = (TextView) convertView
						.findViewById(R.id.tv_goStatus);
				viewHolder.tv_modify = (TextView) convertView
						.findViewById(R.id.tv_modify);
				viewHolder.tv_goTime = (TextView) convertView
						.findViewById(R.id.tv_goTime);
				viewHolder.tv_startCity = (TextView) convertView
						.findViewById(R.id.tv_startCity);
				viewHolder.tv_endCity = (TextView) convertView
						.findViewById(R.id.tv_endCity);
				viewHolder.tv_mineRouteStatus = (TextView) convertView
						.findViewById(R.id.tv_mineRouteStatus);
				convertView.setTag(viewHolder);
			} else { // 当convertView不为空的时候
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Binding a row also records its type in the fragment's isWay, which
			// addRouteButtonStatus and the add button read later. Types other than home or back
			// leave both the label and isWay unchanged.
			if ("home".equals(routesListBean.getR_type())) {
				isWay = "home";
				viewHolder.tv_goStatus.setText("回家");
			} else if ("back".equals(routesListBean.getR_type())) {
				isWay = "back";
				viewHolder.tv_goStatus.setText("返程");
			}
			// The start date is split on "-" into three integer parts for the lunar conversion. If
			// it is null, has fewer parts or holds non-digits, the caught exception leaves
			// lunarDate equal to the raw string, which is then shown twice.
			String departTime = routesListBean.getR_start_off_date();
			String lunarDate = departTime;
			try {
				String[] goTimesplit = departTime.split("-");
				lunarDate = new SFC_LunarCalendar().getLunarDate(Integer.parseInt(goTimesplit[0]),
						Integer.parseInt(goTimesplit[1]),
						Integer.parseInt(goTimesplit[2]), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// String.valueOf shows a null date as "null" here instead of throwing.
			viewHolder.tv_goTime.setText(new StringBuilder(String
					.valueOf(departTime)).append("(").append(lunarDate)
					.append(")").append("出发").toString());
			viewHolder.tv_startCity.setText(routesListBean.getR_start_city());
			viewHolder.tv_endCity.setText(routesListBean.getR_end_city());
			String userType = routesListBean.getR_user_type(); // 车主或者乘客
			String matchNum = routesListBean.getR_match_sum();
			try {
				matchNumInt = Integer.parseInt(matchNum);
			} catch (NumberFormatException e) {
				matchNumInt = 0;
				e.printStackTrace();
			}
			// Owners are shown by match count and passengers by status. A CANCELED route or an
			// unknown user type sets nothing, so a recycled row keeps the previous row's status
			// text and color.
			if ("2".equals(userType)) { // 当前是车主身份
				if (matchNumInt > 0) { // 当前有乘客
					viewHolder.tv_mineRouteStatus.setTextColor(getResources().getColor(R.color.mineRouteYellow));
					viewHolder.tv_mineRouteStatus.setText("已匹配到同路的乘客");
				} else {
					viewHolder.tv_mineRouteStatus.setTextColor(getResources().getColor(R.color.mineRouteGray));
					viewHolder.tv_mineRouteStatus.setText("有同路的乘客出现会通知您");
				}
			} else if ("1".equals(userType)) { // 当前是乘客身份
				r_status = routesListBean.getR_status();
				if ("TO_MATCH".equals(r_status)) { // 待匹配
					viewHolder.tv_mineRouteStatus.setTextColor(getResources().getColor(R.color.mineRouteGray));
					viewHolder.tv_mineRouteStatus.setText("有同路的车主出现会通知您");
				} else if ("MATCHED".equals(r_status)) { // 已匹配
					viewHolder.tv_mineRouteStatus.setTextColor(getResources().getColor(R.color.mineRouteYellow));
					viewHolder.tv_mineRouteStatus.setText("已匹配到同路的车主");
				} else if ("CANCELED".equals(r_status)) { // 作废

				}
			}
			// The route is stored under the R.id.mineRoute tag key so the shared click handler
			// knows which row's edit link was tapped, even after the row is recycled.
			viewHolder.tv_modify.setOnClickListener(this);
			viewHolder.tv_modify.setTag(R.id.mineRoute, routesListBean);
			// Runs on every row bind, so the button state is refreshed each time the list draws a
			// row.
			addRouteButtonStatus(); // 判断当前列表路线有无,控制添加路线按钮状态
			return convertView;
		}

		@Override
		public void onClick(View v) {
			RoutesListBean mineRouteInfo = (RoutesListBean) v
					.getTag(R.id.mineRoute);
			Logger.i(TAG, mineRouteInfo.toString());
			// The edit opens SFC_PublishRouteFragment with the route under "MineRouteInfo" and
			// adds it to the back stack named "publishRouteFragment", so Back returns to this
			// list.
			SFC_PublishRouteFragment publishRouteFragment = new SFC_PublishRouteFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("MineRouteInfo", mineRouteInfo);
			publishRouteFragment.setArguments(bundle);
			FragmentTransaction beginTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			beginTransaction.replace(R.id.fl_content, publishRouteFragment);
			beginTransaction.addToBackStack("publishRouteFragment");
			beginTransaction.commitAllowingStateLoss();
		}
	}

	private static class ViewHolder {
		TextView tv_goStatus, tv_modify, tv_goTime, tv_startCity, tv_endCity,
				tv_mineRouteStatus;
	}

	/**
	 * The listener must be set before initData runs, or initData has no one to notify.
	 */
	public void setOnRequestMineRouteList_ErrorListener(
			OnRequestMineRouteList_ErrorListener onRequestMineRouteList_ErrorListener) {
		this.onRequestMineRouteList_ErrorListener = onRequestMineRouteList_ErrorListener;
	}

	@Override
	public void onDetach() {
		// After the base detach, reflection sets the support Fragment's private
		// mChildFragmentManager field to null, so this instance keeps no child manager from the
		// attachment that just ended. If the field is missing or cannot be written, the
		// RuntimeException makes the detach fail with a crash.
		super.onDetach();
		try {
			Field childFManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFManager.setAccessible(true);
			childFManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
