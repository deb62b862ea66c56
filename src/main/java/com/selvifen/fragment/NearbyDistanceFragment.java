/*
 * Lists nearby routes in a pull-to-refresh list and pages through them from the server. Pulling
 * down requests page 1 and replaces the adapter's rows, while pulling up increments currentPage,
 * requests that page and appends the result. Each callback ends the refresh animation first. A
 * failed or unparsable page decrements currentPage, so the next pull-up asks for the same page
 * again. The filter value set by onSelectPeople is sent with every request, and changing it
 * reloads from page 1.
 */
package com.selvifen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.adapter.NearbyPassengerAdapter;
import com.selvifen.driver.pinche.NearbyAcceptPincheProgressActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.NearbyRoute;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.Logger;

import java.util.List;

import org.json.JSONException;

public class NearbyDistanceFragment extends BaseFragment {
	private View contentLayout;
	private String TAG = this.getClass().getSimpleName();
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	private TextView tvEmpty;
	private NearbyPassengerAdapter adapter;

	/**
	 * Last page requested: pull-down resets it to 1, and each pull-up adds 1 before sending.
	 */
	private int currentPage = 0;
	/**
	 * Filter sent with every request; it starts as "0" and is replaced by onSelectPeople.
	 */
	private String gender = "0";

	private static final String ARG_PARAM1 = "title";

	private String mParam1;
	private String mParam2;

	/**
	 * Handles page-1 results. A non-empty list replaces the adapter contents; an empty or null one
	 * shows the empty text and hides the list. Parse and server errors are only logged, and the
	 * previous rows stay.
	 */
	private ServerCallBack routeNearbyPullDownCallBack = new ServerCallBack() {

		@Override
		public void onSuccess(String content) {
			pullToRefreshListView.onRefreshComplete();
			try {
				List<NearbyRoute> nearbyRoutes = ServerDataParseUtil.routeNear(content);
				if (nearbyRoutes != null && nearbyRoutes.size() > 0) {
					tvEmpty.setVisibility(View.GONE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
					adapter.setList(nearbyRoutes);
					adapter.notifyDataSetChanged();
				} else {
					tvEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText(R.string.empty_nearbypinche);
					pullToRefreshListView.setVisibility(View.GONE);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				Logger.d(TAG, e.getErrorMessage());
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				Logger.d(TAG, e.getErrorMessage());
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(Throwable error, String content) {
			pullToRefreshListView.onRefreshComplete();
		}
	};

	/**
	 * Handles later pages by appending to the list returned by adapter.getList(), so earlier pages
	 * stay visible. Every failure path undoes the increment from pullUpToRefresh: a failed request
	 * for page 3 leaves currentPage at 2.
	 */
	private ServerCallBack routeNeayPullUpCallBack = new ServerCallBack() {
		@Override
		public void onSuccess(String content) {
			pullToRefreshListView.onRefreshComplete();
			try {
				List<NearbyRoute> nearbyRoutes = ServerDataParseUtil.routeNear(content);
				if (nearbyRoutes != null && nearbyRoutes.size() > 0) {
					List<NearbyRoute> currentList = adapter.getList();
					currentList.addAll(nearbyRoutes);
					adapter.notifyDataSetChanged();
				}
			} catch (IllegalArgumentException e) {
				currentPage--;
				e.printStackTrace();
			} catch (JSONException e) {
				currentPage--;
				e.printStackTrace();
			} catch (ResponseException e) {
				currentPage--;
				Logger.d(TAG, e.getErrorMessage());
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				currentPage--;
				e.printStackTrace();
				Logger.d(TAG, e.getErrorMessage());
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(Throwable error, String content) {
			pullToRefreshListView.onRefreshComplete();
			currentPage--;
		}
	};

	/**
	 * The tab title travels in the arguments bundle, and onCreate reads it back into mParam1.
	 */
	public static NearbyDistanceFragment newInstance(String tabTitle) {
		NearbyDistanceFragment fragment = new NearbyDistanceFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, tabTitle);
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		contentLayout = inflater.inflate(R.layout.fragment_nearby_distance, container, false);
		// The first page is requested every time the view is created, so a re-created view starts
		// again from page 1.
		initViews();
		initData();
		return contentLayout;
	}

	@Override
	public void initViews() {
		tvEmpty = (TextView) contentLayout.findViewById(R.id.tv_empty_data);
		pullToRefreshListView = (PullToRefreshListView) contentLayout.findViewById(R.id.pull_refresh_list);
		listView = pullToRefreshListView.getRefreshableView();

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullDownToRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullUpToRefresh();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fewer than 10 rows means less than one full page of size "10", so only pull-down
				// is allowed. At 10 or more rows, pull-up paging is enabled as well.
				if (totalItemCount < 10) {
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The route is read from the row view's tag under the R.drawable.nearby_start key,
				// not from the adapter by position. Its id, status, the click position and the
				// route itself go to the detail screen.
				NearbyRoute nearbyRoute = (NearbyRoute) view.getTag(R.drawable.nearby_start);
				String r_id = nearbyRoute.getR_id();
				String r_status = nearbyRoute.getR_status();
				Bundle bundle = new Bundle();
				bundle.putString("r_id", r_id);
				bundle.putString("key_route_status", r_status);
				bundle.putInt("list_position", position);
				bundle.putSerializable("route", nearbyRoute);
				Intent it = new Intent(getActivity(), NearbyAcceptPincheProgressActivity.class);
				it.putExtras(bundle);
				startActivity(it);
			}
		});

		adapter = new NearbyPassengerAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		pullDownToRefresh();
	}

	public void pullDownToRefresh() {
		currentPage = 1;
		try {
			// Always asks for page "1" with page size "10". Exceptions thrown while issuing the
			// request are only printed.
			ServerDataAccessUtil.routeNear("1", "10", "1", gender, routeNearbyPullDownCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pullUpToRefresh() {
		// Incremented before sending, so the callback can roll it back on failure.
		currentPage++;
		Logger.d(TAG, "currentPage" + currentPage);
		try {
			ServerDataAccessUtil.routeNear("" + currentPage, "10", "1", gender, routeNeayPullUpCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onSelectPeople(String peopleType, int item) {
		// A new filter restarts paging from page 1.
		gender = peopleType;
		pullDownToRefresh();
	}
}
