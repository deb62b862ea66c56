/*
 * Holds one coupon record as seven String fields with getters and setters and no other logic, so
 * flags and amounts stay as text.
 */
package com.selvifen.model;

import java.io.Serializable;

public class OnSale implements Serializable{
	/**
	 * Compare with equals against "1" or "0" and call it on the literal, e.g. "1".equals(is_used),
	 * since an unset flag is null.
	 */
	private String is_used;// 是否已使用 1是 0否
	private String is_dead;//是否过期 1是 0否
	private String code;
	private String type;//优惠券类型 1打折优惠券，2满送优惠券，3返代金券
	private String c_source;//优惠券来源
	/**
	 * Stored as text, so it must be parsed before any arithmetic.
	 */
	private String c_money;//优惠金额
	private String c_dead_time;// 过期时间
	
	public String getIs_used() {
		return is_used;
	}
	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}
	public String getIs_dead() {
		return is_dead;
	}
	public void setIs_dead(String is_dead) {
		this.is_dead = is_dead;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getC_source() {
		return c_source;
	}
	public void setC_source(String c_source) {
		this.c_source = c_source;
	}
	public String getC_money() {
		return c_money;
	}
	public void setC_money(String c_money) {
		this.c_money = c_money;
	}
	public String getC_dead_time() {
		return c_dead_time;
	}
	public void setC_dead_time(String c_dead_time) {
		this.c_dead_time = c_dead_time;
	}
	
	
}
