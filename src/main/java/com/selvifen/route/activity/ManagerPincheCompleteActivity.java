/*
 * Lists the passenger's completed carpool orders. onCreate wires the title and list clicks, then
 * initData requests list type "4" from the server. On success the callback parses the response
 * and, when it is non-empty, keeps it in mOrderList and builds the adapter. Tapping an order whose
 * status is "3" opens PassengerPincheSuccessActivity with its o_id, r_id and a "from" marker.
 */
package com.selvifen.route.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.adapter.PassengerPincheListAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderP;
import com.selvifen.passenger.pinche.PassengerPincheSuccessActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.Logger;

import java.util.List;

import org.json.JSONException;

/**
 * @name ManagerPincheCompleteActivity
 * @description 乘客已完成
 */
public class ManagerPincheCompleteActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected static final String TAG = ManagerPincheCompleteActivity.class.getName();
    private ListView mCompleteListView;
    private PassengerPincheListAdapter mAdapter;
    private List<OrderP> mOrderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_passager_pinche_complete);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setCommonTitle(new OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        }, "已完成", null, null);
        mCompleteListView = (ListView) findViewById(R.id.manger_passenger_pinche_complete_list);
        mCompleteListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        getPassengerOrders();
    }

    private void getPassengerOrders() {
        // The same "4" is passed to the adapter as its mode on success, so both must change
        // together.
        ServerDataAccessUtil.getPassengerOrderList("4", completeOrderListAsyncHttpResponseHandler);
    }

    private ServerCallBack completeOrderListAsyncHttpResponseHandler = new ServerCallBack() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String content) {
            List<OrderP> orderList = null;
            try {
                orderList = ServerDataParseUtil.getPassengerOrderList(content);
                // A null or empty result leaves mOrderList and the adapter as they were, so
                // nothing new is shown and no message appears.
                if (orderList != null && orderList.size() > 0) {
                    mOrderList = orderList;
                    mAdapter = new PassengerPincheListAdapter(getActivity(), 4, orderList, false);
                    mCompleteListView.setAdapter(mAdapter);
                }
            } catch (JSONException e) {
                Logger.d(TAG, e.toString());
                showToast("获取订单失败");
            } catch (ResponseException e) {
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                // An invalid session or a response error shows its own message. JSON errors are
                // logged and shown with a general message.
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Network failures are only logged; the user sees no message and the list stays empty.
            Logger.d(TAG, content);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Positions are mirrored against the list. With 5 orders, position 0 reads index 4 and
        // position 4 reads index 0. mOrderList is set only by a non-empty successful load, which
        // is also when rows exist to tap.
        OrderP orderP = mOrderList.get(mOrderList.size() - position - 1);
        if (orderP == null) {
            return;
        }
        // Orders with any status other than "3" ignore the tap.
        if (orderP.getO_status().equals("3")) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(),
                    PassengerPincheSuccessActivity.class);
            bundle.putString("o_id", orderP.getO_id() + "");
            bundle.putString("r_id", orderP.getR_id() + "");
            // "from" tells the target screen which list it was opened from.
            intent.putExtra("from", "p_pinche_list_4");
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }
}
