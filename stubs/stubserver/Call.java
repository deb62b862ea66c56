// Server stand-in (for the app's own server): one request to an endpoint.
package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class Call {
	public final Db db;
	public final String path;
	private final Map<String, String> params;
	private final Map<String, String> files;

	Call(Db db, String path, Map<String, String> params, Map<String, String> files) {
		this.db = db;
		this.path = path;
		this.params = params;
		this.files = files;
	}

	/** The form field, null when not sent. */
	public String param(String name) {
		return params.get(name);
	}

	/** The form field, or def when not sent or empty. */
	public String param(String name, String def) {
		String value = params.get(name);
		return value == null || value.isEmpty() ? def : value;
	}

	public int intParam(String name, int def) {
		return Integer.parseInt(param(name, "" + def));
	}

	/** The bytes of an uploaded multipart file field. */
	public byte[] file(String name) throws IOException {
		return Files.readAllBytes(Paths.get(files.get(name)));
	}

	/** The user of the request's session; an unknown or expired session fails with -99. */
	public Row user() throws Fail {
		String uid = db.sessions.get(param("sessionid", ""));
		Row user = uid == null ? null : db.user(uid);
		if (user == null) {
			throw new Fail("-99", "session无效或用户不存在");
		}
		return user;
	}

	public String uid() throws Fail {
		return user().s("u_id");
	}
}
