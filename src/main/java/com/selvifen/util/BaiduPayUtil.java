/*
 * Builds a URL-encoded order query string (merchant number, pay id, goods name, amount and return
 * URL) and hands it to the Baidu wallet's doPay. The wallet's callback status is then passed to
 * the caller's listener as success or failure.
 */
package com.selvifen.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.PayCallBack;
import com.selvifen.common.RequestUrl;
import com.selvifen.model.BaiduPayOrderInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Pays a carpool order with the Baidu wallet. The merchant number is the manifest meta-data
 * BAIDU_WALLET_SP_NO; amounts go in fen.
 */
public class BaiduPayUtil {

	public interface PayResultListener {
		void onSuccess();

		void onFailure();
	}

	/**
	 * The NameNotFoundException from reading the app's own meta-data goes to the caller, and no
	 * payment starts.
	 */
	public static void startPay(Activity activity, BaiduPayOrderInfo orderInfo, final PayResultListener listener)
			throws PackageManager.NameNotFoundException {
		Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
		// Example: price 12.34 gives total_amount 1234; the rounding absorbs float error such as
		// 1233.9999. The return URL joins RequestUrl.BASE_URL with the "baidu" notify path.
		String order = "sp_no=" + encode(meta == null ? "" : meta.getString("BAIDU_WALLET_SP_NO", ""))
				+ "&order_no=" + encode(orderInfo.getPay_id())
				+ "&goods_name=" + encode(orderInfo.getSubject() == null ? "拼车费" : orderInfo.getSubject())
				+ "&total_amount=" + Math.round(orderInfo.getPrice() * 100)
				+ "&return_url=" + encode(RequestUrl.BASE_URL + AlipayUtil.notifyPath("baidu", orderInfo));
		BaiduWallet.getInstance().doPay(activity, order, new PayCallBack() {
			@Override
			public void onPayResult(int stateCode, String payDesc) {
				Logger.d("BaiduPayUtil", stateCode + " " + payDesc);
				// Only STATE_SUCCESS counts as paid; every other state code reaches onFailure.
				if (stateCode == PayCallBack.STATE_SUCCESS) {
					listener.onSuccess();
				} else {
					listener.onFailure();
				}
			}
		});
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on Java platforms, so this branch is not expected to run.
			throw new RuntimeException(e);
		}
	}
}
