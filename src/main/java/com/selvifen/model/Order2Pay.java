/*
 * Carries a payment request of an order number, a balance amount and a coupon, with Gson
 * annotations fixing the JSON key of each field.
 */
package com.selvifen.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Order2Pay implements Serializable {

	@SerializedName("ali_id")
	private String ali_id;// 商户订单号
	@SerializedName("u_balance")
	private String u_balance;// 使用余额
	/**
	 * Maps this field to the JSON key coupon_info rather than coupon; Java serialization of this
	 * object also needs the Coupon to be serializable whenever it is set.
	 */
	@SerializedName("coupon_info")
	private Coupon coupon;
	

	public Order2Pay(String ali_id, String u_balance, Coupon coupon) {
		super();
		this.ali_id = ali_id;
		this.u_balance = u_balance;
		this.coupon = coupon;
	}

	public String getAli_id() {
		return ali_id;
	}

	public void setAli_id(String ali_id) {
		this.ali_id = ali_id;
	}

	public String getU_balance() {
		return u_balance;
	}

	public void setU_balance(String u_balance) {
		this.u_balance = u_balance;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	@Override
	public String toString() {
		return "Order2Pay [ali_id=" + ali_id + ", u_balance=" + u_balance
				+ ", coupon=" + coupon + "]";
	}

}
