/*
 * Holds a user's public profile: identity and avatar, car details, and separate passenger and
 * driver statistics. Start-off sums, evaluate scores and evaluate sums are Strings, while the
 * specific evaluation counters are ints, so the two groups default differently: null against 0.
 * Every field has a plain getter and setter, and no method cross-checks them; a total evaluate
 * sum, for example, is never compared with the individual counters.
 */
package com.selvifen.model;

import java.io.Serializable;

public class PersonInfo implements Serializable {
	
	private String u_avatar;
	private String u_nickname;
	private String u_sex;
	private String u_profession;
	private String u_car_pic;
	private String u_car_num;
	private String u_car_color;
	private String u_car_model;
	/**
	 * The driver and passenger sides each keep their own start-off sum, score and evaluation
	 * count, and setting one side never changes the other.
	 */
	private String u_d_startoff_sum;
	private String u_p_startoff_sum;//乘客出发次数
	/**
	 * Score and count stay Strings, so the caller must parse them before any averaging or numeric
	 * comparison, and an unset value is null rather than 0.
	 */
	private String u_p_evaluate_score;//乘客评价分数
	private String u_p_evaluate_sum;//乘客评价数量
	
	private String u_d_evaluate_score;//车主评价分数
	private String u_d_evaluate_sum;//车主评价数量

	/**
	 * The six counters that start here are primitive ints, so an unset counter reads as 0 and
	 * cannot be told apart from a real zero.
	 */
	private int u_d_evaluate_punctural_sum;
	private int u_d_evaluate_see_again_sum;
	private int u_d_evaluate_spec_location_sum;

	/**
	 * The passenger side has its own three counters; politely takes the place of the driver side's
	 * spec_location, so the two sides do not share the same set.
	 */
	private int u_p_evaluate_punctural_sum;
	private int u_p_evaluate_see_again_sum;
	private int u_p_evaluate_politely_sum;
	private String company_logo;// 车主的公司logo
	/**
	 * The driver check state is a String and is never tested against the car fields, so a profile
	 * may carry car data whatever this holds.
	 */
	private String u_is_driver_check;// 车主认证状态

	/**
	 * Age is a String, so it is not checked as a number here.
	 */
	private String u_age;// 年龄

	public String getCompany_logo() {
		return company_logo;
	}

	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}

	public String getU_is_driver_check() {
		return u_is_driver_check;
	}

	public void setU_is_driver_check(String u_is_driver_check) {
		this.u_is_driver_check = u_is_driver_check;
	}

	public String getU_age() {
		return u_age;
	}

	public void setU_age(String u_age) {
		this.u_age = u_age;
	}



	public String getU_avatar() {
		return u_avatar;
	}

	public String getU_nickname() {
		return u_nickname;
	}

	public String getU_sex() {
		return u_sex;
	}

	public String getU_profession() {
		return u_profession;
	}

	public String getU_car_pic() {
		return u_car_pic;
	}

	public String getU_car_num() {
		return u_car_num;
	}

	public String getU_car_color() {
		return u_car_color;
	}

	public String getU_car_model() {
		return u_car_model;
	}

	public String getU_d_startoff_sum() {
		return u_d_startoff_sum;
	}

	public String getU_p_startoff_sum() {
		return u_p_startoff_sum;
	}

	public String getU_p_evaluate_score() {
		return u_p_evaluate_score;
	}

	public String getU_p_evaluate_sum() {
		return u_p_evaluate_sum;
	}

	public String getU_d_evaluate_score() {
		return u_d_evaluate_score;
	}

	public String getU_d_evaluate_sum() {
		return u_d_evaluate_sum;
	}

	public int getU_d_evaluate_punctural_sum() {
		return u_d_evaluate_punctural_sum;
	}

	public int getU_d_evaluate_see_again_sum() {
		return u_d_evaluate_see_again_sum;
	}

	public int getU_d_evaluate_spec_location_sum() {
		return u_d_evaluate_spec_location_sum;
	}

	public int getU_p_evaluate_punctural_sum() {
		return u_p_evaluate_punctural_sum;
	}

	public int getU_p_evaluate_see_again_sum() {
		return u_p_evaluate_see_again_sum;
	}

	public int getU_p_evaluate_politely_sum() {
		return u_p_evaluate_politely_sum;
	}

	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}

	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}

	public void setU_sex(String u_sex) {
		this.u_sex = u_sex;
	}

	public void setU_profession(String u_profession) {
		this.u_profession = u_profession;
	}

	public void setU_car_pic(String u_car_pic) {
		this.u_car_pic = u_car_pic;
	}

	public void setU_car_num(String u_car_num) {
		this.u_car_num = u_car_num;
	}

	public void setU_car_color(String u_car_color) {
		this.u_car_color = u_car_color;
	}

	public void setU_car_model(String u_car_model) {
		this.u_car_model = u_car_model;
	}

	public void setU_d_startoff_sum(String u_d_startoff_sum) {
		this.u_d_startoff_sum = u_d_startoff_sum;
	}

	public void setU_p_startoff_sum(String u_p_startoff_sum) {
		this.u_p_startoff_sum = u_p_startoff_sum;
	}

	public void setU_p_evaluate_score(String u_p_evaluate_score) {
		this.u_p_evaluate_score = u_p_evaluate_score;
	}

	public void setU_p_evaluate_sum(String u_p_evaluate_sum) {
		this.u_p_evaluate_sum = u_p_evaluate_sum;
	}

	public void setU_d_evaluate_score(String u_d_evaluate_score) {
		this.u_d_evaluate_score = u_d_evaluate_score;
	}

	public void setU_d_evaluate_sum(String u_d_evaluate_sum) {
		this.u_d_evaluate_sum = u_d_evaluate_sum;
	}

	public void setU_d_evaluate_punctural_sum(int u_d_evaluate_punctural_sum) {
		this.u_d_evaluate_punctural_sum = u_d_evaluate_punctural_sum;
	}

	public void setU_d_evaluate_see_again_sum(int u_d_evaluate_see_again_sum) {
		this.u_d_evaluate_see_again_sum = u_d_evaluate_see_again_sum;
	}

	public void setU_d_evaluate_spec_location_sum(int u_d_evaluate_spec_location_sum) {
		this.u_d_evaluate_spec_location_sum = u_d_evaluate_spec_location_sum;
	}

	public void setU_p_evaluate_punctural_sum(int u_p_evaluate_punctural_sum) {
		this.u_p_evaluate_punctural_sum = u_p_evaluate_punctural_sum;
	}

	public void setU_p_evaluate_see_again_sum(int u_p_evaluate_see_again_sum) {
		this.u_p_evaluate_see_again_sum = u_p_evaluate_see_again_sum;
	}

	public void setU_p_evaluate_politely_sum(int u_p_evaluate_politely_sum) {
		this.u_p_evaluate_politely_sum = u_p_evaluate_politely_sum;
	}

	public String getU_hometown() {
		return u_hometown;
	}

	public void setU_hometown(String u_hometown) {
		this.u_hometown = u_hometown;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	/**
	 * These two fields are declared at the end of the class yet used by the accessors above, which
	 * Java allows because fields need not precede the methods that use them; u_id is a String,
	 * unlike the int ids in OrderP.
	 */
	private String u_hometown;
	private String u_id;
	
}
