/*
 * Uploads bytes with the Qiniu SDK to the stub server and downloads them again, to check they
 * survive unchanged. The token comes from the app's token endpoint, and the SDK is given a zone
 * whose hosts are the stub server's base URL. The completion handler fills one-element arrays,
 * which await() polls while idling the main looper.
 */
package com.selvifen.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.selvifen.common.RequestUrl;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class UploadTest extends ServerTestBase {
	@Test
	public void anUploadIsStoredAndServedBack() throws Exception {
		login("13500000001");
		String token = ServerDataParseUtil.getQiNiuToken(call(cb -> ServerDataAccessUtil.getQiNiuToken(cb)));
		// The token is expected to have three colon-separated parts.
		assertEquals(3, token.split(":").length);
		ServiceAddress host = new ServiceAddress(RequestUrl.BASE_URL);
		UploadManager uploads = new UploadManager(new Configuration.Builder().zone(new Zone(host, host)).build());
		byte[] picture = "not really a jpeg".getBytes("UTF-8");
		final boolean[] done = new boolean[1];
		final ResponseInfo[] info = new ResponseInfo[1];
		final JSONObject[] reply = new JSONObject[1];
		// The key given here becomes the stored name that the reply echoes and the download path
		// uses. The options argument is null.
		uploads.put(picture, "avatar/13500000001.jpg", token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
				info[0] = responseInfo;
				reply[0] = response;
				done[0] = true;
			}
		}, null);
		// await() idles the main looper while it polls, so a completion posted to the main thread
		// can run. After 10 seconds it fails.
		await(done);
		assertTrue(info[0].toString(), info[0].isOK());
		assertEquals("avatar/13500000001.jpg", reply[0].getString("key"));
		InputStream in = new URL(RequestUrl.BASE_URL + "/files/" + reply[0].getString("key")).openStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Reads one byte at a time until read() returns -1. The result must match the uploaded
		// array byte for byte.
		for (int b; (b = in.read()) != -1;) {
			bytes.write(b);
		}
		assertArrayEquals(picture, bytes.toByteArray());
	}
}
