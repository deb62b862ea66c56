/*
 * Shows a paged list of nearby routes loaded from the server and filtered by a gender value.
 * onCreateView inflates the layout, and initViews wires the pull-to-refresh, scroll and click
 * listeners and installs the adapter. initData then loads the first page. Pull-down sets
 * currentPage to 1, and its callback replaces the adapter's list; pull-up advances currentPage,
 * and its callback appends to the rows already shown. Tapping a row opens
 * NearbyAcceptPincheProgressActivity with that row's route, and onSelectPeople swaps the filter
 * and reloads from the first page.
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
import com.selvifen.activity.NearbyPassengerActivity;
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

public class NearbyTimeFragment extends BaseFragment{
    /**
     * Argument key under which newInstance stores the tab title and from which onCreate reads it
     * back into mParam1.
     */
    private static final String ARG_PARAM1 = "title";
    private String mParam1;
    private String mParam2;

    private String TAG = getClass().getSimpleName();
    private View contentLayout;
    private TextView tvEmpty;//没数据
    private PullToRefreshListView pullToRefreshListView;//PullToRefreshListView
    private ListView listView;//ListView 刷新的内容
    private NearbyPassengerAdapter adapter;
    /**
     * Last page requested: pull-down sets it to 1 and each pull-up adds one before asking for that
     * page, so after one pull-down and two pull-ups it is 3.
     */
    private int currentPage = 0;//当前分页
    /**
     * Filter sent with every request; it starts as "0" and only onSelectPeople changes it.
     */
    private String gender = "0";//性别

    /**
     * Passing the title through setArguments lets the platform restore it when it recreates the
     * fragment, because onCreate reads it from getArguments and not from a constructor.
     */
    public static NearbyTimeFragment newInstance(String tabTitle){
        NearbyTimeFragment fragment = new NearbyTimeFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentLayout = inflater.inflate(R.layout.fragment_nearby_time, container, false);
        initViews();
        initData();
        return contentLayout;
    }

    @Override
    public void initViews() {
        NearbyPassengerActivity activity = (NearbyPassengerActivity)getActivity();
        tvEmpty = (TextView)contentLayout.findViewById(R.id.tv_empty_data);//没数据
        pullToRefreshListView = (PullToRefreshListView)contentLayout.findViewById(R.id.pull_refresh_list);
        listView = pullToRefreshListView.getRefreshableView();
        // OnRefreshListener2 reports the two gestures separately, so pull-down reloads from the
        // start while pull-up fetches the next page.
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
                // The mode is recomputed on every scroll event. With 9 rows only pull-down is
                // offered; with 10 or more, pull-up is enabled too, and 10 is the same count
                // passed as the second argument of each request.
                if (totalItemCount < 10) { // 不足一页时只允许下拉刷新
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The NearbyRoute is read from the row view's tag stored under the
                // R.drawable.nearby_start key, not looked up in the adapter by position; position
                // is only forwarded as "list_position".
                NearbyRoute nearbyRoute = (NearbyRoute)view.getTag(R.drawable.nearby_start);
                String r_id = nearbyRoute.getR_id();
                String r_status = nearbyRoute.getR_status();
                Bundle bundle = new Bundle();
                bundle.putString("r_id",r_id);
                bundle.putString("key_route_status",r_status);
                bundle.putInt("list_position",position);
                // The whole route is passed as a Serializable, alongside its id and status under
                // their own keys.
                bundle.putSerializable("route",nearbyRoute);

                Intent it = new Intent(getActivity(), NearbyAcceptPincheProgressActivity.class);
                it.putExtras(bundle);
                startActivity(it);
            }
        });
        // The adapter starts empty; rows appear only once a pull-down reply reaches setList.
        adapter = new NearbyPassengerAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        pullDownToRefresh();
    }

    /**
     * 下拉刷新
     */
    public void pullDownToRefresh() {
        // Resetting here means the next pull-up asks for page 2, while this request always asks
        // for "1".
        currentPage = 1;
        try {
            // Exceptions thrown while sending the request are printed and not rethrown.
            ServerDataAccessUtil.routeNear("1","10","2",gender,routeNearbyPullDownCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上拉刷新
     */
    public void pullUpToRefresh() {
        // The counter moves before the request; a network failure steps it back, but an empty
        // reply leaves it advanced.
        currentPage ++;
        try {
            // The page number is sent as text, so currentPage 3 becomes "3".
            ServerDataAccessUtil.routeNear(""+currentPage,"10","2",gender,routeNeayPullUpCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSelectPeople(String peopleType,int item){
        // Replacing the filter and reloading from page 1 keeps rows from two different filters out
        // of the same list.
        gender = peopleType;
        pullDownToRefresh();
    }

    /**
     * Callback for the first page: success replaces the adapter's whole list, or swaps the list
     * for the empty-data text when nothing comes back.
     */
    private ServerCallBack routeNearbyPullDownCallBack = new ServerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            // Ending the refresh first hides the header even if the parsing below throws.
            pullToRefreshListView.onRefreshComplete();
            try {
                List<NearbyRoute> list = ServerDataParseUtil.routeNear(content);
                // A null or empty result hides the list and shows R.string.empty_nearbypinche. A
                // non-empty result makes the list visible again in case an earlier empty reply hid
                // it.
                if (list != null && list.size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(R.string.empty_nearbypinche);
                    pullToRefreshListView.setVisibility(View.GONE);
                }
            } catch (IllegalArgumentException e) {
                // Parse and server errors are only logged, and the adapter keeps whatever it
                // showed before.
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
        public void onFailure(Throwable error, String content) {
            // Failure leaves currentPage at 1 and the shown rows untouched.
            pullToRefreshListView.onRefreshComplete();
        }
    };

    /**
     * Callback for later pages: rows are appended in place to the adapter's current list, so
     * earlier pages stay above them.
     */
    private ServerCallBack routeNeayPullUpCallBack = new ServerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            pullToRefreshListView.onRefreshComplete();
            try {
                List<NearbyRoute> list = ServerDataParseUtil.routeNear(content);
                // An empty page changes nothing, and no message marks the end of the list.
                if (list != null && list.size() > 0) {
                    List<NearbyRoute> currentList = adapter.getList();
                    currentList.addAll(list);
                    adapter.notifyDataSetChanged();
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
        public void onFailure(Throwable error, String content) {
            // Stepping back lets the next pull-up retry the same page. With currentPage 3, a
            // pull-up asks for 4; failure returns it to 3, and the next pull-up asks for 4 again.
            currentPage --;
            pullToRefreshListView.onRefreshComplete();
        }
    };
}
