/*
 * Plans a driving route on a Baidu map, draws it with driver start and end icons plus passenger
 * markers, and hands off to the Baidu or Amap navigation apps. A setStartAndDestination call
 * starts an asynchronous search. onGetDrivingRouteResult then adds the markers and overlay, wires
 * marker taps and opens the start marker's info window at once. Info windows and navigation read
 * the names from setStartAndDestName, so that call must come first for names to show. The
 * navigation menu first requests a conversion of the passenger end point to Amap coordinates,
 * which startAmapNavi needs before it will launch.
 */
package com.selvifen.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.comotech.vv.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.wechat.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MapRoute implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

    private String TAG = "MapRoute";
    RouteLine routeLine = null;
    OverlayManager routeOverlay = null;
    boolean useDefaultIcon = false;
    BaiduMap mBaidumap = null;
    // 搜索相关
    RoutePlanSearch mSearch = null;
    Context context = null;
    private View markLayout;
    private PopupWindow mpopupWindow;
    private String startName;
    private String endName;
    MapView mMapView = null;
    /**
     * Filled by splitting the comma-separated "locations" value of the conversion reply; null
     * until a reply arrives, and it keeps the last value across later requests.
     */
    private String[] gaoDePoint;
    /**
     * ps and pe are the points that get their own markers and are handed to both navigation apps.
     */
    private LatLng ps;
    private LatLng pe;
    private LatLng ds;
    private LatLng de;
    /**
     * Set only after a successful route result; the marker tap handler and setStartMarkClick read
     * startMark, so they need a drawn route with ps set.
     */
    private Marker startMark;
    private Marker endMark;

    /**
     * Registers this object for map taps and route results and creates the search that both
     * setStartAndDestination variants use.
     */
    public MapRoute(Context context, MapView mapView) {
        this.context = context;
        mMapView = mapView;
        mBaidumap = mMapView.getMap();
        mMapView.showZoomControls(false);

        mBaidumap.setOnMapClickListener(this);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * 发起驾车路线规划：从司机起点经乘客起点、乘客终点到司机终点
     */
    public void setStartAndDestination(LatLng ds, LatLng ps, LatLng pe, LatLng de) {
        this.ps = ps;
        this.pe = pe;

        this.ds = ds;
        this.de = de;


        // Only the passenger points are waypoints; the driver points become from and to, so the
        // route runs ds, ps, pe, de in that order.
        List<PlanNode> nodes = new ArrayList<>();

        PlanNode stNode = PlanNode.withLocation(ds);
        PlanNode psNode = PlanNode.withLocation(ps);

        PlanNode peNode = PlanNode.withLocation(pe);

        PlanNode enNode = PlanNode.withLocation(de);

        nodes.add(psNode);
        nodes.add(peNode);

        DrivingRoutePlanOption drOption = new DrivingRoutePlanOption();
        drOption.from(stNode);
        drOption.passBy(nodes);
        drOption.to(enNode);
        // The search answers asynchronously, and drawing happens later in onGetDrivingRouteResult.
        mSearch.drivingSearch(drOption);

    }

    /**
     * Not checked here; empty or null names are handled where they are read when windows are built
     * and menu items are tapped.
     */
    public void setStartAndDestName(String startName, String endName) {
        this.startName = startName;
        this.endName = endName;
    }

    /**
     * 发起驾车路线规划：从乘客起点到乘客终点
     */
    public void setStartAndDestination(LatLng ps, LatLng pe) {
        // Plans only the passenger leg; ds and de keep whatever an earlier call left in them.
        this.ps = ps;
        this.pe = pe;
        PlanNode stNode = PlanNode.withLocation(ps);
        PlanNode enNode = PlanNode.withLocation(pe);
        DrivingRoutePlanOption drOption = new DrivingRoutePlanOption();
        drOption.from(stNode);
        drOption.to(enNode);
        mSearch.drivingSearch(drOption);
    }


    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // 获取路径规划数据
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // A successful search with no route lines shows a toast; otherwise only the first
            // route line is drawn.
            if (result.getRouteLines() == null || result.getRouteLines().size() <= 0) {
                Toast.makeText(context, "百度未找到合适的路线", Toast.LENGTH_SHORT).show();
                return;
            }
            DrivingRouteLine route = result.getRouteLines().get(0);
            if (route != null && mBaidumap != null) {
                OverlayOptions options1 = null;
                OverlayOptions options2 = null;
                // Passenger markers are added only for points that were set; the overlay
                // separately draws the route's own ends with the icons from MyDrivingRouteOverlay.
                if (pe != null) {
                    options1 = getMark(R.drawable.o_p_end_icon, pe);
                }
                if (ps != null) {
                    options2 = getMark(R.drawable.o_p_start_icon, ps);
                }
                if (options1 != null) {
                    endMark = (Marker) mBaidumap.addOverlay(options1);
                }
                if (options2 != null) {
                    startMark = (Marker) mBaidumap.addOverlay(options2);
                }
                // The overlay is installed as marker listener before setMarkClickEvent sets its
                // own; setData comes before addToMap and zoomToSpan, which draw that route and fit
                // the camera to it.
                MyDrivingRouteOverlay temp = new MyDrivingRouteOverlay(mBaidumap);
                mBaidumap.setOnMarkerClickListener(temp);
                setMarkClickEvent();
                routeOverlay = temp;
                temp.setData(route);
                temp.addToMap();
                temp.zoomToSpan();
            }
        }
    }

    /**
     * Each tap builds a fresh popup view holding the start or end name. Its navigate item opens
     * the app menu, and tapping the address closes the window. After installing the listener, the
     * start marker's window is opened right away.
     */
    public void setMarkClickEvent() {
        // 进入页面第一次显示标题弹框

        mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                markLayout = View.inflate(context, R.layout.map_mark_popup_layout, null);

                TextView addressTv = (TextView) markLayout.findViewById(R.id.tv_address);
                LatLng mPoint = startMark.getPosition();
                if (startMark == marker){
                    addressTv.setText(startName);
                    markLayout.findViewById(R.id.tv_navi).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showPopMenu();
                        }
                    });
                    markLayout.findViewById(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBaidumap.hideInfoWindow();
                        }
                    });
                    // The y offset of -100 pixels lifts the popup above the marker icon rather
                    // than covering it.
                    InfoWindow mInfoWindow = new InfoWindow(markLayout, mPoint, -100);
                    mBaidumap.showInfoWindow(mInfoWindow);
                }else if (endMark == marker){
                    addressTv.setText(endName);
                    mPoint = endMark.getPosition();
                    markLayout.findViewById(R.id.tv_navi).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showPopMenu();
                        }
                    });
                    markLayout.findViewById(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBaidumap.hideInfoWindow();
                        }
                    });



                    InfoWindow mInfoWindow = new InfoWindow(markLayout, mPoint, -100);
                    mBaidumap.showInfoWindow(mInfoWindow);

                }

                // Returning true marks the tap as handled, so the map does no further processing
                // of it.
                return true;
            }
        });
        setStartMarkClick();
    }

    /**
     * Shows the same window a start-marker tap would, without a tap; it reads startMark, so it
     * only works after a result with ps set.
     */
    private void setStartMarkClick(){

        markLayout = View.inflate(context, R.layout.map_mark_popup_layout, null);

        TextView addressTv = (TextView) markLayout.findViewById(R.id.tv_address);
        LatLng mPoint = startMark.getPosition();

        addressTv.setText(startName);
        markLayout.findViewById(R.id.tv_navi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopMenu();
            }
        });
        markLayout.findViewById(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaidumap.hideInfoWindow();
            }
        });



        InfoWindow mInfoWindow = new InfoWindow(markLayout, mPoint, -100);
        mBaidumap.showInfoWindow(mInfoWindow);
    }

    /**
     * The converted point arrives later through the callback, so gaoDePoint is not ready when this
     * returns; a failed request leaves any earlier value in place.
     */
    public void getGaodeDestPosition(LatLng pe){
        if (pe != null) {
            ServerDataAccessUtil.converBaiPosition2Gaode(pe, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    try{
                        // A missing "locations" key throws and is caught below with gaoDePoint
                        // unchanged; a value like "30.5,120.1" splits into index 0 "30.5" and
                        // index 1 "120.1".
                        String gaodePositon =response.getString("locations");
                        if (!TextUtils.isEmpty(gaodePositon)){
                            gaoDePoint = gaodePositon.split(",");
                        }

                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                    if (gaoDePoint != null && gaoDePoint.length > 1) {
                        Logger.d(TAG, "gaoDeLat: "+gaoDePoint[0]+" "+"gaoDeLng: "+gaoDePoint[1]);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject
                        errorResponse) {

                }
            });
        }
    }

    private void showPopMenu() {
        // Conversion starts before the menu shows; if it has not answered when Amap is chosen,
        // startAmapNavi shows a toast instead of launching.
        getGaodeDestPosition(pe);

        final View naviSelectLayout = View.inflate(context, R.layout.layout_select_navi, null);
        TextView tv_baidu = (TextView) naviSelectLayout.findViewById(R.id.tv_baidu);
        TextView tv_gaode = (TextView) naviSelectLayout.findViewById(R.id.tv_gaode);

        // With neither app installed no menu appears; since that case has returned, at most one
        // option gets hidden below.
        if (!ShareUtil.isBaiduClientExist(context) && !ShareUtil.isGaodeClientExist(context)) {
            Toast.makeText(context, "手机未安装导航软件", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ShareUtil.isBaiduClientExist(context)) {
            tv_baidu.setVisibility(View.GONE);
        } else if (!ShareUtil.isGaodeClientExist(context)) {
            tv_gaode.setVisibility(View.GONE);
        }

        tv_baidu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Names are sent only when both exist; otherwise both are blank so the app works
                // from the points alone.
                if (!TextUtils.isEmpty(startName) && !TextUtils.isEmpty(endName)){
                    startBmapNavi(startName, ps, endName, pe);
                } else {
                    startBmapNavi("", ps, "", pe);
                }
                dismissMenu();
            }
        });
        tv_gaode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This blanks the fields themselves, so later info windows and Baidu navigation
                // also see empty names.
                if (TextUtils.isEmpty(startName) || TextUtils.isEmpty(endName)){
                    startName = "";
                    endName = "";
                }
                startAmapNavi();
                dismissMenu();
            }
        });

        naviSelectLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });

        // The popup is created once and reused, with only its content replaced per call; the
        // background drawable with outside touch lets a tap outside close it.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(context);
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(naviSelectLayout);
        // Anchored to the map view at the bottom; with full-screen size it covers the whole
        // window.
        mpopupWindow.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }

    private void dismissMenu() {
        if (mpopupWindow != null) {
            mpopupWindow.dismiss();
        }
    }

    // 调用百度地图
    public void startBmapNavi(String startName, LatLng startPoint, String endName, LatLng endPoint) {
        // 构建 导航参数
        NaviParaOption para = new NaviParaOption()
                .startName(startName)
                .startPoint(startPoint)
                .endName(endName)
                .endPoint(endPoint);
        // Starts Baidu Maps navigation from startPoint to endPoint under the given names.
        BaiduMapNavigation.openBaiduMapNavi(para, context);
    }

    // 调用高德地图
    public void startAmapNavi() {
        // gaoDePoint holds index 0 as lat and index 1 as lon once the conversion has answered;
        // before that, or when it failed, nothing is started. Only endName is sent as the place name.
        if (gaoDePoint == null || gaoDePoint.length < 2) {
            Toast.makeText(context, "暂未获取到目的地位置，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.addCategory("android.intent.category.DEFAULT");
        // poiname is URL-encoded since endName may hold non-ASCII text; lat and lon are inserted
        // as the raw converted strings.
        intent.setData(Uri.parse("androidamap://navi?sourceApplication=com.comotech.vv&poiname="+Uri.encode(endName)+"&lat=" +
                gaoDePoint[0] + "&lon=" + gaoDePoint[1]+ "&dev=1&style=2"));
        // Pinning the package makes the Amap app the only handler of this intent.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * Draggable marker with the given icon at z-index 20; used only for the two passenger markers.
     */
    private OverlayOptions getMark(int resouceId, LatLng poi) {
        OverlayOptions markerStart = new MarkerOptions()
                .position(poi).icon(getIcon(resouceId)).zIndex(20).draggable(true);
        return markerStart;
    }

    private BitmapDescriptor getIcon(int resourceId) {
        BitmapDescriptor bdz = BitmapDescriptorFactory
                .fromResource(resourceId);
        return bdz;
    }

    /**
     * Only swaps the overlay's start and terminal icons for the driver icons; drawing the route
     * itself comes from DrivingRouteOverlay.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.o_d_start_icon);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.o_d_end_icon);
        }
    }

    @Override
    public void onMapClick(LatLng latt) {
        // Any map tap closes an open info window.
        mBaidumap.hideInfoWindow();

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // POI taps are not consumed, so the map handles them as usual.
        return false;
    }

    /**
     * The owner must forward its lifecycle so the map view pauses and resumes with the screen.
     */
    public void onPause() {
        mMapView.onPause();
    }

    public void onResume() {
        mMapView.onResume();
    }

    /**
     * Releases the route search, so no further plans can be requested, and drops the map
     * reference.
     */
    public void onDestroy() {
        mSearch.destroy();
        if (mBaidumap != null) {
            mBaidumap = null;
        }
    }
}
