/*
 * On each TIME_TICK broadcast, which Android sends once a minute, starts LocationService when it
 * is not running and the stored isLogin preference is true.
 */
package com.selvifen.map.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;

/**
 * 地图定位广播接收
 */
public class ServiceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("android.intent.action.TIME_TICK")){
            Logger.d("ServiceBroadcastReceiver", ">>2-----------------自动启动service----------");
            // Looks for the service by class name among running services.
            boolean serviceStatus = LocationService.checkServiceStatus(context);
            if (false == serviceStatus) {
                // A missing isLogin value counts as logged out, so a stopped service stays stopped
                // until a login is stored.
                boolean isLogin = PreferencesService.getInstance(context)
                        .getBoolean("isLogin", false);
                if (isLogin) {
                    Intent startServiceIntent = new Intent(context,
                            LocationService.class);
                    context.startService(startServiceIntent);
                }
            }
        }
    }
}
