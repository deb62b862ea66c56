// Server stand-in for the map services: reverse geocoding (the nearest places of a small list) and
// the Baidu (BD-09) to Gaode (GCJ-02) coordinate conversion.
package stubserver;

import com.selvifen.common.RequestUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reverse geocoding here only ranks the fixed Data.PLACES by distance, with no radius, and gives
 * the nearest place's city however far away the point is, unlike the real service, which names the
 * point's own city.
 */
class MapApi {
	static final int NEAREST = 10;

	MapApi(StubServer s) {
		s.on(RequestUrl.GET_LOCATION, c -> {
			final double lat = Double.parseDouble(c.param("lat")), lng = Double.parseDouble(c.param("lng"));
			List<String[]> places = new ArrayList<String[]>();
			Collections.addAll(places, Data.PLACES);
			Collections.sort(places, new Comparator<String[]>() {
				@Override
				public int compare(String[] a, String[] b) {
					return Double.compare(meters(lat, lng, a), meters(lat, lng, b));
				}
			});
			List<Row> pois = new ArrayList<Row>();
			for (String[] p : places.subList(0, Math.min(NEAREST, places.size()))) {
				pois.add(new Row("name", p[0], "addr", p[1], "poiType", p[2], "distance", "" + Math.round(meters(lat, lng, p)),
						"point", new Row("x", Double.parseDouble(p[5]), "y", Double.parseDouble(p[4]))));
			}
			return StubServer.json(new Row("status", 0, "result", new Row("city", places.get(0)[3], "pois", pois)));
		});
		s.on(RequestUrl.CONVERT_BAIDU_TO_GAODE, c -> {
			double x = Double.parseDouble(c.param("lng")) - 0.0065, y = Double.parseDouble(c.param("lat")) - 0.006;
			double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
			double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
			return StubServer.json(new Row("status", "1", "info", "ok", "locations", z * Math.sin(theta) + "," + z * Math.cos(theta)));
		});
	}

	/** Distance in meters from a point to a place (equirectangular, good for a city). */
	static double meters(double lat, double lng, String[] place) {
		double dLat = Math.toRadians(Double.parseDouble(place[4]) - lat);
		double dLng = Math.toRadians(Double.parseDouble(place[5]) - lng) * Math.cos(Math.toRadians(lat));
		return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
	}
}
