// Stand-in for the Baidu wallet SDK (not served by any registry): a billing stand-in; doPay answers unpaid (STATE_CANCEL) on the main Looper. Only a test's setTestPaid(true) makes it pay: it first posts order_no, total_amount and pay_result=1 to the order's return_url (the order string is key=value pairs joined by '&', values URL-encoded), then answers STATE_SUCCESS.
package com.baidu.wallet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BaiduWallet {
	private static final BaiduWallet INSTANCE = new BaiduWallet();
	private static boolean testPaid;

	public static BaiduWallet getInstance() {
		return INSTANCE;
	}

	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public void doPay(Context context, final String orderInfo, final PayCallBack callback) {
		final boolean paying = testPaid;
		Runnable answer = new Runnable() {
			@Override
			public void run() {
				int state = PayCallBack.STATE_CANCEL;
				String desc = "支付取消";
				if (paying) {
					try {
						Map<String, String> order = new HashMap<String, String>();
						for (String pair : orderInfo.split("&")) {
							int i = pair.indexOf('=');
							if (i > 0) order.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
						}
						HttpURLConnection c = (HttpURLConnection) new URL(order.get("return_url")).openConnection();
						c.setRequestMethod("POST");
						c.setDoOutput(true);
						c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = c.getOutputStream();
						out.write(("order_no=" + URLEncoder.encode(order.get("order_no"), "UTF-8") + "&total_amount="
								+ URLEncoder.encode(order.get("total_amount"), "UTF-8") + "&pay_result=1").getBytes("UTF-8"));
						out.close();
						boolean ok = c.getResponseCode() == 200;
						c.disconnect();
						state = ok ? PayCallBack.STATE_SUCCESS : PayCallBack.STATE_ERROR;
						desc = ok ? "支付成功" : "支付失败";
					} catch (Exception e) {
						state = PayCallBack.STATE_ERROR;
						desc = e.toString();
					}
				}
				final int s = state;
				final String d = desc;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onPayResult(s, d);
					}
				});
			}
		};
		if (paying) new Thread(answer).start();
		else answer.run();
	}
}
