// Stand-in for the Baidu location SDK (not served by any registry): after start() gives fixes to its listeners on
// the main Looper, at once and then every scan span (once if under 1000 ms), from the system properties
// vv.location.lat, vv.location.lng, vv.location.city and vv.location.address (default: 天安门, 北京).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(tick);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one more fix; 0 when started, 1 when not. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		});
		return 0;
	}

	private void deliver() {
		BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("vv.location.lat", "39.9087")),
				Double.parseDouble(System.getProperty("vv.location.lng", "116.3975")),
				option.needAddress ? System.getProperty("vv.location.city", "北京市") : null,
				option.needAddress ? System.getProperty("vv.location.address", "北京市东城区天安门") : null);
		for (BDLocationListener listener : new ArrayList<>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
