// Stand-in for the Baidu location SDK (not served by any registry): one location fix.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in meters. */
	public float getRadius() {
		return 30f;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** No street is known apart from the address. */
	public String getStreet() {
		return null;
	}
}
