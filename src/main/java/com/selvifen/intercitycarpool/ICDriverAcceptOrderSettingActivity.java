/*
 * Lists the driver's saved intercity routes as filter settings and offers an entry to add a new
 * one. Until routes arrive, ll_container shows the "add new" view; a non-empty reply clears it and
 * fills the list through ICSelectionsAdapter. The add-new view goes under the list only while
 * there are fewer than 5 routes. Tapping it opens ICAddNewSettingActivity and closes this screen.
 */
package com.selvifen.intercitycarpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.intercity.DriverBetweenCityModel;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;

import java.util.List;

import org.json.JSONException;

public class ICDriverAcceptOrderSettingActivity extends BaseActivity {

    // 列表
    private ListView listview_seletions;
    // 适配器
    private ICSelectionsAdapter mAdapter;
    /**
     * Holds the add-new view while there are no routes; it stays there when the reply is empty.
     */
    private LinearLayout ll_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ic_driver_accept_order_setting);
        this.initViews();
        this.initData();
    }

    @Override
    public void initViews() {
        setCommonTitle(new OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                ICDriverAcceptOrderSettingActivity.this.finish();
            }
        }, "筛选条件", null, null);
        listview_seletions = (ListView) this.findViewById(R.id.listview_selections);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        ll_container.addView(getView());
    }

    @Override
    public void initData() {
        ServerDataAccessUtil.listIntercity(listICRouteAsyncHttpResponseHandler);
    }

    /**
     * Inflates a new add-new view on each call, so the container and the list footer get separate
     * instances.
     */
    private View getView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_item_driver_accept_order_setting_foot_view, null);
        LinearLayout ll_add_new = (LinearLayout) view.findViewById(R.id.ll_add_new);
        ll_add_new.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ICDriverAcceptOrderSettingActivity.this, ICAddNewSettingActivity.class));
                // Closes this screen so it is not left under the add-new screen.
                finish();
            }
        });
        return view;
    }

    public void addFootView() {
        listview_seletions.addFooterView(getView());
    }

    private final ServerCallBack listICRouteAsyncHttpResponseHandler = new ServerCallBack() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            try {
                List<DriverBetweenCityModel> icRoutes = ServerDataParseUtil.listIntercity(content);
                if (icRoutes != null && icRoutes.size() > 0) {
                    // The add-new view moves from the container to the list footer, or is dropped
                    // when there are 5 or more routes.
                    ll_container.removeAllViews();
                    // For example, 4 routes add the footer, while 5 routes leave no way to add
                    // another from this screen.
                    if (icRoutes.size() < 5) {
                        // Added before setAdapter on the next line, which older Android versions
                        // require for list footers.
                        ICDriverAcceptOrderSettingActivity.this.addFootView();
                    }
                    mAdapter = new ICSelectionsAdapter(ICDriverAcceptOrderSettingActivity.this, icRoutes);
                    listview_seletions.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("数据解析失败");
            } catch (ResponseException e) {
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {

        }
    };
}
