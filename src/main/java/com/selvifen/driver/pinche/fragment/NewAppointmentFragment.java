/*
 * Shows the driver's orders, fetched with the argument "0", in a pull-to-refresh list. It also
 * shows a prompt to verify as an owner unless the user's driver-check value is "1" or "2".
 * onCreateView inflates the layout and calls initViews, which wires the list and installs one
 * shared adapter holding a single empty OrderP. loadNewPincheList later puts server data into that
 * same adapter. initData starts a load, and onResume calls it only when the pager listener names
 * this fragment as current. Tapping a row opens the progress-status screen with that row's order
 * and route ids.
 */
package com.selvifen.driver.pinche.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.SelviFenApplication;
import com.selvifen.adapter.AppointmentStatusAdapter;
import com.selvifen.driver.pinche.DriverAcceptPincheActivity;
import com.selvifen.driver.pinche.DriverProgressStatusActivity;
import com.selvifen.driver.pinche.DriverStatusListToActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.OrderP;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.PersonInfoActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewAppointmentFragment extends BaseFragment implements OnClickListener{

	/**
	 * Holds only the seed list built by testAutoRefresh; loaded results go into a local list that
	 * is handed to the adapter.
	 */
	private List<OrderP> orderList;
	private PullToRefreshListView listView;
	private TextView tvEmpty;
	private TextView tv_ownerVerify;
	private View contentLayout;
	/**
	 * Created in testAutoRefresh and reused by loadNewPincheList's onSuccess, so initViews must
	 * run before any load completes, or setListData is called on null.
	 */
	private AppointmentStatusAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentLayout = inflater.inflate(R.layout.fragment_new_appointment, container, false);
		tv_ownerVerify = (TextView) contentLayout.findViewById(R.id.tv_ownerVerify);
		tv_ownerVerify.setOnClickListener(this);
		// Called only after contentLayout is assigned, because initViews looks up its views inside
		// it.
		initViews();
		return contentLayout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null value fails both equals checks, so the verify prompt stays visible for null and
		// for any value other than "1" or "2".
		String u_is_driver_check = SelviFenApplication.getInstance().getUser_2().getU_is_driver_check();
		if ("1".equals(u_is_driver_check)
				|| "2".equals(u_is_driver_check)) {
			tv_ownerVerify.setVisibility(View.GONE);
		} else {
			tv_ownerVerify.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initViews() {
		tvEmpty = (TextView)contentLayout.findViewById(R.id.tv_empty_data);
		
		listView = (PullToRefreshListView)contentLayout.findViewById(R.id.pull_refresh_list);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The OrderP is read from the clicked row's tag under key R.drawable.adv_normal,
				// so each row view must carry that tag for the cast and getO_id to work.
				testReView(view);
			}
			
		});
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadNewPincheList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
			
		});
		testAutoRefresh();
	}
	
	private void testAutoRefresh() {
		orderList = new ArrayList<OrderP>();
		OrderP orderP = new OrderP();
		orderList.add(orderP);
		// With one blank OrderP, the list shows a single row before the first load finishes; true
		// and 0 are passed to the adapter as they are.
		adapter = new AppointmentStatusAdapter(getActivity(), orderList, true, 0);
		listView.setAdapter(adapter);
	}
	
	/**
	 * oldCode, newCode and testReView build the same bundle from the row's tag and differ only in
	 * the activity they start.
	 */
	private void oldCode(View v) {
		OrderP orderP = (OrderP)v.getTag(R.drawable.adv_normal);
		
		Intent intent = new Intent(getActivity(), DriverAcceptPincheActivity.class);
		Bundle bundle = new Bundle();
		int o_id = orderP.getO_id();
		int r_id = orderP.getR_id();
		// The ids go into the bundle as strings, so an o_id of 15 is sent as "15".
		bundle.putString("o_id", o_id + "");
		bundle.putString("r_id", r_id + "");
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
	
	protected void newCode(View v) {
		OrderP orderP = (OrderP)v.getTag(R.drawable.adv_normal);
		
		Intent intent = new Intent(getActivity(), DriverStatusListToActivity.class);
		Bundle bundle = new Bundle();
		int o_id = orderP.getO_id();
		int r_id = orderP.getR_id();
		bundle.putString("o_id", o_id + "");
		bundle.putString("r_id", r_id + "");
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
	
	protected void testReView(View v) {
		OrderP orderP = (OrderP)v.getTag(R.drawable.adv_normal);
		
		Intent intent = new Intent(getActivity(), DriverProgressStatusActivity.class);
		Bundle bundle = new Bundle();
		int o_id = orderP.getO_id();
		int r_id = orderP.getR_id();
		bundle.putString("o_id", o_id + "");
		bundle.putString("r_id", r_id + "");
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	public void loadNewPincheList(){
		ServerDataAccessUtil.getDriverOrderList("0",new ServerCallBack() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onSuccess(String content) {
				listView.onRefreshComplete();
				try {
					List<OrderP> orderList = ServerDataParseUtil.getPassengerOrderList(content);
					
					if(orderList != null && orderList.size() > 0){
						tvEmpty.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// Swaps the data into the existing adapter and notifies it, so the seed
						// row is replaced without building a new adapter.
						adapter.setListData(orderList);
						adapter.notifyDataSetChanged();
						
					}else{
						tvEmpty.setVisibility(View.VISIBLE);
						tvEmpty.setText(R.string.empty_newpinche);
						listView.setVisibility(View.GONE);
					}
					
				} catch (JSONException e) {
					// Malformed JSON is logged and shows the empty state.
					e.printStackTrace();
					tvEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText(R.string.empty_newpinche);
					listView.setVisibility(View.GONE);
				} catch (ResponseException e) {
					// Server errors and session errors only show a toast; the list and empty text
					// keep their current visibility.
					showToast(e.getErrorMessage());
				} catch (SessionInvalidException e) {
					showToast(e.getErrorMessage());
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// A network failure only closes the refresh header, and the current rows stay on
				// screen.
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	public void initData() {
		// Guards calls made before onCreateView has built the list. setRefreshing(true) shows the
		// header, which fires no listener, so loadNewPincheList is called here.
		if(listView != null){
            listView.setRefreshing(true);
            loadNewPincheList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ownerVerify:
			Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
			// current_page is set to 1 for PersonInfoActivity, which receives the value as is.
			intent.putExtra("current_page", 1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(onViewPagerCurrentItemListener != null){
			String onViewPagerCurrentItem = onViewPagerCurrentItemListener.onViewPagerCurrentItem();
			// If the listener is null or names another page, nothing is loaded on this resume.
			if(!TextUtils.isEmpty(onViewPagerCurrentItem) && "NewAppointmentFragment".equals(onViewPagerCurrentItem)){
				initData();
			}
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clear the support library's child fragment manager so a re-attach does not reuse a stale one
		try{
			// The field is looked up on the Fragment class itself; if it is missing or cannot be
			// set, the exception is wrapped in a RuntimeException and thrown out of onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this,null);
		}catch(NoSuchFieldException e){
			throw new RuntimeException (e);
		}catch(IllegalAccessException e){
			throw new RuntimeException (e);
		}		
	}
}
