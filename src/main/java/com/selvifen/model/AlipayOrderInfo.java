package com.selvifen.model;

import java.io.Serializable;

/**
 * What a payment app is asked to pay: the payment id, title and description (null for the
 * defaults), the coupon used, the amount still to pay, the order and the balance used.
 */
public class AlipayOrderInfo implements Serializable {

	private String pay_id;
	private String subject;
	private String body;
	private String coupon_code;
	private double price;
	private String o_id;
	private String balance;

	public AlipayOrderInfo(String pay_id, String subject, String body, String coupon_code, double price, String o_id,
			String balance) {
		this.pay_id = pay_id;
		this.subject = subject;
		this.body = body;
		this.coupon_code = coupon_code;
		this.price = price;
		this.o_id = o_id;
		this.balance = balance;
	}

	public String getPay_id() {
		return pay_id;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public String getCoupon_code() {
		return coupon_code;
	}

	public double getPrice() {
		return price;
	}

	public String getO_id() {
		return o_id;
	}

	public String getBalance() {
		return balance;
	}
}
