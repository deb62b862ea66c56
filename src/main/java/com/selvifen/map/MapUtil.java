package com.selvifen.map;

/** Map arithmetic. */
public class MapUtil {
	private static final double EARTH_RADIUS = 6371000;

	/** Great-circle distance in meters between two points given in degrees. */
	public static double calculateDistance(double lon1, double lat1, double lon2, double lat2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
