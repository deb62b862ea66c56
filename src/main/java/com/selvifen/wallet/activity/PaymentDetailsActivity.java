/*
 * Lists the user's money records. initViews sets up the title and a pull-to-refresh list that only
 * pulls from the top, then starts a load straight away. Each load asks ServerDataAccessUtil for
 * the details and parses the response into Payment objects. It then either shows them through a
 * new adapter or hides the list and shows an empty-state text. initData runs after initViews but
 * does nothing.
 */
package com.selvifen.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.activity.BaseActivity;
import com.selvifen.adapter.PaymentDetailAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.Payment;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;

import java.util.List;

import org.json.JSONException;

public class PaymentDetailsActivity extends BaseActivity {

	private TextView tvEmpty;
	private PullToRefreshListView listView;
	private PaymentDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_details);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener() {
			public void onLeftClick() {
				finish();
			}
		}, "收支明细", null, null);

		tvEmpty = (TextView)findViewById(R.id.tv_empty_data);
		listView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		// Only pull-down is enabled, which matches the empty onPullUpToRefresh handler.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				pullDownToRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		// The first load happens here, without waiting for the user to pull.
		this.pullDownToRefresh();
	}

	public void pullDownToRefresh(){
		// Both arguments are null and no paging position is kept, so every pull sends the same
		// request.
		loadPaymentDetail(null,null);
	}

	public void loadPaymentDetail(String timeStamp,String size){
		ServerDataAccessUtil.getUserMoneyDetails(timeStamp, size, new ServerCallBack() {
			@Override
			public void onSuccess(String result) {
				// The refresh indicator is stopped before parsing, so it stops even when parsing
				// throws.
				listView.onRefreshComplete();
				try {
					List<Payment> payments = ServerDataParseUtil.getUserMoneyDetail(result);
					// A null or empty list leads to the empty-state branch.
					if(null != payments && payments.size() > 0){
						tvEmpty.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// A new adapter is built on each success, so the list's contents are
						// replaced rather than appended to.
						PaymentDetailAdapter adapter = new PaymentDetailAdapter(PaymentDetailsActivity.this,payments);
						listView.setAdapter(adapter);
					}else{
						tvEmpty.setVisibility(View.VISIBLE);
						tvEmpty.setText(R.string.empty_payment);
						listView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ResponseException e) {
					e.printStackTrace();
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
				// On a network failure only the indicator is stopped and no message is shown.
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	public void initData() {
	}
}
