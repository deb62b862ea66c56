/*
 * Describes one carpool route as a flat bean: start and end city, place name and coordinates,
 * departure time fields, price and payment, status and open flags, near-level strings, and the
 * publisher's user info and ratings. Almost everything is a String; driver_sum and person_sum are
 * the only int fields, so they default to 0 while the rest default to null. The four-argument
 * constructor fills only type, cities and departure time. OrderP.order2route fills places,
 * coordinates and person_sum through the no-argument constructor. toString prints a fixed subset
 * of fields.
 */
package com.selvifen.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure; adding or removing fields changes it.
 */
public class Route implements Serializable{


	private String carpool_type;
	private String is_intercity;
	private String company_logo;


	/**
	 * driver_sum is an int count with no link to r_person_sum or person_sum, and nothing here
	 * keeps them consistent.
	 */
	private int driver_sum;
	private String r_start_city;
	private String r_end_city;
	private String r_person_type;// 拼车特征
	private String r_type;

	private String r_start_place;// 上车地名称
	private String r_start_x;// 上车地经度
	private String r_start_y;// 上车地纬度
	private String r_end_place;// 下车地名称
	private String r_end_x;// 下车地经度
	private String r_end_y;// 下车地纬度
	/**
	 * Raw departure time; show_start_off_time is a separate String that this class never derives
	 * from it, so setting one does not update the other.
	 */
	private String r_start_off_time;// 请求的出发时间点
	private String is_insurance;
	private String u_p_evaluate_score;
	private String u_p_evaluate_sum;
	private String u_p_startoff_sum;
	private String r_price;

	/**
	 * The level1 and level2 pairs for route and time are Strings passed only through accessors; no
	 * comparison or ranking happens in this class.
	 */
	private String route_near_level1;
	private String time_near_level1;
	private String route_near_level2;
	private String time_near_level2;

	/**
	 * Returns the String head count, which is independent of the int person_sum; a Route built by
	 * OrderP.order2route has person_sum 1 and r_person_sum null.
	 */
	public String getR_person_sum() {
		return r_person_sum;
	}

	public void setR_person_sum(String r_person_sum) {
		this.r_person_sum = r_person_sum;
	}

	private String r_person_sum;
	private String r_match_sum;

	public String getR_match_sum() {
		return r_match_sum;
	}

	public void setR_match_sum(String r_match_sum) {
		this.r_match_sum = r_match_sum;
	}

	public String getU_p_evaluate_score() {
		return u_p_evaluate_score;
	}

	public void setU_p_evaluate_score(String u_p_evaluate_score) {
		this.u_p_evaluate_score = u_p_evaluate_score;
	}

	public String getU_p_evaluate_sum() {
		return u_p_evaluate_sum;
	}

	public void setU_p_evaluate_sum(String u_p_evaluate_sum) {
		this.u_p_evaluate_sum = u_p_evaluate_sum;
	}

	public String getU_p_startoff_sum() {
		return u_p_startoff_sum;
	}

	public void setU_p_startoff_sum(String u_p_startoff_sum) {
		this.u_p_startoff_sum = u_p_startoff_sum;
	}

	/**
	 * Distance is not computed from the coordinate fields; it holds only what a caller set.
	 */
	private String r_distance;//路线总距离
	private String r_remark;
	private String r_u_id;
	private String r_created_time;
	private String show_start_off_time;
	//发布人信息
	private String u_id;
	private String u_nickname;
	private String u_avatar;
	private String u_sex;
	private String r_is_open;
	private String r_status;
	private String r_pay_type;
	private String r_start_week;
	/**
	 * Int head count; unlike the String fields it cannot be null and reads 0 until set.
	 */
	private int person_sum;
	/**
	 * Route id kept as a String, while OrderP holds it as an int; order2route bridges the two by
	 * string concatenation.
	 */
	private String r_id;

	public String getIs_intercity() {
		return is_intercity;
	}

	public void setIs_intercity(String is_intercity) {
		this.is_intercity = is_intercity;
	}

	public String getCarpool_type() {
		return carpool_type;
	}

	public void setCarpool_type(String carpool_type) {
		this.carpool_type = carpool_type;
	}

	public String getCompany_logo() {
		return company_logo;
	}

	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}

	public int getDriver_sum() {
		return driver_sum;
	}

	public void setDriver_sum(int driver_sum) {
		this.driver_sum = driver_sum;
	}

	public String getR_person_type() {
		return r_person_type;
	}

	public void setR_person_type(String r_person_type) {
		this.r_person_type = r_person_type;
	}

	public String getR_type() {
		return r_type;
	}

	public void setR_type(String r_type) {
		this.r_type = r_type;
	}

	public String getR_is_open() {
		return r_is_open;
	}

	public void setR_is_open(String r_is_open) {
		this.r_is_open = r_is_open;
	}

	public String getR_start_place() {
		return r_start_place;
	}

	public void setR_start_place(String r_start_place) {
		this.r_start_place = r_start_place;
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

	public String getR_end_place() {
		return r_end_place;
	}

	public void setR_end_place(String r_end_place) {
		this.r_end_place = r_end_place;
	}

	public String getR_end_x() {
		return r_end_x;
	}

	public void setR_end_x(String r_end_x) {
		this.r_end_x = r_end_x;
	}

	public String getR_end_y() {
		return r_end_y;
	}

	public void setR_end_y(String r_end_y) {
		this.r_end_y = r_end_y;
	}

	public String getR_distance() {
		return r_distance;
	}

	public void setR_distance(String r_distance) {
		this.r_distance = r_distance;
	}

	public String getR_price() {
		return r_price;
	}

	public void setR_price(String r_price) {
		this.r_price = r_price;
	}

	public String getR_pay_type() {
		return r_pay_type;
	}

	public void setR_pay_type(String r_pay_type) {
		this.r_pay_type = r_pay_type;
	}

	public String getR_status() {
		return r_status;
	}

	public void setR_status(String r_status) {
		this.r_status = r_status;
	}

	public void setPerson_sum(int person_sum) {
		this.person_sum = person_sum;
	}

	public int getPerson_sum() {
		return person_sum;
	}

	public String getR_start_week() {
		return r_start_week;
	}

	public String getR_start_city() {
		return r_start_city;
	}

	public void setR_start_city(String r_start_city) {
		this.r_start_city = r_start_city;
	}

	public String getR_end_city() {
		return r_end_city;
	}

	public void setR_end_city(String r_end_city) {
		this.r_end_city = r_end_city;
	}

	public void setR_start_week(String r_start_week) {
		this.r_start_week = r_start_week;
	}

	public String getR_remark() {
		return r_remark;
	}

	public void setR_remark(String r_remark) {
		this.r_remark = r_remark;
	}

	public String getR_u_id() {
		return r_u_id;
	}

	public void setR_u_id(String r_u_id) {
		this.r_u_id = r_u_id;
	}

	public String getR_start_off_time() {
		return r_start_off_time;
	}

	public void setR_start_off_time(String r_start_off_time) {
		this.r_start_off_time = r_start_off_time;
	}

	public String getR_created_time() {
		return r_created_time;
	}

	public void setR_created_time(String r_created_time) {
		this.r_created_time = r_created_time;
	}

	public String getShow_start_off_time() {
		return show_start_off_time;
	}

	public void setShow_start_off_time(String show_start_off_time) {
		this.show_start_off_time = show_start_off_time;
	}

	public String getR_id() {
		return r_id;
	}

	public void setR_id(String r_id) {
		this.r_id = r_id;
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

	public String getIs_insurance() {
		return is_insurance;
	}

	public void setIs_insurance(String is_insurance) {
		this.is_insurance = is_insurance;
	}

	public String getRoute_near_level1() {
		return route_near_level1;
	}

	public String getTime_near_level1() {
		return time_near_level1;
	}

	public String getRoute_near_level2() {
		return route_near_level2;
	}

	public String getTime_near_level2() {
		return time_near_level2;
	}

	public void setRoute_near_level1(String route_near_level1) {
		this.route_near_level1 = route_near_level1;
	}

	public void setTime_near_level1(String time_near_level1) {
		this.time_near_level1 = time_near_level1;
	}

	public void setRoute_near_level2(String route_near_level2) {
		this.route_near_level2 = route_near_level2;
	}

	public void setTime_near_level2(String time_near_level2) {
		this.time_near_level2 = time_near_level2;
	}

	@Override
	public String toString() {
		return "Route{" +
				"r_start_place='" + r_start_place + '\'' +
				", r_start_city='" + r_start_city + '\'' +
				", r_start_x='" + r_start_x + '\'' +
				", r_start_y='" + r_start_y + '\'' +
				", r_end_place='" + r_end_place + '\'' +
				", r_end_city='" + r_end_city + '\'' +
				", r_end_x='" + r_end_x + '\'' +
				", r_end_y='" + r_end_y + '\'' +
				", r_start_off_time='" + r_start_off_time + '\'' +
				", r_created_time='" + r_created_time + '\'' +
				", r_person_type='" + r_person_type + '\'' +
				", r_type='" + r_type + '\'' +
				", r_id='" + r_id + '\'' +
				'}';
	}

	/**
	 * Leaves every String field null and both int counts at 0; OrderP.order2route starts from this
	 * constructor.
	 */
	public Route() {
	}

	/**
	 * Sets type, start and end city and departure time only; places, coordinates, price and ids
	 * stay null and the int counts stay 0. Arguments are stored as given, with no null or format
	 * checks.
	 */
	public Route(String r_type,String r_start_city,String r_end_city,String r_start_off_time) {
		this.r_type=r_type;
		this.r_start_city=r_start_city;
		this.r_end_city=r_end_city;
		this.r_start_off_time=r_start_off_time;
	}
}
