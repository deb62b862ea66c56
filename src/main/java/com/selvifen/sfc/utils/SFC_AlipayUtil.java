/*
 * Builds the string pieces of an Alipay mobile payment request. These are an order description
 * made of key="value" pairs joined by &, a merchant order number taken from the clock plus a
 * random int, an RSA signature of given content, and the sign_type fragment. No method reads or
 * writes instance state, so each can be called on its own.
 */
package com.selvifen.sfc.utils;

import com.selvifen.common.RequestUrl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class SFC_AlipayUtil {
	
	public  String getOrderInfo(String subject, String body, String price,
			String notifyUrl,String payid) {

		// partner and seller_id carry the same constant. Each value is put in double quotes as
		// given, with nothing escaped.
		String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

		orderInfo += "&seller_id=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

		orderInfo += "&out_trade_no=" + "\"" + payid + "\"";

		orderInfo += "&subject=" + "\"" + subject + "\"";

		orderInfo += "&body=" + "\"" + body + "\"";

		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// notifyUrl is a path; it is appended directly to RequestUrl.SFC_domain_alipay.
		orderInfo += "&notify_url=" + "\""+RequestUrl.SFC_domain_alipay+notifyUrl + "\"";

		// Every parameter from here on is the same for every order.
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		orderInfo += "&payment_type=\"1\"";

		orderInfo += "&_input_charset=\"utf-8\"";

		orderInfo += "&it_b_pay=\"30m\"";

		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}
	
    /**
     * get the out_trade_no for an order. 生成商户订单号
     * 
     */
    public  String getOutTradeNo() {
        // The timestamp gives 10 digits (month, day, hour, minute, second), and the random int is
        // appended as text, possibly with a leading minus.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);
        
        Random r = new Random();
        key = key + r.nextInt();
        // Keeps the first 15 characters, e.g. the 10 timestamp digits plus "-1234" when the random
        // int is -123456789.
        key = key.substring(0, 15);
        return key;
    }
    /**
     * sign the order info. 对订单信息进行签名
     * 
     */
    public  String sign(String content) {
        // Delegates to SignUtils.sign with the key constant. The content is normally the order
        // string from getOrderInfo.
        return SignUtils.sign(content, "YOUR_RSA_PRIVATE_KEY");
    }
	
/**
 * get sign type
 */    
	public  String getSignType() {
		// Returns only the fragment, with no leading &.
		return "sign_type=" + "\"RSA\"";

	}

}
