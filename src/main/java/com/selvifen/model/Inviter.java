/*
 * Describes the user who invited the current user: id, phone, nickname, phone city and driver
 * verification details (check flag, type, plate and car model), all Strings with plain accessors.
 */
package com.selvifen.model;

import java.io.Serializable;

/*** 邀请我的人**/
public class Inviter implements Serializable{
	
	private String u_id;//邀请我的人的ID
	private String u_phone;//邀请我的人的手机号码
	private String u_nickname;//邀请我的人的昵称
	/**
	 * Stored as a String flag; nothing here ties the car fields below to it, so they are returned
	 * whether or not the check passed.
	 */
	private String u_is_driver_check;//邀请我的人是否通过司机认证
	private String u_driver_type;//司机认证的类型     
	private String u_car_num;//车牌号
	private String u_car_model;//汽车型号
	/**
	 * Noted as the city of the phone number, not a location of the user.
	 */
	private String u_phone_city;//手机号所在的城市
	
	
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}
	public String getU_phone() {
		return u_phone;
	}
	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}
	public String getU_nickname() {
		return u_nickname;
	}
	public void setU_is_driver_check(String u_is_driver_check) {
		this.u_is_driver_check = u_is_driver_check;
	}
	public String getU_is_driver_check() {
		return u_is_driver_check;
	}
	public void setU_driver_type(String u_driver_type) {
		this.u_driver_type = u_driver_type;
	}
	public String getU_driver_type() {
		return u_driver_type;
	}
	public void setU_car_num(String u_car_num) {
		this.u_car_num = u_car_num;
	}
	public String getU_car_num() {
		return u_car_num;
	}
	 
	public void setU_car_model(String u_car_model) {
		this.u_car_model = u_car_model;
	}
	public String getU_car_model() {
		return u_car_model;
	}
	 
	public void setU_phone_city(String u_phone_city) {
		this.u_phone_city = u_phone_city;
	}
	public String getU_phone_city() {
		return u_phone_city;
	}
	
	
}
