// Stand-in for ShareSDK (not served by any registry): the WeChat friends platform; its client app is com.tencent.mm.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context, "com.tencent.mm");
	}

	@Override
	public String getName() {
		return NAME;
	}
}
