/*
 * Shows a pull-to-refresh list of DriverAndPassengerSayInfo entries fetched from the server one
 * page at a time, starting with a single empty placeholder entry until data arrives. A pull-down
 * resets pageIndex to 1 and reloads, and a pull-up requests the current pageIndex. The server
 * callback clears the accumulated saveInfoList for page 1, appends the parsed entries, advances
 * pageIndex only when the page had entries, and pushes the whole list to the one adapter. initData
 * runs the same first-page load with the refresh indicator shown, but only after initViews has
 * created the list view. Image taps in the adapter come back through onLookBigPic.
 */
package com.selvifen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.adapter.PassengerSayAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.interfaces.ILookBigPicListener;
import com.selvifen.model.DriverAndPassengerSayInfo;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * Description：乘客说
 */
@SuppressLint("InflateParams")
public class PassengerSayFragment extends BaseFragment implements
		ILookBigPicListener {
	/**
	 * Assigned in initViews and null until onCreateView has run, which is why initData checks it
	 * before loading.
	 */
	private PullToRefreshListView listView;
	private View view;
	private PassengerSayAdapter adapter;
	/**
	 * The next page to request, starting at 1. It is reset to 1 by a pull-down or by initData and
	 * goes up by one after each page that has entries.
	 */
	private int pageIndex = 1;
	/**
	 * Every entry loaded so far across pages; the whole list is handed to the adapter after each
	 * response.
	 */
	private List<DriverAndPassengerSayInfo> saveInfoList = new ArrayList<DriverAndPassengerSayInfo>();

	public PassengerSayFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so its root layout parameters are not
		// resolved against any container; the SuppressLint annotation on the class covers this.
		view = inflater.inflate(R.layout.fragment_passenger_say, null);
		initViews();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		// Set a listener to be invoked when the list should be refreshed.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting the page before loading makes the callback treat the response as page
				// 1 and drop the earlier entries.
				pageIndex = 1;
				loadPassengerSayList(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// pageIndex already points at the next page after a successful load
				loadPassengerSayList(pageIndex);
			}
		});
		// No request is sent here; this only installs the placeholder adapter, and loading starts
		// from initData or a pull gesture.
		autoRefresh();
	}

	// 用一个空的占位项初始化列表
	private void autoRefresh() {
		List<DriverAndPassengerSayInfo> list = new ArrayList<DriverAndPassengerSayInfo>();
		DriverAndPassengerSayInfo entity = new DriverAndPassengerSayInfo();
		list.add(entity);
		// This adapter is kept for the fragment's lifetime, and responses only replace its data
		// through setListData, so it must exist before any response arrives.
		adapter = new PassengerSayAdapter(getActivity(), list, true);
		// Routes image taps in the rows to onLookBigPic on this fragment.
		adapter.setLookBigPicListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * mPageIndex is captured by the callback, so the page-1 check uses the page that was
	 * requested, not the field's later value.
	 */
	private void loadPassengerSayList(int mPageIndex) {
		ServerDataAccessUtil.getNaXieShiList(1,
				mPageIndex, new ServerCallBack() {

					@Override
					public void onSuccess(String content) {
						// The spinner is stopped before parsing, so it ends even when parsing
						// throws.
						listView.onRefreshComplete();
						try {
							// A parse exception leaves saveInfoList untouched, because the page-1
							// clear only runs after parsing succeeds.
							List<DriverAndPassengerSayInfo> list = ServerDataParseUtil
									.getDriverSayList(content);
							// Example: a pull-down requests page 1, so the old entries are dropped
							// and replaced. A pull-up for page 3 keeps the entries from pages 1
							// and 2 and appends to them.
							if (mPageIndex == 1) {
								saveInfoList.clear();
							}
							if (null != list && list.size() > 0) {
								// Only a page with entries advances pageIndex, so after an empty
								// page the next pull-up asks for the same page again.
								pageIndex++;
							} else {
								CommonUtil.showToastShort("没数据了,稍后刷新");
							}
							// A null result adds nothing but the adapter is still updated, so a
							// page-1 reload with no data shows an empty list.
							if (null != list) {
								saveInfoList.addAll(list);
							}
							adapter.setListData(saveInfoList);
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (ResponseException e) {
							showToast(e.getErrorMessage());
						} catch (SessionInvalidException e) {
							showToast(e.getErrorMessage());
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A failure only stops the spinner; pageIndex and the loaded entries stay
						// as they were.
						listView.onRefreshComplete();
					}
				});
	}

	@Override
	public void initData() {
		// If this runs before onCreateView, nothing is loaded and the placeholder list remains.
		if (null != listView) {
			listView.setRefreshing(true);
			pageIndex = 1;
			loadPassengerSayList(pageIndex);
		}

	}

	/**
	 * 查看图片
	 */
	@Override
	public void onLookBigPic(String imgPath) {
		// Opens the tapped image using this fragment's FragmentManager.
		CommonUtil.lookBigPic(getFragmentManager(), imgPath);
	}
}
