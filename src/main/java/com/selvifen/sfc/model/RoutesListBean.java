/*
 * Serializable bean for one route entry: start, end and current positions, distance, seats, price,
 * remark, status, publisher id, name and picture. Every field is a String, including the ones that
 * hold numbers or coordinates, so callers must parse them. Being Serializable, it can be put into
 * an Intent extra or a Bundle. The class only stores values and prints them.
 */
package com.selvifen.sfc.model;

import java.io.Serializable;

public class RoutesListBean implements Serializable {

	/**
	 * Java compares this fixed value when deserializing; changing it makes previously serialized
	 * instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 543111289252156425L;
	
	/**
	 * The numeric text must be parsed before use: Double.parseDouble("12.5") gives 12.5, an empty
	 * string throws NumberFormatException, and null throws NullPointerException.
	 */
	private String r_distance;		// 路线长 kM
	private String r_end_city;		// 目的地 城市
	private String r_end_place;		// 目的地 具体
	/**
	 * Each place keeps its coordinates as a separate x and y pair of strings, here for the end
	 * point; the start point and the current position use the same pattern.
	 */
	private String r_end_x;			// 目的地 经度
	private String r_end_y;			// 目的地 纬度
	private String r_id;			// 路线id
	private String r_internalChanel;
	private String r_ip;
	private String r_is_insurance;	// 保险标识
	/**
	 * Seat counts are strings, so comparing them as text misorders them: "10".compareTo("3") is
	 * negative. Parse with Integer.parseInt before comparing remaining seats with the total.
	 */
	private String r_left_seat;		// 剩余座位数
	private String r_match_sum;		// 搜索到的数量
	private String r_outChannel;
	private String r_position_x;	// 当前位置 x
	private String r_position_y;	// 当前位置 y
	/**
	 * The price stays as text, so no rounding or currency handling happens here; for sums, parse
	 * into a numeric type first.
	 */
	private String r_price;			// 价格
	private String r_remark;		// 备注
	private String r_route_way;		// 路线
	private String r_seat_count;	// 座位数
	private String r_start_city;	// 出发地 城市
	/**
	 * The date and the weekday are separate strings, and nothing here checks that they agree.
	 */
	private String r_start_off_date;	// 出发时间
	private String r_start_place;		// 出发地 具体
	private String r_start_week;		// 出发周
	private String r_start_x;			// 出发地 经度
	private String r_start_y;			// 出发地 纬度
	/**
	 * The status codes this field may hold are not defined in this class.
	 */
	private String r_status;			// 状态码 
	private String r_type;
	private String r_u_id;				// 用户id
	private String r_user_type;			// 用户类型
	/**
	 * These two describe the route's publisher and, unlike the route fields above, have no r_
	 * prefix.
	 */
	private String username;			// 发布者名字
	private String pic;					// 发布者头像
	
	public String getR_distance() {
		return r_distance;
	}
	public void setR_distance(String r_distance) {
		this.r_distance = r_distance;
	}
	public String getR_end_city() {
		return r_end_city;
	}
	public void setR_end_city(String r_end_city) {
		this.r_end_city = r_end_city;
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
	public String getR_id() {
		return r_id;
	}
	public void setR_id(String r_id) {
		this.r_id = r_id;
	}
	public String getR_internalChanel() {
		return r_internalChanel;
	}
	public void setR_internalChanel(String r_internalChanel) {
		this.r_internalChanel = r_internalChanel;
	}
	public String getR_ip() {
		return r_ip;
	}
	public void setR_ip(String r_ip) {
		this.r_ip = r_ip;
	}
	public String getR_is_insurance() {
		return r_is_insurance;
	}
	public void setR_is_insurance(String r_is_insurance) {
		this.r_is_insurance = r_is_insurance;
	}
	public String getR_left_seat() {
		return r_left_seat;
	}
	public void setR_left_seat(String r_left_seat) {
		this.r_left_seat = r_left_seat;
	}
	public String getR_match_sum() {
		return r_match_sum;
	}
	public void setR_match_sum(String r_match_sum) {
		this.r_match_sum = r_match_sum;
	}
	public String getR_outChannel() {
		return r_outChannel;
	}
	public void setR_outChannel(String r_outChannel) {
		this.r_outChannel = r_outChannel;
	}
	public String getR_position_x() {
		return r_position_x;
	}
	public void setR_position_x(String r_position_x) {
		this.r_position_x = r_position_x;
	}
	public String getR_position_y() {
		return r_position_y;
	}
	public void setR_position_y(String r_position_y) {
		this.r_position_y = r_position_y;
	}
	public String getR_price() {
		return r_price;
	}
	public void setR_price(String r_price) {
		this.r_price = r_price;
	}
	public String getR_remark() {
		return r_remark;
	}
	public void setR_remark(String r_remark) {
		this.r_remark = r_remark;
	}
	public String getR_route_way() {
		return r_route_way;
	}
	public void setR_route_way(String r_route_way) {
		this.r_route_way = r_route_way;
	}
	public String getR_seat_count() {
		return r_seat_count;
	}
	public void setR_seat_count(String r_seat_count) {
		this.r_seat_count = r_seat_count;
	}
	public String getR_start_city() {
		return r_start_city;
	}
	public void setR_start_city(String r_start_city) {
		this.r_start_city = r_start_city;
	}
	public String getR_start_off_date() {
		return r_start_off_date;
	}
	public void setR_start_off_date(String r_start_off_date) {
		this.r_start_off_date = r_start_off_date;
	}
	public String getR_start_place() {
		return r_start_place;
	}
	public void setR_start_place(String r_start_place) {
		this.r_start_place = r_start_place;
	}
	public String getR_start_week() {
		return r_start_week;
	}
	public void setR_start_week(String r_start_week) {
		this.r_start_week = r_start_week;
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
	public String getR_status() {
		return r_status;
	}
	public void setR_status(String r_status) {
		this.r_status = r_status;
	}
	public String getR_type() {
		return r_type;
	}
	public void setR_type(String r_type) {
		this.r_type = r_type;
	}
	public String getR_u_id() {
		return r_u_id;
	}
	public void setR_u_id(String r_u_id) {
		this.r_u_id = r_u_id;
	}
	public String getR_user_type() {
		return r_user_type;
	}
	public void setR_user_type(String r_user_type) {
		this.r_user_type = r_user_type;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * Prints all 30 fields in declaration order; a new field shows up here only if it is also
	 * added to this string.
	 */
	@Override
	public String toString() {
		return "RoutesListBean [r_distance=" + r_distance + ", r_end_city="
				+ r_end_city + ", r_end_place=" + r_end_place + ", r_end_x="
				+ r_end_x + ", r_end_y=" + r_end_y + ", r_id=" + r_id
				+ ", r_internalChanel=" + r_internalChanel + ", r_ip=" + r_ip
				+ ", r_is_insurance=" + r_is_insurance + ", r_left_seat="
				+ r_left_seat + ", r_match_sum=" + r_match_sum
				+ ", r_outChannel=" + r_outChannel + ", r_position_x="
				+ r_position_x + ", r_position_y=" + r_position_y
				+ ", r_price=" + r_price + ", r_remark=" + r_remark
				+ ", r_route_way=" + r_route_way + ", r_seat_count="
				+ r_seat_count + ", r_start_city=" + r_start_city
				+ ", r_start_off_date=" + r_start_off_date + ", r_start_place="
				+ r_start_place + ", r_start_week=" + r_start_week
				+ ", r_start_x=" + r_start_x + ", r_start_y=" + r_start_y
				+ ", r_status=" + r_status + ", r_type=" + r_type + ", r_u_id="
				+ r_u_id + ", r_user_type=" + r_user_type + ", username="
				+ username + ", pic=" + pic + "]";
	}
	
}
