/*
 * Carries six strings: c_id, c_name, c_start_off_time, s_c_name, e_c_name and c_type. Each setter
 * stores its value unchanged and each getter returns it, or null if it was never set, so all
 * format checks belong to callers.
 */
package com.selvifen.model.intercity;

public class DriverBetweenCityModel {
	private String c_id;
	private String c_name;
	/**
	 * The start-off time is a plain string with no enforced format, so any ordering by time must
	 * parse it first.
	 */
	private String c_start_off_time;
	private String s_c_name;
	private String e_c_name;
	private String c_type;

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getC_start_off_time() {
		return c_start_off_time;
	}

	public void setC_start_off_time(String c_start_off_time) {
		this.c_start_off_time = c_start_off_time;
	}

	public String getS_c_name() {
		return s_c_name;
	}

	public void setS_c_name(String s_c_name) {
		this.s_c_name = s_c_name;
	}

	public String getE_c_name() {
		return e_c_name;
	}

	public void setE_c_name(String e_c_name) {
		this.e_c_name = e_c_name;
	}

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}
}
