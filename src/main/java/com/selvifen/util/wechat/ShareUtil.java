/*
 * Shares content to ShareSDK platforms chosen by name, and checks through the PackageManager
 * whether given apps are installed. Each share looks up the platform, attaches a listener and
 * calls share; the form without a listener turns the result into toasts. The pick dialog maps its
 * four rows by position onto PLATFORMS and onto four optional click handlers, so the order of the
 * rows, the handlers and the platform names must stay the same.
 */
package com.selvifen.util.wechat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.comotech.vv.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Sharing through ShareSDK, and whether the share and map apps are installed. */
public class ShareUtil {
	/**
	 * The order matches the dialog rows: WeChat friends, Moments, QQ, Sina Weibo.
	 */
	private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};

	/** Shares sp to the platform; the outcome is shown as a toast. */
	public static void share(final Context context, Platform.ShareParams sp, String platform) {
		// Success shows "分享成功" and failure shows "分享失败". Cancelling shows nothing.
		share(context, sp, platform, new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
	}

	private static void share(Context context, Platform.ShareParams sp, String platform, PlatformActionListener listener) {
		// The listener is set before share so that the callbacks from this share reach it.
		Platform p = ShareSDK.getPlatform(context, platform);
		p.setPlatformActionListener(listener);
		p.share(sp);
	}

	/** Tells friends about the app; listener gets the outcome. */
	public static void shareToFriends(Activity activity, String platform, PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("一起拼车上下班");
		sp.setText("快来发现你身边的同路人，一起拼车上下班！");
		// The title link and the page link both come from the share_url string resource.
		sp.setTitleUrl(activity.getString(R.string.share_url));
		sp.setUrl(activity.getString(R.string.share_url));
		sp.setImageUrl(activity.getString(R.string.wx_share_image));
		share(activity, sp, platform, listener);
	}

	public static void showShareDialog(Activity activity, Platform.ShareParams sp) {
		// With every handler null, each row shares sp to its own platform.
		showShareDialog(activity, sp, null, null, null, null);
	}

	/** Lets the user pick WeChat, Moments, QQ or Weibo; a given listener replaces sharing sp there. */
	public static void showShareDialog(final Activity activity, final Platform.ShareParams sp, View.OnClickListener wechat,
			View.OnClickListener moments, View.OnClickListener qq, View.OnClickListener weibo) {
		final View.OnClickListener[] listeners = {wechat, moments, qq, weibo};
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(new String[]{"微信好友", "微信朋友圈", "QQ", "新浪微博"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A row's handler is called with a null View, so handlers must not use
						// their argument.
						if (listeners[which] != null) {
							listeners[which].onClick(null);
						} else {
							share(activity, sp, PLATFORMS[which]);
						}
					}
				}).show();
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which is
			// read as not installed. Flag 0 asks for no extra package details.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isWeixinClientExist(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	public static boolean isQQClientExist(Context context) {
		return isInstalled(context, "com.tencent.mobileqq");
	}

	public static boolean isSinaWeiboClientExist(Context context) {
		return isInstalled(context, "com.sina.weibo");
	}

	public static boolean isBaiduClientExist(Context context) {
		return isInstalled(context, "com.baidu.BaiduMap");
	}

	public static boolean isGaodeClientExist(Context context) {
		return isInstalled(context, "com.autonavi.minimap");
	}
}
