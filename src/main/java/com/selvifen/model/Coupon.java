/*
 * Holds one coupon as Gson reads it: code, source, amount and expiry come from JSON keys matching
 * their names and stay Strings. type and is_dead are further fields; toString leaves them out, so
 * logs show only the four server fields.
 */
package com.selvifen.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable{

	private static final long serialVersionUID = 1L;
	@SerializedName("code")
	private String code;
	@SerializedName("c_source")
	private String c_source;
	@SerializedName("c_money")
	private String c_money;
	/**
	 * Expiry stays a raw String; any comparison with the current time must parse it first.
	 */
	@SerializedName("c_dead_time")
	private String c_dead_time;//过期时间
	/**
	 * Not printed by toString and not tied to is_dead; each is set and read on its own.
	 */
	private String type;//当前页面的数据类型
	private String is_dead;//是否过期
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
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
	
	@Override
	public String toString() {
		return "Coupon [code=" + code + ", c_source=" + c_source + ", c_money="
				+ c_money + ", c_dead_time=" + c_dead_time + "]";
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIs_dead() {
		return is_dead;
	}
	public void setIs_dead(String is_dead) {
		this.is_dead = is_dead;
	}
	
	

}
