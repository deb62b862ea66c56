/*
 * Lists the driver's ongoing orders in a list that refreshes on a pull down. Loading happens in
 * initData, which runs from onResume when the host ViewPager reports this page as current, and on
 * each pull down. Each load calls getDriverOrderList with "1", parses the answer with
 * getPassengerOrderList, and either fills the adapter or shows the empty text. A tapped row opens
 * DriverProgressStatusActivity with that order's o_id and r_id.
 */
package com.selvifen.driver.pinche.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.adapter.AppointmentStatusAdapter;
import com.selvifen.driver.pinche.DriverProgressStatusActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.OrderP;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Ongoing orders of the driver (taken, to be paid or paid and waiting to board); the rows open the
 * driver progress screen.
 */
public class HaveAcceptedAppointmentFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private View contentLayout;
	private AppointmentStatusAdapter adapter;
	private TextView tvEmpty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentLayout = inflater.inflate(R.layout.fragment_have_accepted, container, false);
		initViews();
		return contentLayout;
	}

	@Override
	public void initViews() {
		tvEmpty = (TextView) contentLayout.findViewById(R.id.tv_empty_data);
		listView = (PullToRefreshListView) contentLayout.findViewById(R.id.pull_refresh_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The row's OrderP is taken from the tag stored under the R.drawable.adv_normal
				// key, so the adapter has to set it under that same key on every row.
				OrderP orderP = (OrderP) v.getTag(R.drawable.adv_normal);
				Intent intent = new Intent(getActivity(), DriverProgressStatusActivity.class);
				// Appending "" passes both ids as String extras rather than numbers.
				intent.putExtra("o_id", orderP.getO_id() + "");
				intent.putExtra("r_id", orderP.getR_id() + "");
				startActivity(intent);
			}
		});
		// Only the pull from the start is enabled, so the empty onPullUpToRefresh has no way to
		// fire.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadAcceptedPincheList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		adapter = new AppointmentStatusAdapter(getActivity(), new ArrayList<OrderP>(), true, 0);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		// listView is null until onCreateView has run, so an earlier call does nothing instead of
		// loading.
		if (listView != null) {
			listView.setRefreshing(true);
			loadAcceptedPincheList();
		}
	}

	public void loadAcceptedPincheList() {
		ServerDataAccessUtil.getDriverOrderList("1", new ServerCallBack() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String content) {
				// The refresh spinner is stopped first so that it ends on every outcome, parse
				// errors included.
				listView.onRefreshComplete();
				try {
					List<OrderP> orderList = ServerDataParseUtil.getPassengerOrderList(content);
					if (orderList.size() > 0) {
						tvEmpty.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						adapter.setListData(orderList);
						adapter.notifyDataSetChanged();
					} else {
						tvEmpty.setVisibility(View.VISIBLE);
						tvEmpty.setText(R.string.empty_hadpinche);
						listView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					tvEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText(R.string.empty_hadpinche);
					listView.setVisibility(View.GONE);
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
	public void onResume() {
		super.onResume();
		// Loading only when the ViewPager reports this page keeps pages that resume alongside it
		// but are not shown from sending requests.
		if (onViewPagerCurrentItemListener != null
				&& TextUtils.equals("HaveAcceptedAppointmentFragment", onViewPagerCurrentItemListener.onViewPagerCurrentItem())) {
			initData();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reflection clears the support Fragment's private mChildFragmentManager on detach; the
		// field name is bound to that library's internals, and if it is absent the app stops with
		// a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
