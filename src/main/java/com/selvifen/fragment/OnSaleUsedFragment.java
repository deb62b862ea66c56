/*
 * Shows a pull-to-refresh list of on-sale items fetched with is_used true, one page per request.
 * initViews sets up the list, its labels and its listener, then installs a placeholder adapter.
 * onActivityCreated then calls initData, which shows the refresh header and loads page 1. Each
 * successful reply clears saveInfoList if page is 1, appends the new items and passes the whole
 * list to the adapter, advancing page only when items came back.
 */
package com.selvifen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.adapter.OnSaleUsedAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OnSale;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OnSaleUsedFragment extends BaseFragment {
    private View view;
    private PullToRefreshListView listView;
    /**
     * Next page to request. Pull-down and initData reset it to 1, and only a non-empty reply
     * advances it.
     */
    private int page = 1;
    private int is_dead;
    private boolean is_used = true;
    private OnSaleUsedAdapter adapter;
    /**
     * Rows accumulated across pages; the whole list is handed to the adapter after each successful
     * reply.
     */
    private List<OnSale> saveInfoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_onsale_used, null);
        initViews();
        return view;
    }

    /**
     * Runs after onCreateView, so listView is already set when initData checks it, and the first
     * load starts without any user action.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel("");// 最后更新时间后面的备注
        listView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        listView.getLoadingLayoutProxy().setRefreshingLabel("微微正在帮您刷新...");// 刷新时
        listView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新...");// 下来达到一定距离时，显示的提示
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
                // With page at 1, the success handler clears the old rows before adding the fresh
                // first page.
                page = 1;
                loadOnSaleUsedList();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
                // 加载成功后已指向下一页
                loadOnSaleUsedList();
            }
        });
        autoRefresh();
    }

    /**
     * One blank OnSale gives the list a row before data arrives. The adapter's last constructor
     * argument is 0 here, against 1 in OnSaleUnusedFragment.
     */
    private void autoRefresh(){
        List<OnSale> onSaleList = new ArrayList<>();
        OnSale onSale = new OnSale();
        onSaleList.add(onSale);
        adapter = new OnSaleUsedAdapter(mActivity,onSaleList,true,0);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // setRefreshing(true) shows the header and the load starts here; the null check covers a
        // call made before the views exist.
        if(listView != null){
            listView.setRefreshing(true);
            page = 1;
            loadOnSaleUsedList();
        }
    }

    public void loadOnSaleUsedList(){
        // Unlike the request in OnSaleUnusedFragment, this one sends only is_used and page.
        ServerDataAccessUtil.getOnSaleUsedList(is_used,page, new ServerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String content) {
                listView.onRefreshComplete();
                try {
                    List<OnSale> onSales = ServerDataParseUtil.getOnSaleUsedList(content);
                    // This is tested before page moves, so only a reply to a page-1 request clears
                    // saveInfoList.
                    if(page == 1){
                        saveInfoList.clear();
                    }
                    if (onSales != null && onSales.size() > 0) {
                        // Example: a page-1 reply of 4 items leaves 4 rows and page 2. A pull-up
                        // with 6 items gives 10 rows and page 3. An empty reply shows the toast
                        // and leaves page at 3 for the next pull-up.
                        page++;
                    }else{
                        showToast("没数据了,稍后刷新");
                    }
                    if (onSales != null) {
                        saveInfoList.addAll(onSales);
                    }

                    adapter.setListData(saveInfoList);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // On errors the header is already gone and the rows are unchanged; the user
                    // only sees a toast.
                    e.printStackTrace();
                    showToast("数据解析失败,请稍后刷新");
                } catch (ResponseException e) {
                    showToast(e.getErrorMessage());
                } catch (SessionInvalidException e) {
                    showToast(e.getErrorMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Page and rows stay as they were, so the next pull repeats the same request.
                listView.onRefreshComplete();
            }
        });
    }
}
