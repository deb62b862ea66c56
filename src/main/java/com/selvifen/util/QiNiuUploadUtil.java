package com.selvifen.util;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.selvifen.SelviFenApplication;
import com.selvifen.common.RequestUrl;

/** Uploads pictures to the picture host (at the server's address), stored under key. */
public class QiNiuUploadUtil {

	/** With the upload token kept in the preference "token". */
	public static void upload(byte[] data, String key, UpCompletionHandler handler, UploadOptions options) {
		upload(data, key, PreferencesService.getInstance(SelviFenApplication.getInstance()).getString("token"), handler, options);
	}

	public static void upload(byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
		Zone zone = new Zone(new ServiceAddress(RequestUrl.BASE_URL), new ServiceAddress(RequestUrl.BASE_URL));
		new UploadManager(new Configuration.Builder().zone(zone).build()).put(data, key, token, handler, options);
	}
}
