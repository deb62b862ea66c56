// Server stand-in for the app's own server (which can't be had): the endpoints of RequestUrl on a
// loopback port, data in memory; also the SMS gateway, the picture upload host, the geocoder and the push
// and chat relay.
package stubserver;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Run: StubServer [port] (default 8090). Tests: new StubServer(0).start(), then getListeningPort().
 * Every POST to a registered path answers the envelope {response_status, response_error_message,
 * response_error_code, server_time, response_data}; an unregistered path answers "not there yet".
 * Modules register their paths with on(path, handler) in their constructor, listed below.
 */
public class StubServer extends NanoHTTPD {
	static final Gson GSON = new Gson();
	public final Db db = new Db();
	private final Map<String, Handler> routes = new HashMap<String, Handler>();

	public StubServer(int port) throws IOException {
		super("127.0.0.1", port);
		db.files.put("start.png", Data.startImage());
		new AccountApi(this);
		new ProfileApi(this);
		new CarApi(this);
		new ContentApi(this);
		new MapApi(this);
		new UploadApi(this);
		new RouteApi(this);
		new OrderApi(this);
		new RatingApi(this);
		new WalletApi(this);
		new SfcApi(this);
		new IntercityApi(this);
		new PushApi(this);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		server.start(SOCKET_READ_TIMEOUT, false);
		System.out.println("stub server on http://127.0.0.1:" + server.getListeningPort());
	}

	public void on(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** A JSON reply as it is, without the envelope. */
	public static Response json(Object body) {
		return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", GSON.toJson(body));
	}

	private Response reply(String status, String message, String code, Object data) {
		return json(new Row("response_status", status, "response_error_message", message, "response_error_code", code,
				"server_time", "" + db.now(), "response_data", data));
	}

	@Override
	public Response serve(IHTTPSession session) {
		String path = session.getUri();
		Map<String, String> files = new HashMap<String, String>();
		try {
			if (Method.POST.equals(session.getMethod())) {
				session.parseBody(files);
			}
			synchronized (db) {
				if (path.startsWith("/files/")) {
					byte[] bytes = db.files.get(path.substring("/files/".length()));
					return bytes == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such file")
							: newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(path), new ByteArrayInputStream(bytes), bytes.length);
				}
				Handler handler = routes.get(path);
				if (handler == null) {
					throw new Fail("404", "not there yet: " + path);
				}
				Map<String, String> params = new HashMap<String, String>(session.getParms());
				for (Map.Entry<String, String> file : files.entrySet()) {
					if (params.get(file.getKey()) == null) { // a multipart text part with a Content-Type is kept as a file
						params.put(file.getKey(), new String(Files.readAllBytes(Paths.get(file.getValue())), StandardCharsets.UTF_8));
					}
				}
				Object data = handler.handle(new Call(db, path, params, files));
				return data instanceof Response ? (Response) data : reply("success", "", "", data);
			}
		} catch (Fail fail) {
			return reply("failed", fail.getMessage(), fail.code, null);
		} catch (Exception e) {
			e.printStackTrace();
			return reply("failed", "" + e, "500", null);
		}
	}
}
