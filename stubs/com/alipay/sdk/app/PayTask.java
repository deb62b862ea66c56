// Stand-in for the Alipay SDK (not served by any registry): a billing stand-in that answers unpaid (resultStatus 6001); only a test's setTestPaid(true) makes it pay, posting the payment notice to the order's notify_url as the real service does, then answering 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	private static boolean testPaid;

	public PayTask(Activity activity) {
	}

	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public String pay(String orderInfo) {
		return pay(orderInfo, true);
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (!testPaid) return "resultStatus={6001};memo={用户中途取消};result={}";
		try {
			String body = "out_trade_no=" + URLEncoder.encode(value(orderInfo, "out_trade_no"), "UTF-8")
					+ "&total_fee=" + URLEncoder.encode(value(orderInfo, "total_fee"), "UTF-8") + "&trade_status=TRADE_SUCCESS";
			HttpURLConnection c = (HttpURLConnection) new URL(value(orderInfo, "notify_url")).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = c.getResponseCode();
			c.disconnect();
			if (code != 200) return "resultStatus={4000};memo={订单支付失败};result={}";
		} catch (IOException e) {
			return "resultStatus={6002};memo={网络连接出错};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	private static String value(String orderInfo, String key) {
		Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
