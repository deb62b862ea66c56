/*
 * Shows the account's payment history in a pull-to-refresh list, fetched in pages of 10 records,
 * with four tabs that set a type filter and reload. A pull-down or tab click sets currentPage to
 * 1, bumps listVersion and, on success, replaces the adapter with one built on the parsed list. A
 * pull-up moves currentPage forward and records the listVersion it started under. Its reply is
 * appended only if no reload began in the meantime, and a failed page is rolled back the same way.
 * Pulling up is enabled only once the list holds at least 10 rows.
 */
package com.selvifen.wallet.new_version;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.PaymentDetail;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;

import java.util.List;

import org.json.JSONException;

public class DetailOfAccountActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private TextView detailAllTv;
    private TextView detailWithDrawalTv;
    private TextView detailIncomeTv;
    private TextView tv_detail_consume;
    private AccountDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_of_account);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitle();
        detailAllTv = (TextView) findViewById(R.id.tv_detail_all);
        // The "All" tab starts highlighted to match the unfiltered first load, where currentType
        // is still null.
        detailAllTv.setTextColor(Color.parseColor("#51a7ff"));
        detailWithDrawalTv = (TextView) findViewById(R.id.tv_detail_withdrawal);
        detailIncomeTv = (TextView) findViewById(R.id.tv_detail_income);
        tv_detail_consume = (TextView) findViewById(R.id.tv_detail_consume);
        detailAllTv.setOnClickListener(this);
        detailWithDrawalTv.setOnClickListener(this);
        detailIncomeTv.setOnClickListener(this);
        tv_detail_consume.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The inner ListView gets the adapter and the scroll listener, while the wrapper handles
        // the pull gestures.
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
                // A first page shorter than the page size of 10 leaves only pull-down on. For
                // example, 7 rows allow pull-down only, while 10 rows allow both directions.
                if (totalItemCount < 10) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The first load is the same page-1 reload that a pull-down triggers.
        pullDownToRefresh();
    }

    /**
     * Last page number requested; stays 0 until the first reload sets it to 1.
     */
    private int currentPage = 0;
    /**
     * Filter sent with every request as it is: null at start, "" for the All tab, and "3", "1" or
     * "2" for the other tabs.
     */
    private String currentType = null;
    /**
     * Incremented on every reload; a pull-up answer is only used while it still matches.
     */
    private int listVersion = 0;
    /**
     * Snapshot of listVersion taken when the latest pull-up began, checked when its reply arrives.
     */
    private int pullUpVersion = 0;

    public void setTitle() {
        setCommonTitle(new OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        }, "帐户明细(元)", null, null);
    }

    /**
     * Always asks for page "1" of size "10" with the current filter. Bumping listVersion marks any
     * pull-up still in flight as stale. Errors raised while starting the request are only logged.
     */
    public void pullDownToRefresh() {
        currentPage = 1;
        listVersion++;
        try {
            ServerDataAccessUtil.getAccountDetails("1", "10", currentType, pullDownCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Increments the page before sending, so a list at page 1 asks for page "2". A failed reply
     * undoes the increment in pullUpCallBack.
     */
    public void pullUpToRefresh() {
        currentPage++;
        pullUpVersion = listVersion;
        try {
            ServerDataAccessUtil.getAccountDetails(currentPage + "", "10", currentType, pullUpCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServerCallBack pullDownCallBack = new ServerCallBack() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            // Stops the refresh indicator first, so it also stops when parsing throws.
            pullToRefreshListView.onRefreshComplete();
            try {
                // The old rows are cleared before parsing, so an empty or failed reply leaves an
                // empty list and not the previous filter's rows.
                if (adapter != null) {
                    adapter.getDetails().clear();
                    adapter.notifyDataSetChanged();
                }
                List<PaymentDetail> details = ServerDataParseUtil.getAccountDetails(response);
                if (details != null && details.size() > 0) {
                    // Each successful reload builds a new adapter around the parsed list, and
                    // later pull-ups append to that list.
                    adapter = new AccountDetailAdapter(DetailOfAccountActivity.this, details);
                    listView.setAdapter(adapter);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable throwable, String response) {
            pullToRefreshListView.onRefreshComplete();
            // On a network failure the list is emptied instead of keeping rows from an older
            // filter.
            if (adapter != null) {
                adapter.getDetails().clear();
                adapter.notifyDataSetChanged();
            }
            showToast("加载失败，请稍后重试");
        }
    };

    private ServerCallBack pullUpCallBack = new ServerCallBack() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            pullToRefreshListView.onRefreshComplete();
            // Drops replies from an outdated list. For example, a pull-up started at version 3,
            // then a tab click raised listVersion to 4, so that reply's page must not be appended
            // to the new filter's rows.
            if (pullUpVersion != listVersion) {
                return;
            }
            try {
                List<PaymentDetail> details = ServerDataParseUtil.getAccountDetails(response);
                if (details != null && details.size() > 0) {
                    List<PaymentDetail> temDetails = adapter.getDetails();
                    // Appends into the adapter's own list, which is the one from the last reload,
                    // then redraws.
                    temDetails.addAll(details);
                    adapter.notifyDataSetChanged();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable throwable, String response) {
            pullToRefreshListView.onRefreshComplete();
            // Rolls the page back only for the current list. A reload since then has already reset
            // currentPage to 1, which must not drop to 0. For example, if page 3 fails,
            // currentPage returns to 2 and the next pull-up asks for 3 again.
            if (pullUpVersion == listVersion) {
                currentPage--;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Each tab turns itself blue, greys the other three, sets its filter code and reloads from
        // page 1.
        switch (v.getId()) {
            case R.id.tv_detail_all:
                detailAllTv.setTextColor(Color.parseColor("#51a7ff"));
                detailWithDrawalTv.setTextColor(Color.parseColor("#717171"));
                detailIncomeTv.setTextColor(Color.parseColor("#717171"));
                tv_detail_consume.setTextColor(Color.parseColor("#717171"));
                currentType = "";
                pullDownToRefresh();
                break;
            case R.id.tv_detail_withdrawal:
                detailAllTv.setTextColor(Color.parseColor("#717171"));
                detailWithDrawalTv.setTextColor(Color.parseColor("#51a7ff"));
                detailIncomeTv.setTextColor(Color.parseColor("#717171"));
                tv_detail_consume.setTextColor(Color.parseColor("#717171"));
                currentType = "3";
                pullDownToRefresh();
                break;
            case R.id.tv_detail_income:
                detailAllTv.setTextColor(Color.parseColor("#717171"));
                detailWithDrawalTv.setTextColor(Color.parseColor("#717171"));
                detailIncomeTv.setTextColor(Color.parseColor("#51a7ff"));
                tv_detail_consume.setTextColor(Color.parseColor("#717171"));
                currentType = "1";
                pullDownToRefresh();
                break;
            case R.id.tv_detail_consume:
                detailAllTv.setTextColor(Color.parseColor("#717171"));
                detailWithDrawalTv.setTextColor(Color.parseColor("#717171"));
                detailIncomeTv.setTextColor(Color.parseColor("#717171"));
                tv_detail_consume.setTextColor(Color.parseColor("#51a7ff"));
                currentType = "2";
                pullDownToRefresh();
                break;
        }
    }
}
