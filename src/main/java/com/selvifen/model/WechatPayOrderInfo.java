package com.selvifen.model;

/**
 * Same fields as AlipayOrderInfo, for the other payment app.
 */
public class WechatPayOrderInfo extends AlipayOrderInfo {

	public WechatPayOrderInfo(String pay_id, String subject, String body, String coupon_code, double price, String o_id,
			String balance) {
		super(pay_id, subject, body, coupon_code, price, o_id, balance);
	}
}
