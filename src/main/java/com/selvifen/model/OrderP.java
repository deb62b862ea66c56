/*
 * Holds one ride order as a flat record: mostly String fields for the route, the other user and
 * their car, the order status and scores, plus two int ids, r_id and o_id, each with a plain
 * getter and setter. compareTo orders orders by departure time, latest first. It converts
 * r_start_off_time to a long with TimeUtil.formatDate, so sorting a List<OrderP> puts the latest
 * departure at the front. order2route copies only the route part of an order into a new Route
 * wherever a Route is expected.
 */
package com.selvifen.model;

import com.selvifen.util.TimeUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Comparable looks at departure time alone, so two different orders with the same r_start_off_time
 * compare as 0, and a TreeSet or TreeMap keyed on OrderP would keep only one of them. No
 * serialVersionUID is declared, so the serialization runtime derives one from the class shape and
 * any field change alters it.
 */
public class OrderP implements Serializable,Comparable<OrderP> {
	/**
	 * Route id as an int; order2route turns it into Route's String id by concatenation, so 42
	 * becomes "42".
	 */
	private int r_id;
	private String r_type;
	private String r_start_city;
	private String r_end_city;

	private String r_start_place;
	private String r_end_place;
	/**
	 * Coordinates are kept as strings and handed unchanged to Route's r_start_x and related fields
	 * by order2route; no parsing or range check happens here.
	 */
	private String r_start_x;
	private String r_start_y;
	private String r_end_x;
	private String r_end_y;

	/**
	 * Departure time string; it is the only field compareTo reads, and order2route does not carry
	 * it over.
	 */
	private String r_start_off_time;
	private String r_remark;
	private String r_match_sum;
	private String u_nickname;
	/**
	 * Starts as "0", so an order whose price is never set still reports a String price rather than
	 * null; every other String field here starts null.
	 */
	private String r_price="0";
	private String o_order_time;

	private String u_sex;
	private String r_created_time;

	private String u_car_model;// 车型
	private String u_car_num;// 车牌号

	private String u_car_color;// 车颜色
	private String u_phone;

	private String company_logo;//车主的公司logo
	private boolean is_sfc;

	private String server_time;
    private String r_status;
    private String o_status;//订单状态
	private String u_avatar;
	private String o_p_evaluate_score;
	private String o_d_evaluate_score;
	/**
	 * Order id, separate from the route id r_id; order2route does not copy it.
	 */
	private int o_id;
	public String getU_car_model() {
		return u_car_model;
	}

	public void setU_car_model(String u_car_model) {
		this.u_car_model = u_car_model;
	}

	public String getU_car_num() {
		return u_car_num;
	}

	public void setU_car_num(String u_car_num) {
		this.u_car_num = u_car_num;
	}

	public String getU_car_color() {
		return u_car_color;
	}

	public void setU_car_color(String u_car_color) {
		this.u_car_color = u_car_color;
	}

	public String getU_phone() {
		return u_phone;
	}

	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}


	public String getCompany_logo() {
		return company_logo;
	}

	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}

	public boolean is_sfc() {
		return is_sfc;
	}

	public void setIs_sfc(boolean is_sfc) {
		this.is_sfc = is_sfc;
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

	public String getR_type() {
		return r_type;
	}

	public void setR_type(String r_type) {
		this.r_type = r_type;
	}

	public int getR_id() {
		return r_id;
	}

	public void setR_id(int r_id) {
		this.r_id = r_id;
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

	
	public String getR_start_off_time() {
		return r_start_off_time;
	}
	
	public void setR_start_off_time(String r_start_off_time) {
		this.r_start_off_time = r_start_off_time;
	}
	
	public String getR_remark() {
		return r_remark;
	}
	
	public void setR_remark(String r_remark) {
		this.r_remark = r_remark;
	}

	public String getR_price() {
		return r_price;
	}

	public void setR_price(String r_price) {
		this.r_price = r_price;
	}

	
	public String getR_status() {
		return r_status;
	}
	
	public void setR_status(String r_status) {
		this.r_status = r_status;
	}
	
	public String getR_match_sum() {
		return r_match_sum;
	}
	
	public void setR_match_sum(String r_match_sum) {
		this.r_match_sum = r_match_sum;
	}

	public int getO_id() {
		return o_id;
	}

	public void setO_id(int o_id) {
		this.o_id = o_id;
	}

	public String getR_created_time() {
		return r_created_time;
	}
	
	public void setR_created_time(String r_created_time) {
		this.r_created_time = r_created_time;
	}

	public String getO_status() {
		return o_status;
	}

	public void setO_status(String o_status) {
		this.o_status = o_status;
	}

	public String getO_order_time() {
		return o_order_time;
	}
	
	public void setO_order_time(String o_order_time) {
		this.o_order_time = o_order_time;
	}

	public String getU_avatar() {
		return u_avatar;
	}

	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}

	public String getO_p_evaluate_score() {
		return o_p_evaluate_score;
	}

	public void setO_p_evaluate_score(String o_p_evaluate_score) {
		this.o_p_evaluate_score = o_p_evaluate_score;
	}

	public String getO_d_evaluate_score() {
		return o_d_evaluate_score;
	}

	public void setO_d_evaluate_score(String o_d_evaluate_score) {
		this.o_d_evaluate_score = o_d_evaluate_score;
	}

	//按出发时间倒序
	@Override
	public int compareTo(OrderP another) {
		// Both operands go through the same TimeUtil.formatDate conversion, so the resulting order
		// depends wholly on how that method maps the stored strings to longs.
		long t1 = TimeUtil.formatDate(this.r_start_off_time);
		long t2 = TimeUtil.formatDate(another.getR_start_off_time());
		// Example: this at 1000 and another at 3000 gives a positive value, so this sorts
		// after another and later departures come first. The two times are compared as longs, and
		// sort callers read only the sign of the result.
		return Long.compare(t2, t1);
	}

	public static void sortOrder(List<OrderP> orderList) {
	}

	/**
	 * Builds a fresh Route from the order's type, start and end city, place and coordinates, and
	 * converts the int r_id to a String. Time, price, status, user and car fields stay at the
	 * Route defaults. A null orderP throws NullPointerException at the first getter call.
	 */
	public static Route order2route(OrderP orderP) {
		Route route = new Route();
		route.setR_id(orderP.getR_id()+"");
		route.setR_type(orderP.getR_type());
		route.setR_start_city(orderP.getR_start_city());
		route.setR_start_place(orderP.getR_start_place());
		route.setR_start_x(orderP.getR_start_x());
		route.setR_start_y(orderP.getR_start_y());
		route.setR_end_city(orderP.getR_end_city());
		route.setR_end_place(orderP.getR_end_place());
		route.setR_end_x(orderP.getR_end_x());
		route.setR_end_y(orderP.getR_end_y());
		// Fixed at 1 whatever the order holds; this fills the int person_sum, and the String
		// r_person_sum stays null on the returned Route.
		route.setPerson_sum(1);
		return route;
	}

	public String getServer_time() {
		return server_time;
	}

	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}
}
