/*
 * Holds the full detail of one order as a flat set of fields covering the order itself, user
 * profile and car fields, two parallel route groups p_r_ and d_r_, contact and display flags, and
 * sharing text. Every field has a getter and setter that only read or write it, and nothing is
 * checked, converted or derived. All values except is_sfc and o_id are Strings, so callers compare
 * and parse flags, codes, coordinates, prices and counts themselves. No toString is defined, so
 * printing an instance shows only the class name and hash.
 */
package com.selvifen.model;

import java.io.Serializable;

public class OrderDetail implements Serializable {
	/**
	 * Changing this UID makes older serialized instances unreadable. Adding a field, as with
	 * p_r_person_sum, keeps the same UID, and such an instance reads back with the new field left
	 * at its default.
	 */
	private static final long serialVersionUID = -2681066246330763187L;
	/**
	 * This class attaches no meaning to particular values, and an unset value is null, not false.
	 */
	private String is_phone_on;// 电话联系
	private String is_chat_on; // 聊天联系
	/**
	 * The only boolean field. Unlike the String flags above, it defaults to false when never set,
	 * so a missing value cannot be told apart from an explicit false.
	 */
	private boolean is_sfc;	   // 是否显示安全中心页面按钮
	
	
	private String company_logo;
	/**
	 * o_passenger_uid, o_driver_uid and u_id are separate fields: each is set on its own, and none
	 * is derived from another.
	 */
	private String o_passenger_uid;
	private String o_driver_uid;
	/**
	 * Uses the same string status codes as OrderD; compare with equals on the literal, e.g.
	 * "4".equals(o_status), which also tolerates null.
	 */
	private String o_status; // 0-直接支付，1-预约支付（已支付，未接单），2-预约支付（被接单），3-行程开始，4-行程结束，5-取消2退回到undone，6-回收站，7-支付完成，待确认
	private String o_p_evaluate_score;
	private String o_p_evaluate;
	private String o_d_evaluate_score;
	private String o_d_evaluate;
	/**
	 * Order price as text. Parse it before arithmetic, e.g. new BigDecimal(o_price), which throws
	 * on null or non-numeric input.
	 */
	private String o_price;
	private String o_order_time;
	private String u_avatar;  // 司机头像
	private String u_nickname;// 司机昵称
	private String u_sex;
	private String u_profession;
	/**
	 * Score and count pairs such as this and u_d_evaluate_sum are separate strings, and nothing
	 * keeps them consistent with each other.
	 */
	private String u_d_evaluate_score;// 司机评价分
	private String u_d_evaluate_sum;
	private String u_car_color;
	private String u_car_model;
	private String u_car_num;
	/**
	 * This start time sits beside the separate p_r_ and d_r_ start times. All three are
	 * independent fields, and setting one never updates another.
	 */
	private String r_start_off_time;
	private String u_p_startoff_sum; // 乘客出发次数
	private String u_p_evaluate_score;
	/**
	 * Kept as text, which preserves leading zeros or a plus sign that numeric parsing would drop.
	 */
	private String u_phone;
	/**
	 * Begins the p_r_ group: time, remark, price, start and end coordinates, and place names. The
	 * d_r_ group below mirrors these nine fields, while p_r_status and p_r_person_sum have no d_r_
	 * counterpart.
	 */
	private String p_r_start_off_time;// 乘客发单路线出发时间
	private String p_r_remark;
	private String p_r_price;
	/**
	 * Coordinates are strings. Convert them with Double.parseDouble before any distance math, and
	 * guard against null or empty values, which make it throw.
	 */
	private String p_r_start_x;
	private String p_r_start_y;
	private String p_r_end_x;
	private String p_r_end_y;
	private String p_r_start_place;
	private String p_r_end_place;
	/**
	 * Begins the d_r_ group, with the same nine fields as the p_r_ group, so code that reads one
	 * group can read the other by swapping the prefix.
	 */
	private String d_r_start_off_time;// 司机发单路线出发时间
	private String d_r_remark;
	private String d_r_price;
	private String d_r_start_x;
	private String d_r_start_y;
	private String d_r_end_x;
	private String d_r_end_y;
	private String d_r_start_place;
	private String d_r_end_place;
	private String o_passenger_rid;
	private String u_id;
	private String u_d_startoff_sum;
	/**
	 * Unlike the String ids here, this is an int, so it reads 0 when never set, and 0 cannot be
	 * told apart from an absent id.
	 */
	private int o_id;
	private String u_p_evaluate_sum;// 乘客评价总次数
	/**
	 * A text code; nothing here restricts it to the two listed values.
	 */
	private String r_type; // 路线类型 1乘客 2司机
	private String r_id;
	/**
	 * A string flag: compare with "1".equals(p_is_insurance) so that a null value reads as false.
	 */
	private String p_is_insurance; // 乘客发布路线是否包含保险 0无保险 1有保险
	/**
	 * Kept as the text it was set with; no parsing or time-zone handling happens here.
	 */
	private String server_time;
	/**
	 * This flag and the two below it are independent "0"/"1" strings, and this class never sets
	 * one from another.
	 */
	private String is_first; // 是否第一次点击确认完成 0否 1是
	private String is_show_redenv;// 是否显示乘客红包页面 0否 1是
	private String is_redenv_over;// 红包是否领完 0否 1是
	/**
	 * The five share_ fields are stored as given and none is validated, so a malformed share_url
	 * is kept as set.
	 */
	private String share_url;
	private String share_remark;
	private String share_title;
	private String share_image;
	private String share_content;
	private String p_r_status;
	/**
	 * Free text with no length or content checks.
	 */
	private String reason;// 原因

	public String getO_passenger_uid() {
		return o_passenger_uid;
	}

	public void setO_passenger_uid(String o_passenger_uid) {
		this.o_passenger_uid = o_passenger_uid;
	}
	
	public String getO_driver_uid() {
		return o_driver_uid;
	}

	public void setO_driver_uid(String o_driver_uid) {
		this.o_driver_uid = o_driver_uid;
	}

	public String getCompany_logo() {
		return company_logo;
	}

	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}

	public String getIs_phone_on() {
		return is_phone_on;
	}

	public void setIs_phone_on(String is_phone_on) {
		this.is_phone_on = is_phone_on;
	}

	public String getIs_chat_on() {
		return is_chat_on;
	}

	public void setIs_chat_on(String is_chat_on) {
		this.is_chat_on = is_chat_on;
	}

	public boolean is_sfc() {
		return is_sfc;
	}

	/**
	 * Takes a primitive, so the flag cannot be returned to an unset state once written.
	 */
	public void setIs_sfc(boolean is_sfc) {
		this.is_sfc = is_sfc;
	}

	public String getO_status() {
		return o_status;
	}

	public void setO_status(String o_status) {
		this.o_status = o_status;
	}

	public String getO_p_evaluate_score() {
		return o_p_evaluate_score;
	}

	public void setO_p_evaluate_score(String o_p_evaluate_score) {
		this.o_p_evaluate_score = o_p_evaluate_score;
	}

	public String getO_p_evaluate() {
		return o_p_evaluate;
	}

	public void setO_p_evaluate(String o_p_evaluate) {
		this.o_p_evaluate = o_p_evaluate;
	}

	public String getO_d_evaluate_score() {
		return o_d_evaluate_score;
	}

	public void setO_d_evaluate_score(String o_d_evaluate_score) {
		this.o_d_evaluate_score = o_d_evaluate_score;
	}

	public String getO_d_evaluate() {
		return o_d_evaluate;
	}

	public void setO_d_evaluate(String o_d_evaluate) {
		this.o_d_evaluate = o_d_evaluate;
	}

	public String getO_price() {
		return o_price;
	}

	public void setO_price(String o_price) {
		this.o_price = o_price;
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

	public String getU_profession() {
		return u_profession;
	}

	public void setU_profession(String u_profession) {
		this.u_profession = u_profession;
	}

	public String getU_d_evaluate_score() {
		return u_d_evaluate_score;
	}

	public void setU_d_evaluate_score(String u_d_evaluate_score) {
		this.u_d_evaluate_score = u_d_evaluate_score;
	}

	public String getU_d_evaluate_sum() {
		return u_d_evaluate_sum;
	}

	public void setU_d_evaluate_sum(String u_d_evaluate_sum) {
		this.u_d_evaluate_sum = u_d_evaluate_sum;
	}

	public String getU_car_color() {
		return u_car_color;
	}

	public void setU_car_color(String u_car_color) {
		this.u_car_color = u_car_color;
	}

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

	public String getR_start_off_time() {
		return r_start_off_time;
	}

	public void setR_start_off_time(String r_start_off_time) {
		this.r_start_off_time = r_start_off_time;
	}

	public String getU_p_startoff_sum() {
		return u_p_startoff_sum;
	}

	public void setU_p_startoff_sum(String u_p_startoff_sum) {
		this.u_p_startoff_sum = u_p_startoff_sum;
	}

	public String getU_p_evaluate_score() {
		return u_p_evaluate_score;
	}

	public void setU_p_evaluate_score(String u_p_evaluate_score) {
		this.u_p_evaluate_score = u_p_evaluate_score;
	}

	public String getU_phone() {
		return u_phone;
	}

	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}

	public String getP_r_start_off_time() {
		return p_r_start_off_time;
	}

	public void setP_r_start_off_time(String p_r_start_off_time) {
		this.p_r_start_off_time = p_r_start_off_time;
	}

	public String getP_r_remark() {
		return p_r_remark;
	}

	public void setP_r_remark(String p_r_remark) {
		this.p_r_remark = p_r_remark;
	}

	public String getP_r_price() {
		return p_r_price;
	}

	public void setP_r_price(String p_r_price) {
		this.p_r_price = p_r_price;
	}

	public String getP_r_start_x() {
		return p_r_start_x;
	}

	public void setP_r_start_x(String p_r_start_x) {
		this.p_r_start_x = p_r_start_x;
	}

	public String getP_r_start_y() {
		return p_r_start_y;
	}

	public void setP_r_start_y(String p_r_start_y) {
		this.p_r_start_y = p_r_start_y;
	}

	public String getP_r_end_x() {
		return p_r_end_x;
	}

	public void setP_r_end_x(String p_r_end_x) {
		this.p_r_end_x = p_r_end_x;
	}

	public String getP_r_end_y() {
		return p_r_end_y;
	}

	public void setP_r_end_y(String p_r_end_y) {
		this.p_r_end_y = p_r_end_y;
	}

	public String getP_r_start_place() {
		return p_r_start_place;
	}

	public void setP_r_start_place(String p_r_start_place) {
		this.p_r_start_place = p_r_start_place;
	}

	public String getP_r_end_place() {
		return p_r_end_place;
	}

	public void setP_r_end_place(String p_r_end_place) {
		this.p_r_end_place = p_r_end_place;
	}

	public String getD_r_start_off_time() {
		return d_r_start_off_time;
	}

	public void setD_r_start_off_time(String d_r_start_off_time) {
		this.d_r_start_off_time = d_r_start_off_time;
	}

	public String getD_r_remark() {
		return d_r_remark;
	}

	public void setD_r_remark(String d_r_remark) {
		this.d_r_remark = d_r_remark;
	}

	public String getD_r_price() {
		return d_r_price;
	}

	public void setD_r_price(String d_r_price) {
		this.d_r_price = d_r_price;
	}

	public String getD_r_start_x() {
		return d_r_start_x;
	}

	public void setD_r_start_x(String d_r_start_x) {
		this.d_r_start_x = d_r_start_x;
	}

	public String getD_r_start_y() {
		return d_r_start_y;
	}

	public void setD_r_start_y(String d_r_start_y) {
		this.d_r_start_y = d_r_start_y;
	}

	public String getD_r_end_x() {
		return d_r_end_x;
	}

	public void setD_r_end_x(String d_r_end_x) {
		this.d_r_end_x = d_r_end_x;
	}

	public String getD_r_end_y() {
		return d_r_end_y;
	}

	public void setD_r_end_y(String d_r_end_y) {
		this.d_r_end_y = d_r_end_y;
	}

	public String getD_r_start_place() {
		return d_r_start_place;
	}

	public void setD_r_start_place(String d_r_start_place) {
		this.d_r_start_place = d_r_start_place;
	}

	public String getD_r_end_place() {
		return d_r_end_place;
	}

	public void setD_r_end_place(String d_r_end_place) {
		this.d_r_end_place = d_r_end_place;
	}

	public String getO_passenger_rid() {
		return o_passenger_rid;
	}

	public void setO_passenger_rid(String o_passenger_rid) {
		this.o_passenger_rid = o_passenger_rid;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getU_d_startoff_sum() {
		return u_d_startoff_sum;
	}

	public void setU_d_startoff_sum(String u_d_startoff_sum) {
		this.u_d_startoff_sum = u_d_startoff_sum;
	}

	public int getO_id() {
		return o_id;
	}

	public void setO_id(int o_id) {
		this.o_id = o_id;
	}

	public String getU_p_evaluate_sum() {
		return u_p_evaluate_sum;
	}

	public void setU_p_evaluate_sum(String u_p_evaluate_sum) {
		this.u_p_evaluate_sum = u_p_evaluate_sum;
	}

	public String getR_type() {
		return r_type;
	}

	public void setR_type(String r_type) {
		this.r_type = r_type;
	}

	public String getR_id() {
		return r_id;
	}

	public void setR_id(String r_id) {
		this.r_id = r_id;
	}

	public String getP_is_insurance() {
		return p_is_insurance;
	}

	public void setP_is_insurance(String p_is_insurance) {
		this.p_is_insurance = p_is_insurance;
	}

	public String getServer_time() {
		return server_time;
	}

	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}

	public String getIs_first() {
		return is_first;
	}

	public void setIs_first(String is_first) {
		this.is_first = is_first;
	}

	public String getIs_show_redenv() {
		return is_show_redenv;
	}

	public void setIs_show_redenv(String is_show_redenv) {
		this.is_show_redenv = is_show_redenv;
	}

	public String getIs_redenv_over() {
		return is_redenv_over;
	}

	public void setIs_redenv_over(String is_redenv_over) {
		this.is_redenv_over = is_redenv_over;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_remark() {
		return share_remark;
	}

	public void setShare_remark(String share_remark) {
		this.share_remark = share_remark;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_image() {
		return share_image;
	}

	public void setShare_image(String share_image) {
		this.share_image = share_image;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getP_r_status() {
		return p_r_status;
	}

	public void setP_r_status(String p_r_status) {
		this.p_r_status = p_r_status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Exposes the serialization constant through a static method, so the value belongs to the
	 * class, not to an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Declared after the accessors, but it behaves like the other fields, because Java
	 * serialization matches fields by name and field order has no effect.
	 */
	private String p_r_person_sum;
	public String getP_r_person_sum() {
		return p_r_person_sum;
	}
	
	public void setP_r_person_sum(String p_r_person_sum) {
		this.p_r_person_sum = p_r_person_sum;
	}
}
