/*
 * Bundles the route strings r_id, start and end place, person sum, start-off time, price, start
 * coordinates, type, remark and company logo together with the u_nickname, u_sex and u_avatar user
 * fields in one flat bean. Every value is a String with no parsing or validation, so callers must
 * convert and check numbers themselves. Each getter returns the last value passed to its setter,
 * or null if none was.
 */
package com.selvifen.model.intercity;

public class BetweenCityRouteModel {
	private String r_id;
	private String r_start_place;
	private String r_end_place;
	/**
	 * The person sum is a string, so arithmetic on it needs a parse by the caller, and a
	 * non-numeric value is not rejected here.
	 */
	private String r_person_sum;
	private String r_start_off_time;
	private String u_nickname;//昵称
    private String u_sex;//性别
    private String u_avatar;//头像
    /**
     * The price is stored as text; "35.5" and "35.50" are kept as two different strings.
     */
    private String r_price;
	/**
	 * r_start_x and r_start_y are separate strings with no check that both are set or that either
	 * is numeric.
	 */
	private String r_start_x;
	private String r_start_y;
	private String r_type;
	/**
	 * company_logo is passed through as given; nothing in this class fetches or checks what it
	 * refers to.
	 */
	private String company_logo;
	private String r_remark;

	public String getR_remark() {
		return r_remark;
	}

	public void setR_remark(String r_remark) {
		this.r_remark = r_remark;
	}

	public String getU_nickname() {
		return u_nickname;
	}

	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}

	public String getU_avatar() {
		return u_avatar;
	}

	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}

	public String getU_sex() {
		return u_sex;
	}

	public void setU_sex(String u_sex) {
		this.u_sex = u_sex;
	}

	public String getR_price() {
		return r_price;
	}

	public void setR_price(String r_price) {
		this.r_price = r_price;
	}

	public String getR_start_place() {
		return r_start_place;
	}

	public void setR_start_place(String r_start_place) {
		this.r_start_place = r_start_place;
	}

	public String getR_end_place() {
		return r_end_place;
	}

	public void setR_end_place(String r_end_place) {
		this.r_end_place = r_end_place;
	}

	public String getR_start_x() {
		return r_start_x;
	}

	public void setR_start_x(String r_start_x) {
		this.r_start_x = r_start_x;
	}

	public String getR_start_y() {
		return r_start_y;
	}

	public void setR_start_y(String r_start_y) {
		this.r_start_y = r_start_y;
	}

	public String getR_id() {
		return r_id;
	}

	public void setR_id(String r_id) {
		this.r_id = r_id;
	}

	public String getR_start_off_time() {
		return r_start_off_time;
	}

	public void setR_start_off_time(String r_start_off_time) {
		this.r_start_off_time = r_start_off_time;
	}

	public String getR_person_sum() {
		return r_person_sum;
	}

	public void setR_person_sum(String r_person_sum) {
		this.r_person_sum = r_person_sum;
	}

	public String getR_type() {
		return r_type;
	}

	public void setR_type(String r_type) {
		this.r_type = r_type;
	}

	public String getCompany_logo() {
		return company_logo;
	}

	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}
}
