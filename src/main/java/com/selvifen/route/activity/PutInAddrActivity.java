/*
 * Lets the user pick an address by typing a keyword, which runs a Baidu POI search in the current
 * city, by choosing from a server-side history list, or by opening the map picker; the chosen
 * Address goes back to the caller as the "address" extra with RESULT_OK. onCreate wires PoiSearch
 * to an AddrSearchListener that posts results to suggestionListHandler, and every text change
 * starts a new search. The handler switches between the search list and the history list depending
 * on whether results came back. A click on either list returns that entry, and picks from the
 * search list are also appended to a local preferences history. The history is fetched from the
 * server when a user object is available, and its footer clears it through a second server call.
 */
package com.selvifen.route.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.adapter.HistoryAddressAdapter;
import com.selvifen.adapter.InputAddressAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.map.AddrSearchListener;
import com.selvifen.model.Address;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;

import java.util.List;

import org.json.JSONException;

/**
 * 输入并选择地址
 */
public class PutInAddrActivity extends BaseActivity 
{
	private RelativeLayout backLayout;//返回键
	private ListView mAddrListView;//地址列表
	private EditText mInputText;//地址输入文本框
	private ListView mHistoryAddrListView;
	private HistoryAddressAdapter adapter;
	private ImageView tvMapSearch;//地图地址搜索
	//百度地址搜索对象
	private PoiSearch mPoiSearch = null;
	//百度地图搜索对象返回的搜索结果对象
	private Address[] addrArr = null;
	private List<Address> mHisAddrList = null;
	InputAddressAdapter addrAdapter = null;
	//当前城市
	private String current_city;
	private Address recAddr;//地址详情
	private User user;
	/**
	 * Placeholder entry used when a search returns nothing.
	 */
	private final Address notFoundAddrObjHint = new Address("未找到结果，请尝试输入其他关键词");
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_putin_addr);
		// May be null or empty; the text watcher then replaces it with the nationwide scope on the
		// first change.
		current_city = getIntent().getStringExtra("current_city");
		recAddr = (Address) getIntent().getSerializableExtra("address");
		// When null, no history is requested from the server.
		user = SelviFenApplication.getInstance().getUser_2();
		//申明百度地址搜索对象，申明结果回调监听器，设置结果回调监听器到搜索对象中
		mPoiSearch = PoiSearch.newInstance();
		// The listener reports results to suggestionListHandler, which only acts on messages whose
		// what is 20.
		AddrSearchListener searchListener = new  AddrSearchListener(suggestionListHandler);
		mPoiSearch.setOnGetPoiSearchResultListener(searchListener);
		
		initViews();
	}
	
	@Override
	public void initData() {
	}

	@Override
	public void initViews() 
	{
		// 返回键
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//搜索到的地址列表
		mAddrListView = (ListView)findViewById(R.id.put_in_addr_list);
		//输入查找内容对象
		mInputText = (EditText)findViewById(R.id.put_in_addr_et);
		//最近访问列表
		mHistoryAddrListView = (ListView)findViewById(R.id.history_addr_list);
		//地图搜索
		tvMapSearch = (ImageView)findViewById(R.id.tv_choose_addr_commit);
		//设置搜索列表适配器
		addrAdapter = new InputAddressAdapter(this);
		//设置文本框的监听事件
		mInputText.addTextChangedListener(inputAddrWatcher);
		//设置list的点击事件
		mAddrListView.setOnItemClickListener(itemClickListener);
		// One listener serves both lists and tells them apart by the parent's view id.
		mHistoryAddrListView.setOnItemClickListener(itemClickListener);
		
		tvMapSearch.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				//跳转地图选取地址
				Intent intent = new Intent(PutInAddrActivity.this,AddrSelectActivity.class);
				intent.putExtra("start_or_end", "1");
				intent.putExtra("current_city", current_city);
				intent.putExtra("address", recAddr);
				intent.putExtra("start_or_end", getIntent().getStringExtra("start_or_end"));
				// Request code 100 is matched in onActivityResult to forward the map choice.
				startActivityForResult(intent,100);
			}
		});
		
		if (user != null) {
			//获取历史常用地址
			ServerDataAccessUtil.getHistoryAddress(user.getU_id(), getAddressAsyncHttpResponseHandler);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mPoiSearch.destroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A cancelled pick or missing data leaves this screen open.
		if(resultCode == RESULT_OK) {
			if(data != null) {
				//点击地图回调方法
				Bundle bundle =data.getExtras();
				// The map screen's address is passed straight back as this activity's result, so
				// the caller reads the same "address" extra whichever way the user chose.
				if(100== requestCode){
					Address address = (Address) bundle.get("address");
					Bundle bund = new Bundle();
					bund.putSerializable("address", address);
					Intent intent = new Intent();
					intent.putExtras(bund);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	}

	/**
	 * 百度地址搜索的搜索结果handler
	 */
	private final Handler suggestionListHandler = new Handler() {
		public void handleMessage(Message msg) {
			//搜索结果
			if (msg.what == 20) {
				//获取搜索结果对象数组
				Address[] addrs = (Address[]) msg.getData().getSerializable("addrs");
				//判断搜索结果个数
				if (addrs == null || addrs.length == 0) {
					//未搜索到结果，则新建一个提示对象，提示显示搜索结果为空
					addrs = new Address[] {notFoundAddrObjHint };
					
					// With no results the history list comes back into view, and addrArr keeps the
					// previous results.
					mAddrListView.setVisibility(View.GONE);
					mHistoryAddrListView.setVisibility(View.VISIBLE);
				} else {
					addrArr = addrs;
					mHistoryAddrListView.setVisibility(View.GONE);
					//将搜索结果显示到搜索结果列表中
					addrAdapter.addAddrs(addrArr);
					mAddrListView.setAdapter(addrAdapter);
					
					addrAdapter.notifyDataSetChanged();
					mAddrListView.setVisibility(View.VISIBLE);
				}
			}
		};
	};
	
	
	/**
	 * 百度地址搜索框输入值得监听器，在用户输入后启动百度地址搜索对象
	 */
	private final TextWatcher inputAddrWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//判断城市不能为空
			if (TextUtils.isEmpty(current_city)) {
				//城市为空，则默认城市为全国
				current_city = "全国";
				// Because current_city is overwritten just above, this toast appears at most once
				// per screen.
				CommonUtil.showToastShort("请检查GPS是否开启");
				
			}
			Logger.d("poisearch", "搜索范围="+ current_city+ ", 关键字="+ s.toString());
			//百度地址搜索对象开始搜索
			mPoiSearch.searchInCity((new PoiCitySearchOption())
					.city(current_city).keyword(s.toString()));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	
	/**
	 * 定义地址列表的点击事件监听器，将用户选中的地址返回给调用方
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent.getId() == R.id.put_in_addr_list) 
			{
				// The position indexes addrArr, the array last given to addrAdapter.
				Address addr = addrArr[position];
				//将用户点击的POI信息保存到sharepreference中
				saveHisAddr(addr);
				
				//返回选中的地址
				Bundle data = new Bundle();
				data.putSerializable("address", addr);
				Intent intent = new Intent();
				intent.putExtras(data);
				setResult(RESULT_OK, intent);
				finish();
			} else if (parent.getId() == R.id.history_addr_list) {
				// History picks are returned without being saved to local preferences.
				Address addr = mHisAddrList.get(position);
				//返回选中的地址
				Bundle data = new Bundle();
				data.putSerializable("address", addr);
				Intent intent = new Intent();
				intent.putExtras(data);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};

	/**
	 * 用sharepreference保存用户历史输入地址，
	 * 加入判断如果存入的地址已经存在presp中，则不再存入
	 * sharepreference存储方式是以地址信息String形式存储在presp中，
	 * 以唯一的key值区分，其中存储的地址信息string以“;”分隔
	 * 
	 * @param addr
	 */
	private void saveHisAddr(Address addr) {
		PreferencesService mPreService = PreferencesService
				.getInstance(PutInAddrActivity.this);
		// Example: address "A" at 30.5, 114.3 in city "C" is stored as "A;30.5;114.3;C", the field
		// order getHisAddr splits back.
		String addr_str = addr.getAddress() + ";" + addr.getLatitude() + ";"
				+ addr.getLongitude() + ";" + addr.getCity();
		int n = mPreService.getInt("addr_num");
		// A negative stored count is treated as an empty history.
		if (n < 0) {
			n = 0;
		}
		boolean repeat = false;
		if (n > 0) {
			// Duplicates are detected by exact string match on the joined fields, so the same
			// place with differently formatted coordinates counts as new.
			for (int i = 0; i < n; i++) {
				String itemStr = mPreService.getString("addr_" + i);
				if (itemStr.equals(addr_str)) {
					repeat = true;
					break;
				}
			}
		}
		if (!repeat) {
			// With n = 2 the entry goes under addr_2 and the count becomes 3, keeping keys
			// contiguous from addr_0.
			mPreService.putInt("addr_num", n + 1);
			mPreService.putString("addr_" + n, addr_str);
		}
	}
	
	/**
	 * Rebuilds Addresses from keys addr_0 to addr_{n-1}, splitting each entry into address,
	 * latitude, longitude and city on ';'; returns null when the count is 0 or less.
	 */
	private Address[] getHisAddr() {
		Address[] addrArr = null;
		PreferencesService mPreService = PreferencesService
				.getInstance(PutInAddrActivity.this);
		int n = mPreService.getInt("addr_num");
		if (n > 0) {
			addrArr = new Address[n];
			for (int i = 0; i < addrArr.length; i++) {
				String addr_str = mPreService.getString("addr_" + i);
				String[] addrStrs = addr_str.split(";");

				double lat = Double.parseDouble(addrStrs[1]);
				double log = Double.parseDouble(addrStrs[2]);
				Address addr = new Address();
				addr.setCity(addrStrs[3]);
				addr.setAddress(addrStrs[0]);
				addr.setLatitude(lat);
				addr.setLongitude(log);
				addrArr[i] = addr;
			}
		}
		return addrArr;
	}

	/**
	 * 获取历史常用地址
	 */
	private final ServerCallBack getAddressAsyncHttpResponseHandler = new ServerCallBack() 
	{
		@Override
	    public void onStart() {
	    }
	    @Override
	    public void onSuccess(String content) {
	    	try {
	    		//解析数据
				List<Address> addressList = ServerDataParseUtil.getHistoryAddress(content);
				// A null or empty list hides the history view instead of showing an empty list.
				if (addressList != null && addressList.size() > 0) 
				{
					mHisAddrList = addressList;
					//设置列表尾部
					addFootView(mHistoryAddrListView, user.getU_id());
					adapter = new HistoryAddressAdapter(PutInAddrActivity.this);
					adapter.addAddrs(addressList);
					mHistoryAddrListView.setAdapter(adapter);
				}else {
					mHistoryAddrListView.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
			}catch (ResponseException e) {
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
			}
	    }
	    
	    @Override
	    public void onFailure(Throwable error, String content) {
	        
	    }
    };
    
    /**
	 * 清除历史常用地址
	 */
	private final ServerCallBack clearAddressAsyncHttpResponseHandler = new ServerCallBack() 
	{
		@Override
	    public void onStart() {
	    }
	    @Override
	    public void onSuccess(String content) {
	    	try {
	    		boolean isOk = ServerDataParseUtil.clearHistoryResult(content);
	    		// Only the server history is cleared; the local preferences history is untouched.
	    		if (isOk) {
	    			CommonUtil.showToast(getActivity(), "历史地址清除成功~");
	    			mHistoryAddrListView.setVisibility(View.GONE);
	    		}else {
	    			CommonUtil.showToast(getActivity(), "历史地址清除失败~");
	    		}
			} catch (JSONException e) {
				CommonUtil.showToast(getActivity(), "历史地址清除失败~");
			}catch (ResponseException e) {
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				CommonUtil.showToast(getActivity(), "历史地址清除失败~");
			}
			
	    }
	    
	    @Override
	    public void onFailure(Throwable error, String content) {
	           
	    }
    };
    
    /**
     * 在listview尾部内加入尾部
     * @param listView
     */
    private void addFootView(ListView listView, final String uid){
    	View view = LayoutInflater.from(this).inflate(R.layout.layout_reply_title_tips, null);
    	TextView tv = (TextView) view.findViewById(R.id.tv_text_tips);
    	tv.setText("删除历史记录");
    	
    	tv.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				// The user id captured when the footer was built is sent, not the current user
				// field.
				ServerDataAccessUtil.clearHistoryAddress(uid, clearAddressAsyncHttpResponseHandler);
			}
		});
    	
    	listView.addFooterView(view);
    	
    }

}
