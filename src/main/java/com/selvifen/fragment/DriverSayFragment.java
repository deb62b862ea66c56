/*
 * Shows a paged pull-to-refresh feed of driver posts, requested from getNaXieShiList with the
 * fixed first argument 2, and keeps all loaded pages in saveInfoList. initViews first gives the
 * list an adapter holding one blank placeholder item. Pulling down, or calling initData, reloads
 * page 1, which clears the accumulated list. Pulling up requests pageIndex, which advances only
 * when a page returns rows. The adapter reports image taps back through onLookBigPic, which opens
 * the large-picture viewer.
 */
package com.selvifen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.adapter.DriverSayAdapter;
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
 * 有话司机说单独片段
 */
public class DriverSayFragment extends BaseFragment implements ILookBigPicListener {
	private View view;
	private PullToRefreshListView listView;
	private DriverSayAdapter adapter;
	/**
	 * The next page to request. It starts at 1 and moves forward only after a non-empty page.
	 */
	private int pageIndex = 1;
	/**
	 * Holds every loaded page; the whole list is handed to the adapter after each reply.
	 */
	private List<DriverAndPassengerSayInfo> saveInfoList = new ArrayList<DriverAndPassengerSayInfo>();;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_driver_say, null);
		initViews();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		listView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy().setRefreshingLabel("微微正在帮您刷新...");
		listView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新...");
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down restarts from page 1, and that reply clears the earlier pages.
				pageIndex = 1;
				loadDriverSayList(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// pageIndex already points past the last non-empty page, so this asks for the next
				// page.
				loadDriverSayList(pageIndex);
			}
		});
		autoRefresh();

	}

	/**
	 * 加载前先显示一个占位条目
	 */
	private void autoRefresh() {
		// The single empty item fills the list until the first reply replaces the adapter's data.
		List<DriverAndPassengerSayInfo> driverAndPassengerSayInfoList = new ArrayList<DriverAndPassengerSayInfo>();
		DriverAndPassengerSayInfo driverAndPassengerSayInfo = new DriverAndPassengerSayInfo();
		driverAndPassengerSayInfoList.add(driverAndPassengerSayInfo);
		adapter = new DriverSayAdapter(getActivity(), driverAndPassengerSayInfoList, true);
		adapter.setLookBigPicListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * 有话司机说
	 */
	private void loadDriverSayList(final int mPageIndex) {
		ServerDataAccessUtil.getNaXieShiList(2, mPageIndex, new ServerCallBack() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String content) {
				listView.onRefreshComplete();
				try {
					List<DriverAndPassengerSayInfo> driverSayList = ServerDataParseUtil.getDriverSayList(content);
					// Page 1 clears the list before adding, so a refresh replaces rows instead of
					// duplicating them. mPageIndex is the page requested, not the current
					// pageIndex.
					if (mPageIndex == 1) {
						saveInfoList.clear();
					}
					if (driverSayList != null && driverSayList.size() > 0) {
						// For example, a non-empty page 1 sets pageIndex to 2, so the next pull-up
						// asks for page 2. An empty page leaves pageIndex unchanged, so the same
						// page is tried again.
						pageIndex++;
					}else{
						CommonUtil.showToastShort("没数据了,稍后刷新");
					}

					saveInfoList.addAll(driverSayList);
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
			public void onFailure(Throwable error, String content) {
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	public void initData() {
		if (listView != null) {
			// Starting the refresh programmatically shows the header spinner; page 1 is loaded here,
			// as the pull-down listener would.
			listView.setRefreshing(true);
			pageIndex = 1;
			loadDriverSayList(pageIndex);
		}
	}

	@Override
	public void onLookBigPic(String imgPath) {
		// Uses the fragment manager to show the tapped image at imgPath.
		CommonUtil.lookBigPic(getFragmentManager(), imgPath);
	}

}
