// Server stand-in (for the app's own server): one record, sent to the app as a JSON object.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Row extends LinkedHashMap<String, Object> {
	public Row(Object... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2) {
			put((String) keyValues[i], keyValues[i + 1]);
		}
	}

	/** The value as text, null when missing. */
	public String s(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	/** The value as a number, 0 when missing or empty. */
	public double d(String key) {
		String value = s(key);
		return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
	}

	public int i(String key) {
		return (int) d(key);
	}

	/** The list kept under the key, created empty when missing. */
	@SuppressWarnings("unchecked")
	public <T> List<T> list(String key) {
		if (!(get(key) instanceof List)) {
			put(key, new ArrayList<T>());
		}
		return (List<T>) get(key);
	}

	/** A shallow copy with just these keys, or all keys when none are given. */
	public Row copy(String... keys) {
		Row row = new Row();
		if (keys.length == 0) {
			row.putAll(this);
		}
		for (String key : keys) {
			row.put(key, get(key));
		}
		return row;
	}
}
