/*
 * Runs Baidu location updates in a started service and publishes the results through static
 * fields, shared preferences and an in-app broadcast. onStart configures one LocationClient and
 * registers MyLocationListener. A fix is used only when SelviFenApplication.refreshLocation is set
 * and the position or the address request has changed; it then updates currentCity, the
 * coordinates and currentAddr. When needGetAddr is set, the fix is also sent to the server for
 * nearby POIs, and the callback picks a POI name, stores it and broadcasts an Address for
 * LocationReceiver. centAtMyLoc lets other code ask for a fresh fix.
 */
package com.selvifen.map.location;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selvifen.SelviFenApplication;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.map.MapUtil;
import com.selvifen.model.Address;
import com.selvifen.model.Poi;
import com.selvifen.model.Result;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LocationService extends Service{

	//当前地址的经纬度
	public static double currentLatitude, currentLongtitude;
	
	//上一次的地址的经纬度
	public static double preLatitude=0.0d, preLongtitude=0.0d;
	
	private static String TAG = "LocationServiceError";
	
	public static LocationClient mLocationClient = null;
	
	public static LocationClientOption option;
	
	//定位时间间隔，单位 毫秒
	private static int myLocationTime = 5*60*1000;  
	
	//定位是否打开
	public static boolean isOpenLocation = false;
	
	//定位获得的地址
	public static String currentCity = null, currentAddr = null;
	
	/**
	 * needGetAddr asks the next accepted fix to fetch a POI name. pre_needGetAddr keeps its last
	 * seen value, so a change from false to true lets a fix through even without movement.
	 */
	public static boolean needGetAddr = true, pre_needGetAddr = true;
	
	public static boolean isActive = false;

	/**
	 * Counts server geocode replies and is used only in a log line.
	 */
	public static int count = 0; 
	
	private String mData;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Each service creation replaces the static client, and startLocation and centAtMyLoc both
		// use this instance.
		mLocationClient = new LocationClient(this.getApplicationContext());
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		startLocation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeLocation();
		stopSelf();
	}
	
	private void startLocation(){
		try {
			// The static isOpenLocation guard stops a second onStart from configuring the client
			// again and registering another listener.
			if(!isOpenLocation){
				option = new LocationClientOption();
				option.setOpenGps(true);    // 打开gps
				option.setCoorType("bd09ll");// 设置坐标类型 
				
				option.setScanSpan(myLocationTime);// 设置定位间隔
				option.setIsNeedAddress(true);
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				mLocationClient.setLocOption(option);
				
				mLocationClient.registerLocationListener(new MyLocationListener());
				
				mLocationClient.start();// 调用此方法开始定位
				
				isOpenLocation = true;
			}
			
		} catch (Exception e) {
			Log.i(TAG, ">>-----------打开定位异常"+ e.toString());
		}
	}
	
	/**
	 * Asks for a fix now: it records whether an address lookup is wanted and re-arms
	 * refreshLocation, which the listener clears after each accepted fix. If the service has not
	 * yet created the client, only the flags change, and fixes that arrive once the service runs
	 * use them.
	 */
	public static void centAtMyLoc(boolean needAddr)
	{
		needGetAddr = needAddr;
		SelviFenApplication.refreshLocation = true;
		if (mLocationClient != null) {
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
			mLocationClient.requestLocation();
		}
	}
	
	private void closeLocation(){
		try {
			mLocationClient.stop();
			
			// Cleared so that a later startLocation builds and registers everything again.
			isOpenLocation = false;
			
		} catch (Exception e) {
			Log.i(TAG, ">>---------------结束定位异常"+ e.toString());
		}
	}
	
	
	 // 判断网络连接是否已开
	 public static boolean isNetworkAvailable(Context context) {
		  // Returns true as soon as any network reports CONNECTED. With no ConnectivityManager it
		  // shows a toast and returns false, and a null info array also gives false.
		  boolean bisConnFlag = false;
		 
		  ConnectivityManager conManager = (ConnectivityManager) context
				  .getSystemService(Context.CONNECTIVITY_SERVICE);
		  if(conManager == null){
			  Toast.makeText(context, "网络断开", Toast.LENGTH_SHORT).show();
		  }else{
			  NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
			  if (networkInfo != null) {
				for(int i=0; i<networkInfo.length; i++){
			    	if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
			    	bisConnFlag = true;
			    	break;
			    	}
				}
		   }
		  }
		  return bisConnFlag;
	}
	 
	/**
	 * Handles each fix from the client and does nothing unless SelviFenApplication.refreshLocation
	 * is true.
	 */
	private class MyLocationListener implements BDLocationListener{
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			Log.i(TAG, "执行地图定位回调方法 ：onReceivePoi()");
			if (location == null)
				return;
			
			// Needs the refresh flag, plus one of: needGetAddr just turned true, no stored
			// previous fix (either coordinate 0.0), or a distance of at least 50 between the
			// stored previous coordinates and the new fix.
			if(SelviFenApplication.refreshLocation && location!=null &&
				((needGetAddr != pre_needGetAddr && needGetAddr == true) ||
					preLongtitude == 0.0 || preLatitude == 0.0 ||
					MapUtil.calculateDistance(preLongtitude, preLatitude,
							location.getLongitude(), location.getLatitude()) >= 50 )
			)
			{
				
				// Cleared first so that later periodic fixes are ignored until centAtMyLoc or
				// other code sets the flag again. pre_needGetAddr is synced so that the same
				// false-to-true change cannot pass the test twice.
				SelviFenApplication.refreshLocation = false;
				pre_needGetAddr = needGetAddr;
				
				Logger.d(TAG, ">>-------------------正在定位--------------------");
				// A fix without a city still consumes refreshLocation but stores nothing.
				if(!TextUtils.isEmpty(location.getCity())){
					currentCity = location.getCity();
					currentLongtitude = location.getLongitude();//经度
					currentLatitude = location.getLatitude();
					
					PreferencesService.getInstance(getApplicationContext())
	                .putString("loc_city", currentCity);
					
					PreferencesService.getInstance(getApplicationContext())
	                .putString("loc_lat", ""+location.getLatitude());
					
					PreferencesService.getInstance(getApplicationContext())
	                .putString("loc_lon", ""+location.getLongitude());
					
					// Prefers the street name and falls back to the full address string; the
					// server's POI name may overwrite this later.
					if(TextUtils.isEmpty(location.getStreet())){
						currentAddr = location.getAddrStr();
					} else {
						currentAddr = location.getStreet();
					}
					
					if(!TextUtils.isEmpty(currentAddr))
					{
						PreferencesService.getInstance(getApplicationContext())
				        .putString("loc_addr", currentAddr);
					}
					// Both flags are cleared before the request, so later fixes skip the lookup
					// until centAtMyLoc(true) asks again.
					if(needGetAddr)
					{
						needGetAddr = false;
						pre_needGetAddr = false;
						ServerDataAccessUtil.getLocation(""+location.getLatitude(), ""+location.getLongitude(), getHotAddressListAsyncHttpResponseHandler);
					}else{
						Logger.d(TAG, "不要地址-----------"+currentCity+","+currentAddr+","+currentLongtitude+","+currentLatitude);
					}

					// These are stored only here, so the 50-distance test compares against the
					// last fix that had a city.
					preLongtitude = currentLongtitude;
					preLatitude = currentLatitude;
				}
			}
		}
	}
	
	/**
     * Http请求回调函数
     */
    public final ServerCallBack getHotAddressListAsyncHttpResponseHandler =
            new ServerCallBack() {
                @Override
                public void onStart() {
                	
                }
                
                @Override
                public void onSuccess(String content) {

                    // Parses the server reply into POIs, chooses one, stores its name as
                    // currentAddr and broadcasts it with the city and coordinates of the last
                    // accepted fix. JSON, response and session exceptions end the handling with no
                    // broadcast.
                    try {
                    	Logger.d(TAG, " ++++----------api.map.baidu.com/geocoder/v2/------------"+(count++));
                        Result result = ServerDataParseUtil.getLocation(content);
	                    if (null != result) {
	                        ArrayList<Poi> list = result.pois;
	                        if (null != list && list.size() > 0) {
	                        	// pos changes only right before a break, so every pos == 0 test
	                        	// inside the loop holds and edu and hotel stay 0. The first POI
	                        	// whose type is any of the four listed therefore wins: types
	                        	// [other, 酒店, 房地产] give pos 1. With no match pos stays 0, the
	                        	// first POI.
	                        	int pos = 0, edu=0, hotel=0;
	                        	for(int i=0; i<list.size(); i++){
	                        		if("房地产".equals(list.get(i).poiType)){
	                        			pos = i;
	                        			break;
	                        		}else if("教育培训".equals(list.get(i).poiType)){
	                        			edu = i;
	                        			if(pos == 0){
	                        				pos = i;
	                        				break;
	                        			}
	                        		}else if("酒店".equals(list.get(i).poiType)){
	                        			hotel = i;
	                        			if(pos == 0 && edu == 0){
	                        				pos = i;
	                        				break;
	                        			}
	                        		}else if("美食".equals(list.get(i).poiType)){
	                        			if(pos == 0 && edu == 0 && hotel == 0){
	                        				pos = i;
	                        				break;
	                        			}
	                        		}	
	                        	}
	                        	
	                        	Poi poi = list.get(pos);
	                        	// An empty POI name leaves currentAddr as set from the fix and
	                        	// sends no broadcast.
	                        	if(!TextUtils.isEmpty(poi.name)){
	                        		currentAddr = poi.name;
	                        		PreferencesService.getInstance(getApplicationContext())
					                .putString("loc_addr", currentAddr);
			                        
	                        		Address addModel = new Address();
			                        addModel.setCity(currentCity);
			                        addModel.setAddress(currentAddr);
			                        addModel.setLatitude(currentLatitude);
			                        addModel.setLongitude(currentLongtitude);
			                        
			                        sendBrodcast(addModel);
	                        	}
	                        	
	                        	Logger.d(TAG, "需要地址-----------"+currentCity+","+currentAddr+","+currentLongtitude+","+currentLatitude);
	                        }
	                    }
                        
                        
                    } catch (JSONException e) {

                    } catch (ResponseException e) {

                    }  catch (SessionInvalidException e) {
                    	
                    }
                }
                // Failures are only logged, and needGetAddr is already false, so no new lookup
                // happens until centAtMyLoc(true).
                @Override
                public void onFailure(Throwable error, String content) {
                	Logger.d(TAG, content);
                }
				
            };
	
	/**
	 * setPackage limits delivery to receivers in this app, and the "address" key is the one
	 * LocationReceiver reads.
	 */
	public void sendBrodcast(Address addrBean){
		Logger.d(TAG, ">>----------------发送消息------------------");
        Intent intent = new Intent();
        intent.setAction(SelviFenApplication.LOCATION_ACTION);
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", addrBean);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }
	
	/**
	 * Matches LocationService by class name among running services; Integer.MAX_VALUE puts no cap
	 * on how many are listed.
	 */
	public static boolean checkServiceStatus(Context ctx) {

        ActivityManager manager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        boolean isServiceRunning = false;
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {

            if (LocationService.class.getName().equals(
                    service.service.getClassName())) {
                isServiceRunning = true;
                break;
            }
        }
        return isServiceRunning;
    }
	
	/**
     * 检测程序是否在前台运行
     *
     * @param context
     * @return boolean
     */
    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // True only for a process named after the package whose importance is
        // IMPORTANCE_FOREGROUND; a null process list gives false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

}
