// Server stand-in (for the app's own server and the push and chat services it uses): pushes waiting for a
// user's alias, and chat messages relayed between users named by phone, each fetched once by its receiver.
package stubserver;

import com.selvifen.common.RequestUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Table push: alias (the u_id the app sets as its JPush alias), message (the name of the event in
 * com.selvifen.push.event), extras (r_id and o_id of the order it is about). Table chat: from, to
 * (phones), text, time. The JPush and Easemob stand-ins in the app reach these paths with post and
 * fetch them every few seconds.
 */
public class PushApi {
	public static final String PUSH_FETCH = "/push/fetch", CHAT_SEND = "/chat/send", CHAT_FETCH = "/chat/fetch";

	PushApi(StubServer s) {
		final Db db = s.db;
		s.on(PUSH_FETCH, c -> take(db, "push", "alias", c.param("alias", "")));
		s.on(CHAT_SEND, c -> db.insert("chat", new Row("from", chatUser(db, c, c.param("from", "")), "to", c.param("to"), "text",
				c.param("text", ""), "time", db.time())) != null);
		s.on(CHAT_FETCH, c -> take(db, "chat", "to", chatUser(db, c, c.param("user", ""))));
	}

	/** The chat user (a phone) when the password is the session id of that phone's user; else fails with -99. */
	private static String chatUser(Db db, Call c, String phone) throws Fail {
		String uid = db.sessions.get(c.param("password", ""));
		if (uid == null || !phone.equals(db.user(uid).s("phone"))) {
			throw new Fail("-99", "聊天账号或密码错误");
		}
		return phone;
	}

	/** Pushes the event to the user, about the order (its r_id and o_id) when there is one. */
	static void push(Db db, String uid, String event, Row order) {
		db.insert("push", new Row("alias", uid, "message", event, "extras", order == null ? new Row() : order.copy("r_id", "o_id")));
	}

	/** Posts the form to the path at RequestUrl.BASE_URL, as the app's stand-ins do: the reply's response_data list, empty when none. */
	public static JSONArray post(String path, String... form) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(RequestUrl.BASE_URL + path).openConnection();
		connection.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		try (InputStream in = connection.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
		}
		JSONArray data = new JSONObject(answer.toString("UTF-8")).optJSONArray("response_data");
		return data == null ? new JSONArray() : data;
	}

	/** The rows waiting for the receiver, taken out of the table. */
	private static List<Row> take(Db db, String table, String key, String receiver) {
		List<Row> rows = new ArrayList<Row>(db.where(table, key, receiver));
		db.table(table).removeAll(rows);
		return rows;
	}
}
