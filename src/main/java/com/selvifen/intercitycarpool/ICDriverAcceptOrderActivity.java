/*
 * Shows a driver the passenger routes that match one of their saved intercity routes, as price
 * markers on a Baidu map, and lets them accept one. initData requests matching routes for "all"
 * (id "0"), and onResume reloads the driver's own routes into driverRouteModels. The selection
 * popup lists "全部" plus those routes, and the picked position becomes current_index, which
 * intercityRouteList turns into a route id for the next request. Each response replaces
 * cityRouteModels, redraws the markers and fills the info panel with the first route. A marker tap
 * fills the panel with its route, and the accept button sends an order for the route shown.
 */
package com.selvifen.intercitycarpool;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.intercity.BetweenCityRouteModel;
import com.selvifen.model.intercity.DriverBetweenCityModel;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.NumberFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 接受信息界面
 */
public class ICDriverAcceptOrderActivity extends BaseActivity implements View.OnClickListener {

    // 筛选按钮
    private RelativeLayout rl_selection;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_refresh;

    // 地图布局
    private RelativeLayout rl_map;

    // 地图
    private MapView mapView;
    private BaiduMap baiduMap;

    private TextView tv_msg;

    private LinearLayout ll_msg;

    /**
     * Info panel for one route; it stays hidden until showMarkerRouteInfoPopup fills it.
     */
    private RelativeLayout rl_route_info;

    private TextView tv_destination;
    private TextView tv_time;
    private TextView tv_total_price;
    private TextView tv_person_sum;
    private TextView tv_nickname;
    private ImageView iv_head;
    private ImageView iv_company;
    private TextView tv_accept_order;

    /**
     * The popup and its content view, list and adapter are created on the first open of the
     * selection popup and reused afterwards.
     */
    private PopupWindow mpopupWindow;
    private View view;
    private ListView lstViewRoute;
    private DriverRouteAdapter routeAdapter;

    /**
     * Matching routes from the latest intercityRouteList response; the "index" stored on each
     * marker is a position in this list.
     */
    private List<BetweenCityRouteModel> cityRouteModels;
    /**
     * 0 means "全部" (all routes); a value n greater than 0 selects driverRouteModels.get(n - 1),
     * matching the popup list, whose row 0 is "全部".
     */
    private int current_index = 0; // 当前索引

    /**
     * Filled by myRouteAsyncHttpResponseHandler; the selection popup's rows after the first come
     * from this list.
     */
    private List<DriverBetweenCityModel> driverRouteModels;// 司机路线;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ic_driver_accept_order);
        // initViews must run first, because initData starts a request whose callback draws on
        // baiduMap and updates the panel views.
        this.initViews();
        this.initData();
    }

    @Override
    public void initViews() {
        setCommonTitle(new OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                ICDriverAcceptOrderActivity.this.finish();
            }
        }, "城际拼车", null, null);

        rl_selection = (RelativeLayout) this.findViewById(R.id.rl_selection);
        rl_setting = (RelativeLayout) this.findViewById(R.id.rl_setting);
        rl_refresh = (RelativeLayout) this.findViewById(R.id.rl_refresh);
        rl_map = (RelativeLayout) this.findViewById(R.id.rl_map);

        BaiduMapOptions mapOptions = new BaiduMapOptions();
        mapOptions.scaleControlEnabled(false);
        mapOptions.zoomControlsEnabled(false);
        mapView = new MapView(ICDriverAcceptOrderActivity.this, mapOptions);

        rl_map.addView(mapView);
        baiduMap = mapView.getMap();

        tv_msg = (TextView) findViewById(R.id.tv_msg);

        ll_msg = (LinearLayout) findViewById(R.id.ll_msg);

        rl_route_info = (RelativeLayout) findViewById(R.id.rl_route_info);

        tv_destination = (TextView) findViewById(R.id.tv_destination);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_person_sum = (TextView) findViewById(R.id.tv_person_sum);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        iv_head = (ImageView) findViewById(R.id.tv_head_marker);
        iv_company = (ImageView) findViewById(R.id.iv_company);
        tv_accept_order = (TextView) findViewById(R.id.tv_accept_order);

        rl_selection.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_refresh.setOnClickListener(this);
        tv_accept_order.setOnClickListener(this);
        // Both start hidden; showMarkerRouteInfoPopup makes the panel visible and shows ll_msg
        // only when the route has a remark.
        rl_route_info.setVisibility(View.GONE);
        ll_msg.setVisibility(View.GONE);

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Reads the position that getOverlay stored in the marker's extra bundle and uses
                // it to look the route up in cityRouteModels.
                int index = marker.getExtraInfo().getInt("index");
                showMarkerRouteInfoPopup(index);
                return false;
            }
        });
    }

    /**
     * Copies the route at this index in cityRouteModels into the info panel and binds the accept
     * button to it. The index must be valid for the current list, which holds because markers are
     * rebuilt from that same list.
     */
    private void showMarkerRouteInfoPopup(int index) {
        final BetweenCityRouteModel model = cityRouteModels.get(index);
        rl_route_info.setVisibility(View.VISIBLE);
        tv_destination.setText(model.getR_end_place());
        tv_total_price.setText("共" + model.getR_price() + "元");
        tv_person_sum.setText("(" + model.getR_person_sum() + "人)");
        String compony_logo = model.getCompany_logo();
        if (TextUtils.isEmpty(compony_logo)) {
            iv_company.setVisibility(View.GONE);
        } else {
            iv_company.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(compony_logo, iv_company);
        }
        ImageLoader.getInstance().displayImage(model.getU_avatar(), iv_head);
        // Only "1" gives "先生"; any other value, null included, gives "女士".
        if ("1".equals(model.getU_sex())) {
            tv_nickname.setText(model.getU_nickname() + "先生");
        } else {
            tv_nickname.setText(model.getU_nickname() + "女士");
        }
        String r_remark = model.getR_remark();
        tv_msg.setText(model.getR_remark());
        if (TextUtils.isEmpty(r_remark)) {
            ll_msg.setVisibility(View.GONE);
        } else {
            ll_msg.setVisibility(View.VISIBLE);
        }
        tv_time.setText(DateUtil.getDateDescription(model.getR_start_off_time()));
        // Replaces the activity listener set on this button in initViews, so a tap orders the
        // route shown most recently, by its r_id.
        tv_accept_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    ServerDataAccessUtil.orderIntercityAdd(model.getR_id(), orderInterCityAddAsyncHttpResponseHandler);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void initData() {
        // Starts empty, so before any driver routes arrive current_index stays 0 and the first
        // request asks for all routes.
        driverRouteModels = new ArrayList<DriverBetweenCityModel>();
        this.intercityRouteList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取司机路线
        ServerDataAccessUtil.listIntercity(myRouteAsyncHttpResponseHandler);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Handles the matching-route response: the progress dialog opens in onStart and closes on both
     * success and failure.
     */
    private final ServerCallBack listRouteAsyncHttpResponseHandler = new ServerCallBack() {
        
        @Override
        public void onStart() {
            showPoressDialog("正在刷新匹配路线");
        }

        @Override
        public void onSuccess(String content) {
            dismissProgressDialog();
            try {
                List<BetweenCityRouteModel> icRoutes = ServerDataParseUtil.intercityRouteList(content);
                cityRouteModels = icRoutes;
                // The map is redrawn even when the new list is null or empty, which leaves it
                // bare. The panel is filled if there is a first route and hidden otherwise.
                setMapData();
                if (cityRouteModels != null && cityRouteModels.size() > 0) {
                    showMarkerRouteInfoPopup(0);
                } else {
                    rl_route_info.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            dismissProgressDialog();
        }
    };

    /**
     * Refreshes driverRouteModels in place, so the popup adapter sees the new rows on its next
     * notifyDataSetChanged, and keeps current_index within range.
     */
    private final ServerCallBack myRouteAsyncHttpResponseHandler = new ServerCallBack() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            try {
                List<DriverBetweenCityModel> routeDetailList = ServerDataParseUtil.listIntercity(content);
                driverRouteModels.clear();
                driverRouteModels.addAll(routeDetailList);
                if (driverRouteModels != null && driverRouteModels.size() > 0) {
                    int count = driverRouteModels.size();
                    // A value equal to count is still valid because routes are read at
                    // current_index - 1. For example, if the list shrinks from 4 to 2 while 4 is
                    // selected, current_index becomes 2, the last route.
                    if (current_index > count) {
                        current_index = count;
                    }
                } else {
                    // With no driver routes, the selection falls back to "全部".
                    current_index = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
        }
    };

    /**
     * Turns current_index into the id sent to the server: 0 sends "0" for all routes, and n sends
     * the c_id of driverRouteModels.get(n - 1). For example, index 2 uses the second saved route.
     * The reply goes to listRouteAsyncHttpResponseHandler.
     */
    private void intercityRouteList() {
        String r_id;
        if (current_index == 0) {
            r_id = "0";
        } else {
            r_id = driverRouteModels.get(current_index - 1).getC_id();
        }
        
        try {
            ServerDataAccessUtil.intercityRouteList(r_id, listRouteAsyncHttpResponseHandler);
        } catch (Exception e) {

        }
    }

    /**
     * Clears every overlay and adds one price marker per route in cityRouteModels, passing the
     * loop position so a tap can find the route again.
     */
    private void setMapData() {
        baiduMap.clear();
        if (cityRouteModels != null && cityRouteModels.size() > 0) {
            int count = cityRouteModels.size();
            for (int i = 0; i < count; i++) {
                BetweenCityRouteModel route = cityRouteModels.get(i);
                OverlayOptions options;
                // Routes whose r_type is "9" get the orange background; all other types get the
                // blue one.
                if ("9".equals(route.getR_type())) {
                    options = getOverlay(i, R.drawable.ic_price_orange_bg, route.getR_start_x(), route.getR_start_y(),
                            route.getR_price());
                } else {
                    options = getOverlay(i, R.drawable.ic_price_blue_bg, route.getR_start_x(), route.getR_start_y(),
                            route.getR_price());
                }
                if (options != null) {
                    baiduMap.addOverlay(options);
                }
            }
        }
    }

    /**
     * Builds a marker whose icon is a view rendered from layout_marker_custom, with the price text
     * drawn over the given background resource. The caller passes the route's start x as lat and
     * start y as lng.
     */
    private OverlayOptions getOverlay(int index, int res, String lat, String lng, String price) {
        MarkerOptions marker = new MarkerOptions();
        View markerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_marker_custom, null);
        TextView txtPrice = (TextView) markerView.findViewById(R.id.txt_price);
        ImageView imgMarker = (ImageView) markerView.findViewById(R.id.img_marker);
        txtPrice.setText(price);
        imgMarker.setImageResource(res);
        // 位置
        OverlayOptions options = marker.position(
                new LatLng(NumberFormatUtil.string2Double(lat, ""), NumberFormatUtil.string2Double(lng, "")))
                // 图标
                .icon(BitmapDescriptorFactory.fromView(markerView))
                // 层级
                .zIndex(20)
                // 是否可以拖动
                .draggable(true);
        Bundle bundle = new Bundle();
        // Read back as "index" in the marker click listener set up in initViews.
        bundle.putInt("index", index);
        marker.extraInfo(bundle);
        marker.title(price);
        return options;
    }

    /**
     * The accept button has no case here; its own listener is set in showMarkerRouteInfoPopup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_selection:
            showSelectionsPopupWindow(v);
            break;
        case R.id.rl_setting:
            Intent intent = new Intent(this, ICDriverAcceptOrderSettingActivity.class);
            startActivity(intent);
            break;
        case R.id.rl_refresh:
            this.intercityRouteList();
            break;
        default:
            break;
        }
    }

    /**
     * Opens the route filter as a drop-down under the tapped view. The first call builds the popup
     * and adapter; later calls only refresh the rows so the checkmark follows current_index.
     */
    private void showSelectionsPopupWindow(View v) {
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(getActivity());
            // The width is in pixels; the height wraps the list.
            mpopupWindow.setWidth(270);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.layout_seletion_popup, null);
        }
        if (lstViewRoute == null) {
            lstViewRoute = (ListView) view.findViewById(R.id.lstView_route_intercity);
        }
        if (routeAdapter == null) {
            routeAdapter = new DriverRouteAdapter();
            lstViewRoute.setAdapter(routeAdapter);
            lstViewRoute.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 只有点击全部则是0
                    current_index = position;
                    routeAdapter.notifyDataSetChanged();
                    mpopupWindow.dismiss();
                    // 刷新匹配路线
                    intercityRouteList();
                }
            });
        } else {
            routeAdapter.notifyDataSetChanged();
        }
        mpopupWindow.setContentView(view);
        mpopupWindow.showAsDropDown(v);
        mpopupWindow.update();
    }

    public class DriverRouteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for "全部" at the top, so an empty driver list still shows one row.
            return driverRouteModels.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0) {
                // Placeholder for the "全部" row, which has no model.
                return 0;
            } else {
                return driverRouteModels.get(position - 1);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through the ViewHolder tag, so each bind must set both the text and
            // the checkmark visibility.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_lstview_route, null);
                holder = new ViewHolder();
                holder.txtName = (TextView) convertView.findViewById(R.id.txt_name_route);
                holder.imgSelect = (ImageView) convertView.findViewById(R.id.img_route_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == 0) {
                holder.txtName.setText("全部");
            } else {
                DriverBetweenCityModel model = driverRouteModels.get(position - 1);
                holder.txtName.setText(model.getC_name());
            }
            // Only the row equal to current_index shows the checkmark; all others are hidden
            // explicitly because rows are reused.
            if (current_index == position) {
                // 选择
                holder.imgSelect.setVisibility(View.VISIBLE);
            } else {
                holder.imgSelect.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    public class ViewHolder {
        TextView txtName;
        ImageView imgSelect;
    }

    /**
     * Handles the accept-order reply: on success the screen finishes, and a toast reports the
     * result either way.
     */
    private final ServerCallBack orderInterCityAddAsyncHttpResponseHandler = new ServerCallBack() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            try {
                boolean isSuccess = ServerDataParseUtil.orderIntercityAdd(content);
                if (isSuccess) {
                    ICDriverAcceptOrderActivity.this.finish();
                }
                // Still runs after finish(), which only schedules the activity to close.
                showToast(isSuccess ? "接单成功" : "接单失败");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                e.printStackTrace();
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
