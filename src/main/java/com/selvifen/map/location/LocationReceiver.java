/*
 * Forwards location broadcasts to a Handler: each received intent's serializable "address" extra,
 * which LocationService.sendBrodcast packs as an Address, is posted as a Message's obj.
 */
package com.selvifen.map.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selvifen.model.Address;
import com.selvifen.util.Logger;

/**
 * 接收定位广播
 */
public class LocationReceiver extends BroadcastReceiver{

	private String TAG = getClass().getName();
	
	private LocationReceiver locReceiver;
	/**
	 * Target for received addresses; it stays null with the no-argument constructor, and then
	 * onReceive only logs.
	 */
	private Handler handler;
	
	public LocationReceiver(){
		
	}
	
	public LocationReceiver(Handler handler){
		this.handler = handler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d(TAG, ">>----------------接收消息------------------");
		if(null!=intent){

			Address addr = (Address) intent.getExtras().getSerializable("address");
			if(null!=handler){
				Message msg = handler.obtainMessage();
				msg.obj = addr;
				handler.sendMessage(msg);
			}
		}
	}
}
