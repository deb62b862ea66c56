/*
 * Holds a summary of one order and its route as ten String fields, with getters, setters and a
 * toString that prints every field. Status codes, prices and scores are all text, so callers
 * compare and parse them themselves. An explicit serialVersionUID keeps serialized instances
 * readable after fields are added.
 */
package com.selvifen.model;

import java.io.Serializable;

public class OrderD implements Serializable{
	/**
	 * Changing this value makes previously serialized OrderD objects fail to deserialize with
	 * InvalidClassException, even when the fields are unchanged.
	 */
	private static final long serialVersionUID = -914298204213631138L;

	/**
	 * Held as a string, so test codes with equals, e.g. "7".equals(o_status); == on strings
	 * compares references, and calling equals on the literal tolerates null.
	 */
	private String o_status; // 0-直接支付，1-预约支付（已支付，未接单），2-预约支付（被接单），3-行程开始，4-行程结束，5-取消2退回到undone，6-回收站，7-支付完成，待确认
	private String o_id;
	private String r_id;
	private String r_start_place;
	private String r_end_place;
	private String r_start_off_time;
	private String r_remark;
	/**
	 * Text, not a number; parse it before summing or comparing prices.
	 */
	private String r_price;
	private String o_p_evaluate_score;//乘客评价 
	private String o_d_evaluate_score;//司机评价

	public String getO_status() {
		return o_status;
	}

	public void setO_status(String o_status) {
		this.o_status = o_status;
	}

	public String getO_id() {
		return o_id;
	}

	public void setO_id(String o_id) {
		this.o_id = o_id;
	}

	public String getR_id() {
		return r_id;
	}

	public void setR_id(String r_id) {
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

	/**
	 * Prints the fields in declaration order, and an unset field appears as null.
	 */
	@Override
	public String toString() {
		return "OrderD [o_status=" + o_status + ", o_id=" + o_id + ", r_id="
				+ r_id + ", r_start_place=" + r_start_place + ", r_end_place="
				+ r_end_place + ", r_start_off_time=" + r_start_off_time
				+ ", r_remark=" + r_remark + ", r_price=" + r_price
				+ ", o_p_evaluate_score=" + o_p_evaluate_score
				+ ", o_d_evaluate_score=" + o_d_evaluate_score + "]";
	}
	
	
}
