/*
 * Carries three strings, r_id, s_c_name and e_c_name; each getter returns exactly what its setter
 * stored, and each value is null until it is set.
 */
package com.selvifen.model.intercity;

public class BetweenCityModel {
	private String r_id;
	private String s_c_name;
	private String e_c_name;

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
	public String getR_id() {
		return r_id;
	}

	public void setR_id(String r_id) {
		this.r_id = r_id;
	}
}
