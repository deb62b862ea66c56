// Stand-in for ShareSDK (not served by any registry): the QQ platform; its client app is com.tencent.mobileqq.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context, "com.tencent.mobileqq");
	}

	@Override
	public String getName() {
		return NAME;
	}
}
