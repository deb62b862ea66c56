// Server stand-in for the picture host (Qiniu): upload tokens, the form upload at "/" and the stored
// files, served back at /files/<key>.
package stubserver;

import com.selvifen.common.RequestUrl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import fi.iki.elonen.NanoHTTPD;

/**
 * Issues HMAC-SHA1 upload tokens and stores uploaded files under the given key or a hex SHA-1.
 * Unlike Qiniu, this stub never checks the token's scope, and its default key and hash are hex
 * SHA-1 rather than Qiniu's etag.
 */
class UploadApi {
	static final String ACCESS_KEY = "stub-access-key", SECRET_KEY = "stub-secret-key", BUCKET = "vv";
	static final int TOKEN_SECONDS = 3600;

	UploadApi(StubServer s) {
		final Db db = s.db;
		s.on(RequestUrl.QINIU_TOKEN, c -> {
			c.user();
			String policy = Base64.getUrlEncoder().encodeToString(StubServer.GSON.toJson(
					new Row("scope", BUCKET, "deadline", db.now() / 1000 + TOKEN_SECONDS)).getBytes(StandardCharsets.UTF_8));
			return ACCESS_KEY + ":" + sign(policy) + ":" + policy;
		});
		s.on("/", c -> {
			String[] token = c.param("token", "").split(":");
			Map<?, ?> policy = token.length != 3 || !sign(token[2]).equals(token[1]) ? null
					: StubServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8), Map.class);
			if (policy == null || (Double) policy.get("deadline") < db.now() / 1000) {
				return qiniu(NanoHTTPD.Response.Status.UNAUTHORIZED, new Row("error", "bad token"));
			}
			byte[] bytes = c.file("file");
			StringBuilder hash = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
				hash.append(String.format("%02x", b));
			}
			String key = c.param("key", hash.toString());
			db.files.put(key, bytes);
			return qiniu(NanoHTTPD.Response.Status.OK, new Row("hash", hash.toString(), "key", key));
		});
	}

	private static String sign(String data) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}

	/** A reply as the upload host gives it: plain JSON with the X-Reqid header the Qiniu SDK asks for. */
	private static NanoHTTPD.Response qiniu(NanoHTTPD.Response.Status status, Row body) {
		NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(status, "application/json", StubServer.GSON.toJson(body));
		response.addHeader("X-Reqid", Long.toHexString(System.nanoTime()));
		return response;
	}
}
