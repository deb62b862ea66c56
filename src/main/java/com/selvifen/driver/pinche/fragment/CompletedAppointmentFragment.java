/*
 * Lists orders fetched from the server in a pull-to-refresh list and opens
 * DriverProgressStatusActivity for a tapped row. onCreateView inflates the layout, and initViews
 * wires the tap and pull listeners and installs the adapter. Each pull-down, and each initData
 * call, requests the list with argument "3". A successful response replaces orderList and hands it
 * to that same adapter, or swaps the list for the empty-text view. onResume calls initData only
 * when the host pager reports this fragment as the current page. The adapter must exist before any
 * response arrives, so initViews has to run before the first load.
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
import com.selvifen.driver.pinche.EvaluateBothInDriverActiivity;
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

public class CompletedAppointmentFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private View contentLayout;
    private AppointmentStatusAdapter adapter;
    /**
     * Replaced wholesale by each parsed response. The adapter only sees the new list through
     * setListData, so the field and the adapter stay in step only through that call.
     */
    private List<OrderP> orderList;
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
        // The tapped row view, not its position, is passed on, because newCode reads the order
        // from a tag on that view.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                newCode(v);
            }
        });
        // Only pulling from the start is enabled, which is why the pull-up callback below can stay
        // empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCompletedPincheList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Installs the adapter before any load, so that loadCompletedPincheList can call
        // setListData and notifyDataSetChanged on it.
        testAutoRefresh();
    }

    /**
     * Starts orderList with one default-constructed OrderP and binds a new
     * AppointmentStatusAdapter to the list. The flag true and the value 1 go to the adapter as
     * they are. That single row stays until a successful load replaces the data.
     */
    private void testAutoRefresh() {
        orderList = new ArrayList<>();
        OrderP orderP = new OrderP();
        orderList.add(orderP);
        adapter = new AppointmentStatusAdapter(getActivity(), orderList, true, 1);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (listView != null) {
            // Shows the refresh header (which fires no listener) and loads. The null
            // check covers calls made before onCreateView has run.
            listView.setRefreshing(true);
            loadCompletedPincheList();
        }
    }

    /**
     * Reads the OrderP stored on the row under the tag key R.drawable.adv_normal and starts
     * DriverProgressStatusActivity with o_id and r_id as string extras. For example, an o_id of 42
     * is sent as "42".
     */
    private void newCode(View v) {
        OrderP orderP = (OrderP) v.getTag(R.drawable.adv_normal);
        Intent intent = new Intent(getActivity(), DriverProgressStatusActivity.class);
        Bundle bundle = new Bundle();
        int o_id = orderP.getO_id();
        int r_id = orderP.getR_id();
        bundle.putString("o_id", o_id + "");
        bundle.putString("r_id", r_id + "");
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Runs on pull-down and from initData. Both onSuccess and onFailure end the refresh, so the
     * header does not stay visible after a failed request.
     */
    public void loadCompletedPincheList() {
        ServerDataAccessUtil.getDriverOrderList("3", new ServerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String content) {
                // Called before parsing, so the header is hidden whichever branch or catch runs
                // next.
                listView.onRefreshComplete();
                try {
                    // A null or empty result shows the empty text and hides the list. On a
                    // response error the previous list and its visibility stay as they were.
                    orderList = ServerDataParseUtil.getPassengerOrderList(content);
                    if (orderList != null && orderList.size() > 0) {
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
                    // Unparseable content is handled like an empty result: the empty text is shown
                    // and the list is hidden.
                    e.printStackTrace();
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(R.string.empty_hadpinche);
                    listView.setVisibility(View.GONE);
                } catch (ResponseException e) {
                    e.printStackTrace();
                    showToast(e.getErrorMessage());
                } catch (SessionInvalidException e) {
                    // Session errors only show the server message; unlike ResponseException, no
                    // stack trace is printed.
                    showToast(e.getErrorMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed request only stops the refresh. The current rows and the empty-text
                // state are left as they were.
                listView.onRefreshComplete();
            }
        });
    }

    private void oldCode(View v) {
        OrderP orderP = (OrderP) v.getTag(R.drawable.adv_normal);
        Intent intent = new Intent(getActivity(), EvaluateBothInDriverActiivity.class);
        Bundle bundle = new Bundle();
        int o_id = orderP.getO_id();
        int r_id = orderP.getR_id();
        bundle.putString("o_id", o_id + "");
        bundle.putString("r_id", r_id + "");
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onViewPagerCurrentItemListener != null) {
            String onViewPagerCurrentItem = onViewPagerCurrentItemListener.onViewPagerCurrentItem();
            // Compares against the literal class name, so renaming this class means changing this
            // string as well. Without that change the page would stop loading on resume.
            if (!TextUtils.isEmpty(onViewPagerCurrentItem) && "CompletedAppointmentFragment".equals(onViewPagerCurrentItem)) {
                initData();
            }
        }
    }

    // Reset the support library's child fragment manager after detaching
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The field is looked up by its literal name. If the bundled support library lacks it,
            // onDetach throws a RuntimeException instead of ignoring the lookup failure.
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
