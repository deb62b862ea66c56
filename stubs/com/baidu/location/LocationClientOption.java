// Stand-in for the Baidu location SDK (not served by any registry): fix interval and whether fixes carry an address.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

	int scanSpan;
	boolean needAddress;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int millis) {
		scanSpan = millis;
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void setLocationMode(LocationMode mode) {
	}
}
