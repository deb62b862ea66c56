/*
 * Shows the driver's routes fetched from the server and lets the driver open, toggle or delete
 * one. The list is fetched again on every resume, and the list callback replaces mRouteList and
 * builds a new adapter over that same list object. A tap opens the modify screen with the Route as
 * an extra. A long press opens a bottom popup with push toggle, modify, delete and cancel actions.
 * The toggle changes the cached status before the request, and the open and close callbacks then
 * either redraw the adapter or call initData to reload the list.
 */
package com.selvifen.route.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.adapter.MyRouteListAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.Route;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.SelviFenTipsDialog;

import java.util.List;

import org.json.JSONException;

/**
 * @ClassName DriverRouteListActivity
 * @Description 类描述：我的路线界面
 */
public class DriverRouteListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	protected static final String TAG = DriverRouteListActivity.class.getName();

	/**
	 * Stays null until the first non-empty reply, so it only shows after a successful fetch.
	 */
	private ListView mMyRouteListView;
	private MyRouteListAdapter myRouteAdapter;
	private List<Route> mRouteList;
	private TextView tvEmpty;
	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_route);

		// 初始化UI
		initViews();
	}

	// 初始化UI
	@Override
	public void initViews() {
		// 初始化标题
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				DriverRouteListActivity.this.finish();
			}

		}, "我的路线", "新增路线", new OnRightClickListener() {
			@Override
			public void onRightClick() {
				Intent intent=new Intent(DriverRouteListActivity.this,DriverReleaseRouteActivity.class);
				startActivity(intent);
			}

		});
		tvEmpty = (TextView) findViewById(R.id.tv_empty_data);
		mMyRouteListView = (ListView) findViewById(R.id.activity_my_route_list);
		mMyRouteListView.setOnItemClickListener(this);
		mMyRouteListView.setOnItemLongClickListener(this);

	}

	// 初始化数据
	@Override
	public void initData() {
		// The reply goes to driverRouteListAsyncHttpResponseHandler, which either fills the list
		// or shows the empty text.
		ServerDataAccessUtil.getRouteList("" + 2, driverRouteListAsyncHttpResponseHandler);
	}

	/**
	 * The fetch runs here rather than in onCreate, so the list also reloads when the driver comes
	 * back from the release or modify screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 拉取路线信息
		initData();
	}

	// 重写返回键事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, super.onKeyDown is never called: an open route popup is only dismissed, and
		// otherwise the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				// 如果路线操作弹窗显示
				mPopupWindow.dismiss();
			} else {
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 拉取路线信息
	private final ServerCallBack driverRouteListAsyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			try {
				List<Route> routeList = ServerDataParseUtil.getRouteList(content);
				// A null or empty list shows the empty message. A parse, response or session error
				// returns before any view change, so the screen keeps what it showed before.
				if (routeList != null && routeList.size() > 0) {

					tvEmpty.setVisibility(View.GONE);
					mMyRouteListView.setVisibility(View.VISIBLE);

					// The adapter is given this same list, so later status flips and removals on
					// mRouteList appear after notifyDataSetChanged.
					mRouteList = routeList;
					Logger.d(TAG, "routeList.size()=" + routeList.size());

					// 填充路线列表数据
					myRouteAdapter = new MyRouteListAdapter(DriverRouteListActivity.this, routeList);
					mMyRouteListView.setAdapter(myRouteAdapter);
				} else {
					mMyRouteListView.setVisibility(View.GONE);
					tvEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText(R.string.empty_myroute);
				}
			} catch (JSONException e) {
				Logger.d(TAG, content);
			} catch (ResponseException e) {
				showToast(e.getErrorMessage());
			}catch (SessionInvalidException e) {
	            showToast(e.getErrorMessage());
	        }
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Logger.d(TAG, content);
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mRouteList directly, which matches the rows because the adapter was
		// built over this list.
		Route route = mRouteList.get(position);
		if (route != null) {
			Intent intent = new Intent(DriverRouteListActivity.this, DriverModifyRouteActivity.class);
			intent.putExtra("route", route);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// 填充PopupWindow布局
		final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(DriverRouteListActivity.this).inflate(
				R.layout.pop_route_list, null);
		initLayout(layout, position);
		// The popup is kept in a field so the back key and each popup action can dismiss it.
		mPopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.setAnimationStyle(R.style.AnimBottom);
		// 如果不设置PopupWindow的背景,无论是点击外部区域还是Back键都无法关闭PopupWindow
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		return true;
	}

	private void initLayout(RelativeLayout layout, final int position) {

		TextView tv_route_off_on = (TextView) layout.findViewById(R.id.tv_route_off_on);
		TextView tv_route_modify = (TextView) layout.findViewById(R.id.tv_route_modify);
		TextView tv_route_delete = (TextView) layout.findViewById(R.id.tv_route_delete);
		TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);

		// A status of "0" counts as open. The value is read once when the popup is built, so the
		// label and the action match the status at the long press.
		final boolean is_open = "0".equals(mRouteList.get(position).getR_is_open());
		// 开关路线
		tv_route_off_on.setText(is_open ? "关闭路线推送" : "开启路线推送");
		tv_route_off_on.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// The cached status is flipped before the request is sent. A refused or failed
				// request reloads the list from the server; a successful reply redraws the adapter.
				if (is_open) {
					// 关闭路线
					mRouteList.get(position).setR_is_open("1");
					// An empty r_id is sent as 0. Otherwise it is parsed, so r_id "15" becomes
					// closeRoute(15), which sends "15".
					closeRoute((TextUtils.isEmpty(mRouteList.get(position).getR_id()) ? 0 : Integer.parseInt(mRouteList
							.get(position).getR_id())));
				} else {
					// 开启路线
					mRouteList.get(position).setR_is_open("0");
					openRoute((!TextUtils.isEmpty(mRouteList.get(position).getR_id()) ? Integer.parseInt(mRouteList
							.get(position).getR_id()) : 0));
				}
			}
		});

		// 修改路线
		tv_route_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Route route = mRouteList.get(position);
				if (route != null) {

					Intent intent = new Intent(DriverRouteListActivity.this, DriverModifyRouteActivity.class);
					intent.putExtra("route", route);
					startActivity(intent);
				}
			}
		});

		// 删除路线
		tv_route_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();

				VVDialogUtil.showTipsExample(DriverRouteListActivity.this, "确定删除此条路线？","哦，点错了", "删除", new SelviFenTipsDialog.DialogListener() {

					@Override
					public void onSure() {
						try {
							// The callback is built when the delete is confirmed, so it holds the
							// Route at this position at that moment.
							ServerDataAccessUtil.deleteRoute("" + mRouteList.get(position).getR_id(),
									new DriverDeleteRouteCallBack(position));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			}
		});
		// 取消
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

	}

	/**
	 * Handles the delete reply for one row. The route at the position is captured when the delete
	 * is confirmed and removed by identity when the reply arrives.
	 */
	private class DriverDeleteRouteCallBack implements ServerCallBack {

		private final Route route;

		public DriverDeleteRouteCallBack(int position) {
			// The constructor reads mRouteList, so it must run while the position is still valid
			// for the current list.
			this.route = mRouteList.get(position);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			try {
				boolean isOk = ServerDataParseUtil.getDeleteRouteResult(content);
				if (isOk) {
					// The adapter shares this list, so removing the item and then notifying is
					// enough to drop the row.
					mRouteList.remove(route);
					myRouteAdapter.notifyDataSetChanged();
					showToast("删除路线成功");
				} else {
					showToast("删除路线失败");
				}
			} catch (JSONException e) {
			} catch (ResponseException e) {
				showToast(e.getErrorMessage());
			}catch (SessionInvalidException e) {
	            showToast(e.getErrorMessage());
	        }
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Logger.d(TAG, content);
		}

	}

	/**
	 * The id is turned back into a string for the request. An exception thrown here is swallowed,
	 * so no callback runs and the flipped status stays on screen.
	 */
	private void closeRoute(int routeid) {
		try {
			ServerDataAccessUtil.closeRoute("" + routeid, new RouteCloseSeverCallBack());
		} catch (Exception e) {
		}
	}

	private void openRoute(int routeid) {
		try {
			ServerDataAccessUtil.openRoute("" + routeid, new RouteOpenSeverCallBack());
		} catch (Exception e) {
		}
	}

	/**
	 * On a true result, the flipped status is kept and redrawn. A false result, a parse error, a
	 * response error or a transport failure calls initData, which replaces the cached list and
	 * undoes the flip. A session error only shows a long toast.
	 */
	private class RouteCloseSeverCallBack implements ServerCallBack {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			try {
				boolean isClosed = ServerDataParseUtil.closeRoute(content);
				if (isClosed) {
					Toast.makeText(DriverRouteListActivity.this, "路线关闭,系统不再给您推荐订单", Toast.LENGTH_SHORT).show();
					myRouteAdapter.notifyDataSetChanged();
				} else {
					initData();
				}
			} catch (JSONException e) {
				initData();
			} catch (ResponseException e) {
				showToast(e.getErrorMessage());
				initData();
			}catch (SessionInvalidException e) {
		            	CommonUtil.showToastLong(e.getErrorMessage());
		        }
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Logger.d(TAG, content);
			initData();
		}

	}

	/**
	 * Mirrors the close callback. A confirmed open keeps the flipped status, and any other outcome
	 * except a session error reloads the list from the server.
	 */
	private class RouteOpenSeverCallBack implements ServerCallBack {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			try {
				boolean isOpen = ServerDataParseUtil.openRoute(content);
				if (isOpen) {
					Toast.makeText(DriverRouteListActivity.this, "路线开启", Toast.LENGTH_SHORT).show();
					myRouteAdapter.notifyDataSetChanged();
				} else {
					initData();
				}
			} catch (JSONException e) {
				initData();
			} catch (ResponseException e) {
				showToast(e.getErrorMessage());
				initData();
			}catch (SessionInvalidException e) {
	            	CommonUtil.showToastLong(e.getErrorMessage());
	        }
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Logger.d(TAG, content);
			initData();
		}

	}
}
