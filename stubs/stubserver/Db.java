// Server stand-in (for the app's own server): all its data, in memory.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Tables of Rows by name (any module may open a new one with table(name)). Tables used so far:
 * user (u_id, phone and the other User keys; hobby_list, dream_list, place_list, pic_list),
 * car (id, u_id, car_*, status, is_default), friend (u_id asks f_u_id, is_pass), like (u_id likes
 * like_u_id), label (t_id, tag), user_tag (u_id, t_id: impression tags given to u_id), coupon (code,
 * u_id, c_money, c_source, c_dead_time, is_used), share (u_id, date), invite (u_id invited by
 * inviter_id). Requests run one at a time (StubServer locks the Db).
 */
public class Db {
	public final Map<String, List<Row>> tables = new HashMap<String, List<Row>>();
	/** Session id -> u_id. Removing one expires that session. */
	public final Map<String, String> sessions = new HashMap<String, String>();
	/** Phone -> the last code the SMS gateway sent it. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Upload key -> bytes, served back at /files/<key>. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Milliseconds added to the clock (tests move time with it). */
	public long shift;
	private int seq = 1000;

	public String id() {
		return "" + ++seq;
	}

	public long now() {
		return System.currentTimeMillis() + shift;
	}

	public String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
	}

	/** The server time, yyyy-MM-dd HH:mm:ss. */
	public String time() {
		return time(now());
	}

	public List<Row> table(String name) {
		if (!tables.containsKey(name)) {
			tables.put(name, new ArrayList<Row>());
		}
		return tables.get(name);
	}

	/** The rows whose keys equal the values (compared as text). */
	public List<Row> where(String table, Object... keyValues) {
		List<Row> rows = new ArrayList<Row>();
		for (Row row : table(table)) {
			boolean match = true;
			for (int i = 0; i < keyValues.length; i += 2) {
				match &= Objects.equals(row.s((String) keyValues[i]), keyValues[i + 1] == null ? null : keyValues[i + 1].toString());
			}
			if (match) {
				rows.add(row);
			}
		}
		return rows;
	}

	public Row first(String table, Object... keyValues) {
		List<Row> rows = where(table, keyValues);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public Row insert(String table, Row row) {
		table(table).add(row);
		return row;
	}

	public Row user(String uid) {
		return first("user", "u_id", uid);
	}

	/** Page (from 1) of a list, size rows a page. */
	public static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return new ArrayList<T>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
	}
}
