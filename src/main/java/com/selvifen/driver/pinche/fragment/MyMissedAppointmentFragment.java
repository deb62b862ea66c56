/*
 * Shows the driver's orders, fetched with the argument "-1", in a pull-to-refresh list, and shows
 * an empty-state text instead when there are none. onCreateView builds the views, and
 * loadMissedPincheList fills them from the server callback. Loading starts on each onResume and on
 * each pull-down.
 */
package com.selvifen.driver.pinche.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.adapter.MyMissedAppointmentStatusAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.OrderP;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;

import java.util.List;

import org.json.JSONException;

public class MyMissedAppointmentFragment extends BaseFragment{

	/**
	 * Both views are assigned in onCreateView and read inside the server callback, so a load must
	 * not start before the view has been created.
	 */
	private TextView tvEmpty;
	private PullToRefreshListView listView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentLayout = inflater.inflate(R.layout.fragment_have_accepted, container, false);
		tvEmpty = (TextView)contentLayout.findViewById(R.id.tv_empty_data);
		
		listView = (PullToRefreshListView)contentLayout.findViewById(R.id.pull_refresh_list);
		// Only pulling from the start is enabled, so onPullUpToRefresh below is not triggered and
		// stays empty.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMissedPincheList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
			
		});
		return contentLayout;
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initData() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onCreateView, so tvEmpty and listView are already set when this
		// load's callback uses them.
		loadMissedPincheList();
	}

	public void loadMissedPincheList(){
		ServerDataAccessUtil.getDriverOrderList("-1",new ServerCallBack() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(String content) {
				// The refresh header is closed first, on success and on failure, so the spinner
				// stops whatever happens while parsing.
				listView.onRefreshComplete();
				try {
					List<OrderP> orderList = ServerDataParseUtil.getPassengerOrderList(content);
					
					// A null list and an empty list both lead to the empty-state text, and the
					// list is hidden.
					if(orderList != null && orderList.size() > 0){
						tvEmpty.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						
						// Each successful load builds a new adapter around the parsed orders
						// instead of updating an existing one.
						MyMissedAppointmentStatusAdapter adapter = new MyMissedAppointmentStatusAdapter(getActivity(), orderList);
						listView.setAdapter(adapter);
					}else{
						tvEmpty.setVisibility(View.VISIBLE);
						tvEmpty.setText(R.string.empty_misspinche);
						listView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					// Malformed JSON is logged and shows the empty state.
					e.printStackTrace();
					tvEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText(R.string.empty_misspinche);
					listView.setVisibility(View.GONE);
				} catch (ResponseException e) {
					// Server errors and session errors show only the message from the exception
					// and leave the list and empty text as they were.
					e.printStackTrace();
					showToast(e.getErrorMessage());
				} catch (SessionInvalidException e) {
					showToast(e.getErrorMessage());
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// A network failure only stops the refresh animation, so whatever the list last
				// showed stays on screen.
				listView.onRefreshComplete();
			}
		});
	}
}
