/*
 * Lists orders fetched with getDriverOrderList("0") and lets the driver open the progress screen
 * for one of them. The list loads on every onResume and on a pull-down from the top, and both
 * paths go through loadNewPincheList. When no orders come back, that method shows an empty message
 * instead of the list. The adapter is created on the first non-empty result and only refilled
 * after that. Tapping a row reads the OrderP stored on the row view to build the
 * DriverProgressStatusActivity intent.
 */
package com.selvifen.driver.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.activity.BaseActivity;
import com.selvifen.adapter.ShunLuAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderP;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;

import java.util.List;

import org.json.JSONException;

/**
 * 顺路的拼车
 * 
 */
public class ShunLuPincheActivity extends BaseActivity {

	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Stays null until the first non-empty list arrives.
	 */
	private ShunLuAdapter mAdapter;
	private PullToRefreshListView listView;
	private TextView tvEmpty;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shunlu);
		initTitle();
		initViews();
	}

	@Override
	public void initViews() {
		tvEmpty = (TextView) findViewById(R.id.tv_empty_data);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				testReView(view);
			}
		});
		// Only pull-down is enabled, so the empty pull-up handler is not triggered.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//从顶部进行下拉
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新时进行
				loadNewPincheList();
			}
			@Override  
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list on first start and each time the user comes back to
		// this screen.
		initData();
	}
	

	@Override
	public void initData() {
		loadNewPincheList();
	}

	public void initTitle() {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "顺路的单", null, null);
	}

	/*打开所点订单的行程进度页*/
	protected void testReView(View v) {
		// Depends on the adapter having stored the row's OrderP as a view tag under this key.
		OrderP orderP = (OrderP) v.getTag(R.drawable.adv_normal);
		Intent intent = new Intent(getActivity(),DriverProgressStatusActivity.class);
		Bundle bundle = new Bundle();
		int o_id = orderP.getO_id();
		int r_id = orderP.getR_id();
		// Both ids are sent as strings; for example an o_id of 12 becomes "12".
		bundle.putString("o_id", o_id + "");
		bundle.putString("r_id", r_id + "");
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
	
	/**
	 * 进行加载新数据；
	 */
	public void loadNewPincheList() {

		ServerDataAccessUtil.getDriverOrderList("0", new ServerCallBack() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String content) {
				// The refresh indicator is stopped first, so it ends whether parsing succeeds or
				// throws.
				listView.onRefreshComplete();
				try {
					List<OrderP> orderList = ServerDataParseUtil.getPassengerOrderList(content);
					
					// A null or empty list hides the list view and shows the empty message, while
					// the adapter keeps its earlier data.
					if (orderList != null && orderList.size() > 0) {
						tvEmpty.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						
						if (mAdapter == null) {
							
							mAdapter = new ShunLuAdapter(ShunLuPincheActivity.this,orderList);
							
							listView.setAdapter(mAdapter);
						} else {
							
							// Later loads replace the adapter's data instead of creating a new
							// adapter.
							mAdapter.setListData(orderList);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						tvEmpty.setVisibility(View.VISIBLE);
						tvEmpty.setText(R.string.empty_newpinche);
						listView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据解析失败");
				} catch (ResponseException e) {
					showToast(e.getErrorMessage());
				} catch (SessionInvalidException e) {
					showToast(e.getErrorMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On failure only the indicator stops; the list and the empty message stay as they
				// were.
				listView.onRefreshComplete();
			}
		});
	}
}
