/*
 * Builds and sends one WeChat payment request for an order: the prepay id comes from the order's
 * pay_id, each call makes a new nonce and timestamp, and extData carries a notify URL built from
 * RequestUrl.BASE_URL and the order.
 */
package com.selvifen.passenger.pinche.util;

import android.app.Activity;

import com.selvifen.common.RequestUrl;
import com.selvifen.model.WechatPayOrderInfo;
import com.selvifen.util.AlipayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * Pays a carpool order with WeChat. The answer goes to the activity's IWXAPIEventHandler.onResp
 * (type 5).
 */
public class WechatPay {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
	private final Activity activity;
	private final WechatPayOrderInfo orderInfo;

	public WechatPay(Activity activity, WechatPayOrderInfo orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	public void startPay() {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = PARTNER_ID;
		req.prepayId = orderInfo.getPay_id();
		// A random UUID without its four dashes leaves 32 hex characters.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.extData = RequestUrl.BASE_URL + AlipayUtil.notifyPath("wechat", orderInfo);
		api.sendReq(req);
	}
}
