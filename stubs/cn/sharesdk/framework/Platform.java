// Stand-in for ShareSDK (not served by any registry): a share platform; a share reports onComplete to its listener on the main Looper when the platform's client app is installed (its package known to the package manager), onError when it is not.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;
	private final Context context;
	private final String clientPackage;
	private PlatformActionListener listener;

	protected Platform(Context context, String clientPackage) {
		this.context = context;
		this.clientPackage = clientPackage;
	}

	public abstract String getName();

	public Context getContext() {
		return context;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	private boolean clientInstalled() {
		try {
			context.getPackageManager().getPackageInfo(clientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void share(ShareParams sp) {
		final PlatformActionListener l = listener;
		if (l == null) return;
		final boolean installed = clientInstalled();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (installed) {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				} else {
					l.onError(Platform.this, ACTION_SHARE, new IllegalStateException(getName() + " client is not installed"));
				}
			}
		});
	}

	public static class ShareParams {
		public String title, titleUrl, text, imageUrl, url;
		public int shareType;

		public void setTitle(String s) { title = s; }

		public void setTitleUrl(String s) { titleUrl = s; }

		public void setText(String s) { text = s; }

		public void setImageUrl(String s) { imageUrl = s; }

		public void setUrl(String s) { url = s; }

		public void setShareType(int t) { shareType = t; }
	}
}
