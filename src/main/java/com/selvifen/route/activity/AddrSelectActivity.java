/*
 * Lets the user pick an address by moving a map or typing a keyword, then returns the chosen
 * address to the caller as an activity result. Each time the map centre settles, the centre
 * coordinates go to ServerDataAccessUtil.getLocation, and
 * getHotAddressListAsyncHttpResponseHandler fills the nearby list and the current city. Typed text
 * starts a PoiSearch in the current city; AddrSearchListener posts the results to handler, which
 * shows them in a second list. Picking a typed result moves the map and fetches the nearby list
 * again. The confirm button builds an Address from the selected nearby entry.
 */
package com.selvifen.route.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.adapter.InputAddressAdapter;
import com.selvifen.adapter.MapAddressAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.map.AddrSearchListener;
import com.selvifen.map.location.LocationService;
import com.selvifen.model.Address;
import com.selvifen.model.Poi;
import com.selvifen.model.Result;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AddrSelectActivity extends BaseActivity {
  private MapView mMapView;
  private BaiduMap mBaiduMap;

  private ListView mNearAddrListView;
  private ListView mInputAddressListView;
  private LinearLayout mNearAddrLayout;
  private MapAddressAdapter mNearAddrAdapter;
  private InputAddressAdapter mInputAddressAdapter;
  private ImageView routeTypeImageView;

  /**
   * Last confirmed address; it is what the result intent carries, so it stays null if confirm is
   * pressed before any nearby list has arrived.
   */
  private Address curAddr;
  private Address recAddr;
  /**
   * City reported by the latest nearby-address response; confirm prefers it over current_city.
   */
  private String curCity;
  /**
   * Map centre used for the most recent nearby-address request.
   */
  private LatLng centLng;
  private String current_city;
  private TextView tvEmpty;

  private AddrSearchListener mAddrSearchListener;
  private List<Poi> mSearchAddrArrayList;
  private Address[] mInputAddrList;
  private PoiSearch mPoiSearch;
  private HashMap<Integer, Boolean> isSelected;
  private TextView searchText;
  private EditText etSearchNear;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map_select_addr);
    Intent intent = getIntent();
    recAddr = (Address) intent.getSerializableExtra("address");
    current_city = intent.getStringExtra("current_city");
    initViews();
    mMapView = (MapView) findViewById(R.id.mapview_choose_addr);
    mMapView.showZoomControls(false);
    mMapView.showScaleControl(false);
    mBaiduMap = mMapView.getMap();

    MapListener listener = new MapListener();
    mBaiduMap.setOnMapStatusChangeListener(listener);
    mAddrSearchListener = new AddrSearchListener(this.handler);
    mPoiSearch = PoiSearch.newInstance();
    mPoiSearch.setOnGetPoiSearchResultListener(mAddrSearchListener);
    LatLng lantlng;
    // A stored address is used only when both coordinates are non-zero; otherwise the map opens on
    // the last known device position from LocationService.
    if (recAddr != null && recAddr.getLatitude() != 0.0 && recAddr.getLongitude() != 0.0) {
      lantlng = new LatLng(recAddr.getLatitude(), recAddr.getLongitude());
    } else {
      lantlng = new LatLng(LocationService.currentLatitude, LocationService.currentLongtitude);
    }
    MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(lantlng);
    // The second update sets zoom level 14 on the same point, so the map ends up centred and
    // zoomed in.
    MapStatusUpdate mapZoomUpdate = MapStatusUpdateFactory.newLatLngZoom(lantlng, 14f);

    mBaiduMap.animateMapStatus(mapUpdate);
    mBaiduMap.animateMapStatus(mapZoomUpdate);
    centLng = lantlng;
    // Loads the nearby list for the starting point at once, without waiting for a map movement to
    // finish.
    ServerDataAccessUtil.getLocation(centLng.latitude + "", centLng.longitude + "",
        getHotAddressListAsyncHttpResponseHandler);
  }

  @Override
  public void initData() {

  }

  @Override
  public void initViews() {
    // Extra value "start" or "end" picks the pin icon; any other value, or none, leaves the
    // layout's default image.
    String addrType = getIntent().getStringExtra("start_or_end");

    setCommonTitle(new OnLeftClickListener() {

      @Override
      public void onLeftClick() {
        AddrSelectActivity.this.finish();
      }

    }, "地图选址", "确定", new OnRightClickListener() {

      @Override
      public void onRightClick() {
        // The local curAddr below shadows the field. When no nearby list is loaded, this block is
        // skipped and the result carries the field's earlier value, or null.
        if (mSearchAddrArrayList != null && mSearchAddrArrayList.size() > 0) {
          Poi curPoi;
          if (mNearAddrAdapter != null) {
            // getCurPoi is used as an index into mSearchAddrArrayList, so it must be a valid
            // position in the list the adapter was built from.
            curPoi = mSearchAddrArrayList.get(mNearAddrAdapter.getCurPoi());
          } else {
            curPoi = mSearchAddrArrayList.get(0);
          }
          Address curAddr = new Address();
          if(!TextUtils.isEmpty(curCity)){
            curAddr.setCity(curCity);
          }else {
            curAddr.setCity(current_city);
          }
          curAddr.setAddress(curPoi.name);
          curAddr.setAddrString(curPoi.addr);
          // Poi stores latitude in point.y and longitude in point.x.
          curAddr.setLatitude(curPoi.point.y);
          curAddr.setLongitude(curPoi.point.x);

          AddrSelectActivity.this.curAddr = Address.copy(curAddr);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", curAddr);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        AddrSelectActivity.this.finish();
      }

    });

    searchText = (TextView) findViewById(R.id.txt_search_addr);
    etSearchNear = (EditText) findViewById(R.id.et_search_addr);
    routeTypeImageView = (ImageView) findViewById(R.id.iv_choose_addr);
    mNearAddrListView = (ListView) findViewById(R.id.listview_choose_addr);
    mInputAddressListView = (ListView) findViewById(R.id.listview_search_addr_list);
    mNearAddrLayout = (LinearLayout) findViewById(R.id.layout_map_addr);
    tvEmpty = (TextView) findViewById(R.id.tv_empty);
    if (!TextUtils.isEmpty(addrType)) {
      if (addrType.equals("start")) {
        routeTypeImageView.setImageResource(R.drawable.o_p_start_icon);
      } else if (addrType.equals("end")) {
        routeTypeImageView.setImageResource(R.drawable.o_p_end_icon);
      }
    }

    searchText.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Hides the label over the search field and raises the keyboard so the user can type a
        // keyword.
        searchText.setVisibility(View.GONE);
        AddrSelectActivity.this.showInputMethod();
      }

    });

    etSearchNear.addTextChangedListener(inputAddrWatcher);

    mInputAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        searchText.setVisibility(View.VISIBLE);
        hideInputMethod();
        // Positions in this list match mInputAddrList, because handler sets that array and this
        // adapter from the same results.
        Address addr = mInputAddrList[position];
        LatLng latLng = new LatLng(addr.getLatitude(), addr.getLongitude());
        MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(mapUpdate);
        centLng = latLng;
        // Moving the map in code and also requesting here means the nearby list follows the chosen
        // search result.
        ServerDataAccessUtil.getLocation(centLng.latitude + "", centLng.longitude + "",
            getHotAddressListAsyncHttpResponseHandler);
      }

    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    mMapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mMapView.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The map view needs each lifecycle call forwarded to it; the POI search is released here
    // because it was created in onCreate.
    mMapView.onDestroy();
    if (mBaiduMap != null) {
      mBaiduMap = null;
    }
    mPoiSearch.destroy();
  }

  class MapListener implements BaiduMap.OnMapStatusChangeListener {

    @Override
    public void onMapStatusChange(MapStatus ms) {

    }

    /**
     * Each finished pan or zoom sends one nearby-address request for the new centre, so dragging
     * the map refreshes the list.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus ms) {
      LatLng ll = ms.target;
      if (ll != null) {
        centLng = ll;
        ServerDataAccessUtil.getLocation(centLng.latitude + "", centLng.longitude + "",
            getHotAddressListAsyncHttpResponseHandler);
      }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus ms) {

    }

  }

  public final ServerCallBack getHotAddressListAsyncHttpResponseHandler = new ServerCallBack() {
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String content) {
      try {
        // Increments the shared counter in LocationService on every response, so the log line
        // counts the requests.
        Logger.d("", " ++++----------api.map.baidu.com/geocoder/v2/------------" + LocationService.count++);
        Result res = ServerDataParseUtil.getLocation(content);
        if (res != null) {
          List<Poi> hotAddresses = res.pois;
          // Updated even when the POI list is empty, so confirm can still use the city returned
          // for this point.
          curCity = res.city;
          if (hotAddresses != null && hotAddresses.size() > 0) {
            mNearAddrLayout.setVisibility(View.VISIBLE);
            mNearAddrListView.setVisibility(View.VISIBLE);
            mInputAddressListView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
            mSearchAddrArrayList = hotAddresses;
            initList();
          } else {
            // Clearing the list makes confirm skip building a new address until another non-empty
            // response arrives.
            mSearchAddrArrayList = null;
            mNearAddrListView.setVisibility(View.GONE);
            mInputAddressListView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
          }
        }

      } catch (JSONException | ResponseException | SessionInvalidException e) {
      }
    }

    @Override
    public void onFailure(Throwable error, String content) {

    }

  };

  private TextWatcher inputAddrWatcher = new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // The fallback city is written back into current_city, so later searches reuse it without
      // the toast again, and confirm uses it when no response city is known.
      if(TextUtils.isEmpty(current_city)){
        current_city = "全国";
        CommonUtil.showToastShort("请检查GPS是否开启");
      }
      Logger.d("poisearch", "搜索范围=" + current_city + ", 关键字=" + s.toString());

      // A city search runs on every text change, including deletions; results arrive
      // asynchronously through AddrSearchListener and handler.
      mPoiSearch.searchInCity((new PoiCitySearchOption()).city(current_city).keyword(s.toString()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  // Receives the POI search results posted by AddrSearchListener
  public Handler handler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      // Only messages with what 20 are handled; they carry an Address array under the key "addrs".
      if (msg.what == 20) {
        Bundle data = msg.getData();
        Address[] addrs = (Address[]) data.getSerializable("addrs");
        if (addrs != null && addrs.length > 0) {
          mNearAddrLayout.setVisibility(View.GONE);
          mInputAddressListView.setVisibility(View.VISIBLE);
          mInputAddrList = addrs;
          // A new adapter is built for each result set, so the list shows only the latest search.
          mInputAddressAdapter = new InputAddressAdapter(AddrSelectActivity.this);
          mInputAddressAdapter.addAddrs(addrs);
          mInputAddressListView.setAdapter(mInputAddressAdapter);
          mInputAddressAdapter.notifyDataSetChanged();
        } else {
          mNearAddrLayout.setVisibility(View.VISIBLE);
          // With no matches, the nearby list panel is shown again, but the typed-results list
          // keeps its previous visibility.
          CommonUtil.showToastShort("抱歉，未找到匹配信息");
        }
      }
    }
  };

  /**
   * Shared with MapAddressAdapter; it is final, so initList clears it instead of replacing it, and
   * the adapter keeps the same instance.
   */
  private final List beSelectedData = new ArrayList<>();

  /**
   * Rebuilds the nearby list each time a response brings POIs. Selection starts on the first
   * entry: for three POIs the map becomes {0: true, 1: false, 2: false}.
   */
  private void initList() {
    if (mSearchAddrArrayList == null || mSearchAddrArrayList.size() == 0) {
      return;
    }
    if (isSelected != null) {
      isSelected = null;
    }
    isSelected = new HashMap<Integer, Boolean>();

    for (int i = 0; i < mSearchAddrArrayList.size(); i++) {
      if (i == 0) {
        isSelected.put(i, true);
      } else {
        isSelected.put(i, false);
      }
    }
    if (this.beSelectedData.size() > 0) {
      this.beSelectedData.clear();
    }
    mNearAddrAdapter = new MapAddressAdapter(this, mSearchAddrArrayList, isSelected, beSelectedData);

    mNearAddrListView.setAdapter(mNearAddrAdapter);
    // Single-choice mode lets at most one row be checked in the list view.
    mNearAddrListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    mNearAddrAdapter.notifyDataSetChanged();
    mNearAddrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap only logs the POI here; the selection itself is read through
        // mNearAddrAdapter.getCurPoi when confirm is pressed.
        Logger.i("map", mSearchAddrArrayList.get(position).toString());
      }

    });

  }
}
