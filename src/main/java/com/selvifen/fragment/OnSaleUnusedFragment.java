/*
 * Shows a pull-to-refresh list of on-sale items fetched with is_used false and is_dead true, one
 * page per request. initViews sets up the list, its labels and its listener, then installs a
 * placeholder adapter. When the views exist, initData shows the refresh header and loads page 1.
 * Each successful reply clears saveInfoList if page is 1, appends the new items and hands the
 * whole list to the adapter, advancing page only when items came back.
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

public class OnSaleUnusedFragment extends BaseFragment{
    private View view;
    private PullToRefreshListView listView;
    /**
     * Next page to request. It starts at 1, pull-down and initData reset it to 1, and only a
     * non-empty reply advances it.
     */
    private int page = 1;
    private boolean is_dead = true;
    private boolean is_used = false;
    private OnSaleUsedAdapter adapter;
    /**
     * Rows collected across pages; the adapter is always given this list, so it grows with each
     * pull-up.
     */
    private List<OnSale> saveInfoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_onsale_used, null);
        initViews();
        return view;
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
                // Resetting before the load makes the success handler clear saveInfoList before it
                // adds the fresh first page.
                page = 1;
                loadOnSaleUnUsedList();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
                // 加载成功后已指向下一页
                loadOnSaleUnUsedList();
            }
        });
        autoRefresh();
    }

    /**
     * Installs an adapter over a list holding one blank OnSale, so the list has a row before any
     * reply; the adapter's last constructor argument is 1 here.
     */
    private void autoRefresh(){
        List<OnSale> onSaleList = new ArrayList<>();
        OnSale onSale = new OnSale();
        onSaleList.add(onSale);
        adapter = new OnSaleUsedAdapter(mActivity,onSaleList,true,1);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Views may not exist yet. setRefreshing(true) shows the header; the load starts here.
        if(listView != null){
            listView.setRefreshing(true);
            page = 1;
            loadOnSaleUnUsedList();
        }
    }

    public void loadOnSaleUnUsedList(){
        ServerDataAccessUtil.getOnSaleUnUsedList(is_used, is_dead, page, new ServerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String content) {
                listView.onRefreshComplete();
                try {
                    List<OnSale> onSales = ServerDataParseUtil.getOnSaleUnUsedList(content);
                    // This is checked before page is advanced below, so only a reply to a page-1
                    // request clears the old rows.
                    if (page == 1) {
                        saveInfoList.clear();
                    }
                    if (onSales != null && onSales.size() > 0) {
                        // Example: a page-1 reply with 5 items leaves 5 rows and page 2. A pull-up
                        // reply with 3 items gives 8 rows and page 3. An empty reply then shows
                        // the toast and keeps page at 3, so the next pull-up asks for page 3
                        // again.
                        page++;
                    } else {
                        showToast("没数据了,稍后刷新");
                    }
                    if (onSales != null) {
                        saveInfoList.addAll(onSales);
                    }

                    adapter.setListData(saveInfoList);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // On an error the header is already hidden and the rows stay as they were;
                    // only a toast is shown.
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
                // Failure changes neither page nor saveInfoList, so the same page is requested
                // next time.
                listView.onRefreshComplete();
            }
        });
    }
}
