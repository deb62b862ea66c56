package com.selvifen.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.selvifen.model.AlipayOrderInfo;
import com.selvifen.sfc.activity.Result;
import com.selvifen.sfc.utils.SFC_AlipayUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/** Pays a carpool order with Alipay: pay() runs off the main thread, its answer goes to the caller's Handler. */
public class AlipayUtil {
	public static final int SDK_PAY_FLAG = 1;

	public interface PayResultListener {
		void onSuccess();

		void onFailure();
	}

	public static void startPay(final Handler handler, final Activity activity, AlipayOrderInfo orderInfo) {
		SFC_AlipayUtil util = new SFC_AlipayUtil();
		String order = util.getOrderInfo(orderInfo.getSubject() == null ? "拼车费" : orderInfo.getSubject(),
				orderInfo.getBody() == null ? "拼车订单" + orderInfo.getO_id() : orderInfo.getBody(), price(orderInfo),
				notifyPath("alipay", orderInfo), orderInfo.getPay_id());
		final String payInfo = order + "&sign=\"" + encode(util.sign(order)) + "\"&" + util.getSignType();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(payInfo);
				handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}

	/** Call from the Handler given to startPay: "9000" is paid, anything else is not. */
	public static void handlePayResult(Message msg, PayResultListener listener) {
		if (msg.what != SDK_PAY_FLAG) {
			return;
		}
		Result result = new Result((String) msg.obj);
		Logger.d("AlipayUtil", "resultStatus=" + result.resultStatus + " memo=" + result.memo);
		if ("9000".equals(result.resultStatus)) {
			listener.onSuccess();
		} else {
			listener.onFailure();
		}
	}

	/** The amount in yuan with two decimals. */
	public static String price(AlipayOrderInfo orderInfo) {
		return String.format(Locale.US, "%.2f", orderInfo.getPrice());
	}

	/** The server's payment-notice path of a channel, naming the order, coupon and balance the payment covers. */
	public static String notifyPath(String channel, AlipayOrderInfo orderInfo) {
		return "/pay/" + channel + "Notify?o_id=" + encode(orderInfo.getO_id()) + "&coupon_code="
				+ encode(orderInfo.getCoupon_code()) + "&balance=" + encode(orderInfo.getBalance());
	}

	private static String encode(String s) {
		try {
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
