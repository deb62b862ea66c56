// Stand-in for ShareSDK (not served by any registry): keeps the app context and hands out platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		return getPlatform(context, name);
	}

	public static Platform getPlatform(Context c, String name) {
		if (Wechat.NAME.equals(name)) return new Wechat(c);
		if (WechatMoments.NAME.equals(name)) return new WechatMoments(c);
		if (QQ.NAME.equals(name)) return new QQ(c);
		if (SinaWeibo.NAME.equals(name)) return new SinaWeibo(c);
		return null;
	}
}
