/*
 * Holds one nearby-route entry as thirteen String fields, with plain getters and setters and a
 * readable toString. No field is checked or converted, so distance, price, time and status stay as
 * the text they were set with. Callers parse them where they need numbers. Instances are mutable,
 * have no synchronization and implement Serializable without declaring a serialVersionUID.
 */
package com.selvifen.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field then makes previously serialized instances fail to read back.
 */
public class NearbyRoute implements Serializable{

	private String company_logo;
	private String r_distance;
	private String r_end_place;
	private String r_id;
	/**
	 * Kept as text, so arithmetic needs an explicit parse, which throws NumberFormatException on
	 * empty or non-numeric values.
	 */
	private String r_price;
	private String r_start_off_time;
	private String r_start_place;
	private String r_status;
	private String r_subsidy;
	private String u_avatar;
	private String u_id;
	private String u_nickname;
	private String u_sex;
	
	
	public String getCompany_logo() {
		return company_logo;
	}
	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}
	public String getR_distance() {
		return r_distance;
	}
	public void setR_distance(String r_distance) {
		this.r_distance = r_distance;
	}
	public String getR_end_place() {
		return r_end_place;
	}
	public void setR_end_place(String r_end_place) {
		this.r_end_place = r_end_place;
	}
	public String getR_id() {
		return r_id;
	}
	public void setR_id(String r_id) {
		this.r_id = r_id;
	}
	public String getR_price() {
		return r_price;
	}
	public void setR_price(String r_price) {
		this.r_price = r_price;
	}
	public String getR_start_off_time() {
		return r_start_off_time;
	}
	public void setR_start_off_time(String r_start_off_time) {
		this.r_start_off_time = r_start_off_time;
	}
	public String getR_start_place() {
		return r_start_place;
	}
	public void setR_start_place(String r_start_place) {
		this.r_start_place = r_start_place;
	}
	public String getR_status() {
		return r_status;
	}
	public void setR_status(String r_status) {
		this.r_status = r_status;
	}
	public String getR_subsidy() {
		return r_subsidy;
	}
	public void setR_subsidy(String r_subsidy) {
		this.r_subsidy = r_subsidy;
	}
	public String getU_avatar() {
		return u_avatar;
	}
	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getU_nickname() {
		return u_nickname;
	}
	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}
	public String getU_sex() {
		return u_sex;
	}
	public void setU_sex(String u_sex) {
		this.u_sex = u_sex;
	}
	/**
	 * Builds bracketed name=value text for twelve fields and leaves out company_logo; an unset
	 * field prints as null, e.g. r_price=null.
	 */
	@Override
	public String toString() {
		return "NearbyRoute [r_distance=" + r_distance + ", r_end_place="
				+ r_end_place + ", r_id=" + r_id + ", r_price=" + r_price
				+ ", r_start_off_time=" + r_start_off_time + ", r_start_place="
				+ r_start_place + ", r_status=" + r_status + ", r_subsidy="
				+ r_subsidy + ", u_avatar=" + u_avatar + ", u_id=" + u_id
				+ ", u_nickname=" + u_nickname + ", u_sex=" + u_sex + "]";
	}
	
	
}
