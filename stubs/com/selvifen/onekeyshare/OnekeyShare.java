// Stand-in for the ShareSDK one-key share kit (not served by any registry): shares its parameters to the set platform; with no callback set, a failed share shows a toast.
package com.selvifen.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	private final Platform.ShareParams params = new Platform.ShareParams();
	private String platform;
	private PlatformActionListener callback;

	public void setTitle(String s) { params.setTitle(s); }

	public void setText(String s) { params.setText(s); }

	public void setImageUrl(String s) { params.setImageUrl(s); }

	public void setUrl(String s) { params.setUrl(s); }

	public void setPlatform(String name) { platform = name; }

	/** The kit's status-bar notice of a share's outcome; the stand-in shows none. */
	public void setNotification(int icon, String title) { }

	public void setCallback(PlatformActionListener l) { callback = l; }

	public void show(final Context context) {
		Platform p = ShareSDK.getPlatform(context, platform);
		if (p == null) return;
		p.setPlatformActionListener(callback != null ? callback : new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
		p.share(params);
	}
}
