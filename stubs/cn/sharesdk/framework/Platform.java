// Stand-in for ShareSDK (not served by any registry): a share platform whose client app is not installed here, so a share reports onError to its listener on the main Looper.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;
	private final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public Context getContext() {
		return context;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void share(ShareParams sp) {
		final PlatformActionListener l = listener;
		if (l == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, ACTION_SHARE, new IllegalStateException(getName() + " client is not installed"));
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
