/*
 * Client-side model of a user's profile and account state, marked Serializable and annotated for
 * Gson's JSON field mapping. Almost every value is held as the raw String received, including
 * counts, money, scores and 0/1 flags, so readers parse or compare text themselves. The accessors
 * only store and return references. The only logic is hasCarInfo, which tests that the three car
 * text fields are filled, and toString, which concatenates most scalar fields into one line.
 */
package com.selvifen.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also writes place_list, hobby_list and dream_list. The list
 * elements must therefore be serializable too, which for Mark depends on its own declaration.
 */
public class User implements Serializable{

	/**最佳常去地点，可以设置，允许用户直接写*/
	private ArrayList<String> place_list;

	/**
	 * Gson reads the JSON key "is_once" into this field. Without the annotation it would look for
	 * "isOnce". A missing key leaves the field false.
	 */
	@SerializedName("is_once")
	boolean isOnce;// 是否首次登录
	
	/**
	 * Maps the lower-case JSON key "sessionid" onto the camel-case field. The other unannotated
	 * fields use their own names as keys.
	 */
	@SerializedName("sessionid")
	private String sessionId;// 唯一凭证
	private String phone;// 手机号
	private String u_nickname;// 呢称\(原用户名)
	private String u_sex;// 性别，取值为1或0，1男0女
	private String u_avatar;// 头像
	private String u_profession;// 行业
	/**
	 * The JSON key drops the u_ prefix, so renaming the field is harmless, but the annotation
	 * value must stay in step with the server.
	 */
	@SerializedName("id_number_ins")
	private String u_id_number_ins;// 身份证
	/**
	 * Same prefix-less mapping as the field above.
	 */
	@SerializedName("real_name_ins")
	private String u_real_name_ins;// 真实姓名
	private String u_car_num;// 车牌号
	private String u_car_model;// 车型
	private String u_car_color;// 车颜色
	private String u_car_pic;// 车图片地址
	
	/**
	 * Held as a String here, while RouteSetting keeps u_id as an int, so matching the two needs a
	 * parse.
	 */
	private String u_id;
	private String sys_message_version;	
	private String u_travelcard_pic;// 行驶证图片地址
	private String u_drivercard_pic;// 驾驶证图片地址
	/**
	 * Money values arrive as text. Arithmetic or comparison on them needs a numeric parse first,
	 * and a null means the key was absent.
	 */
	private String u_money_total;// 总收入
	private String u_money_balance;// 总利润
	private String u_coupon_sum;// 免单数
	private String u_p_evaluate_score;// 乘客评分
	private String u_p_evaluate_sum;// 乘客评分人数
	private String u_d_evaluate_score;// 司机评分
	private String u_d_evaluate_sum;// 司机评分人数
	/**
	 * These 0/1 flags are Strings, so a check has to compare against the text "1" or "0" rather
	 * than an int. A null also fails such a comparison.
	 */
	private String u_is_passenger_check;// 是否已验证了乘客角色,1是已验证，0是未验证
	private String u_is_driver_check;// 是否已验证了司机角色,1是已验证，0是未验证
	/**
	 * The status1 to status4 fields carry unrelated meanings despite the shared naming. Each one's
	 * meaning comes only from its own comment.
	 */
	private String u_p_status1;// 是否已点击了乘客的开始接单,1是已点击接单，0是未接单(在线)
	private String u_p_status2;// 是否已被平台冻结、账户冻结,是否被冻结 0 否，1是
	private String u_p_status3;// 普通用户的乘客角色身份验证是否被平台拒绝了  1为被拒绝
	private String u_p_status4;// 乘客的账号是否能提现：0为可以提现，账户无冻结金 1不能提现，账户被冻结
	private String u_d_status1;// 是否已点击了司机的开始接单,1是已点击接单，0是未接单(在线)
	private String u_d_status2;// 司机的身份验证是否被平台拒绝了  1为被拒绝
	/**
	 * Counts are text as well, so code that increments them must parse, add and write back a
	 * String.
	 */
	private String u_p_startoff_sum;// *乘客已成功启程行程数
	private String u_d_startoff_sum;// *司机已开车启程行程数
	private String u_update_time;// 用户状态信息更新时间
	private String u_age;
	private String u_hometown;
	public String getU_hometown() {
		return u_hometown;
	}

	public void setU_hometown(String u_hometown) {
		this.u_hometown = u_hometown;
	}

	public String getSys_message_version() {
		return sys_message_version;
	}

	public void setSys_message_version(String sys_message_version) {
		this.sys_message_version = sys_message_version;
	}

	/**
	 * No annotation, so Gson matches the JSON key "driver_change_car" verbatim. The same holds for
	 * is_insurance, invite_phone and invite_name below.
	 */
	private String driver_change_car;
	
	
	public String getDriver_change_car() {
		return driver_change_car;
	}

	public void setDriver_change_car(String driver_change_car) {
		this.driver_change_car = driver_change_car;
	}

	public String getU_age() {
		return u_age;
	}

	public void setU_age(String u_age) {
		this.u_age = u_age;
	}

	private String is_insurance;
		
	public String getIs_insurance() {
		return is_insurance;
	}

	public void setIs_insurance(String is_insurance) {
		this.is_insurance = is_insurance;
	}

	private String invite_phone;

	private String invite_name;

	/**该用户最热门标签，保留两个标签*/
	private ArrayList<Mark> hobby_list;



	public ArrayList<Mark> getHobby_list() {
		return hobby_list;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getHobby_list. The place and dream setters behave the same way.
	 */
	public void setHobby_list(ArrayList<Mark> hobby_list) {
		this.hobby_list = hobby_list;
	}

	public ArrayList<String> getPlace_list() {
		return place_list;
	}

	public void setPlace_list(ArrayList<String> place_list) {
		this.place_list = place_list;
	}

	/**该用户最热门梦想，保留两个标签*/
	private ArrayList<Mark> dream_list;

	public ArrayList<Mark> getDream_list() {
		return dream_list;
	}

	public void setDream_list(ArrayList<Mark> dream_list) {
		this.dream_list = dream_list;
	}

	public String getInvite_phone() {
		return invite_phone;
	}

	public void setInvite_phone(String invite_phone) {
		this.invite_phone = invite_phone;
	}

	public String getInvite_name() {
		return invite_name;
	}

	public void setInvite_name(String invite_name) {
		this.invite_name = invite_name;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	/**
	 * The edit count is a String like the other counters.
	 */
	private String u_ins_update_sum;// *修改身份证的次数

	public String getU_ins_update_sum() {
		return u_ins_update_sum;
	}

	public void setU_ins_update_sum(String u_ins_update_sum) {
		this.u_ins_update_sum = u_ins_update_sum;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isOnce() {
		return isOnce;
	}

	/**
	 * Named setOnce so it pairs with isOnce() under boolean bean naming. Gson ignores these
	 * accessors and writes the field directly.
	 */
	public void setOnce(boolean isOnce) {
		this.isOnce = isOnce;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getU_avatar() {
		return u_avatar;
	}

	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}

	public String getU_profession() {
		return u_profession;
	}

	public void setU_profession(String u_profession) {
		this.u_profession = u_profession;
	}

	public String getU_id_number_ins() {
		return u_id_number_ins;
	}

	public void setU_id_number_ins(String u_id_number_ins) {
		this.u_id_number_ins = u_id_number_ins;
	}

	public String getU_real_name_ins() {
		return u_real_name_ins;
	}

	public void setU_real_name_ins(String u_real_name_ins) {
		this.u_real_name_ins = u_real_name_ins;
	}

	public String getU_car_num() {
		return u_car_num;
	}

	public void setU_car_num(String u_car_num) {
		this.u_car_num = u_car_num;
	}

	public String getU_car_model() {
		return u_car_model;
	}

	public void setU_car_model(String u_car_model) {
		this.u_car_model = u_car_model;
	}

	public String getU_car_color() {
		return u_car_color;
	}

	public void setU_car_color(String u_car_color) {
		this.u_car_color = u_car_color;
	}

	public String getU_car_pic() {
		return u_car_pic;
	}

	public void setU_car_pic(String u_car_pic) {
		this.u_car_pic = u_car_pic;
	}

	public String getU_travelcard_pic() {
		return u_travelcard_pic;
	}

	public void setU_travelcard_pic(String u_travelcard_pic) {
		this.u_travelcard_pic = u_travelcard_pic;
	}

	public String getU_drivercard_pic() {
		return u_drivercard_pic;
	}

	public void setU_drivercard_pic(String u_drivercard_pic) {
		this.u_drivercard_pic = u_drivercard_pic;
	}

	public String getU_money_total() {
		return u_money_total;
	}

	public void setU_money_total(String u_money_total) {
		this.u_money_total = u_money_total;
	}

	public String getU_money_balance() {
		return u_money_balance;
	}

	public void setU_money_balance(String u_money_balance) {
		this.u_money_balance = u_money_balance;
	}

	public String getU_coupon_sum() {
		return u_coupon_sum;
	}

	public void setU_coupon_sum(String u_coupon_sum) {
		this.u_coupon_sum = u_coupon_sum;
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

	public String getU_is_passenger_check() {
		return u_is_passenger_check;
	}

	public void setU_is_passenger_check(String u_is_passenger_check) {
		this.u_is_passenger_check = u_is_passenger_check;
	}

	public String getU_is_driver_check() {
		return u_is_driver_check;
	}

	public void setU_is_driver_check(String u_is_driver_check) {
		this.u_is_driver_check = u_is_driver_check;
	}

	public String getU_p_status1() {
		return u_p_status1;
	}

	public void setU_p_status1(String u_p_status1) {
		this.u_p_status1 = u_p_status1;
	}

	public String getU_p_status2() {
		return u_p_status2;
	}

	public void setU_p_status2(String u_p_status2) {
		this.u_p_status2 = u_p_status2;
	}

	public String getU_p_status3() {
		return u_p_status3;
	}

	public void setU_p_status3(String u_p_status3) {
		this.u_p_status3 = u_p_status3;
	}

	public String getU_p_status4() {
		return u_p_status4;
	}

	public void setU_p_status4(String u_p_status4) {
		this.u_p_status4 = u_p_status4;
	}

	public String getU_d_status1() {
		return u_d_status1;
	}

	public void setU_d_status1(String u_d_status1) {
		this.u_d_status1 = u_d_status1;
	}

	public String getU_d_status2() {
		return u_d_status2;
	}

	public void setU_d_status2(String u_d_status2) {
		this.u_d_status2 = u_d_status2;
	}

	public String getU_p_startoff_sum() {
		return u_p_startoff_sum;
	}

	public void setU_p_startoff_sum(String u_p_startoff_sum) {
		this.u_p_startoff_sum = u_p_startoff_sum;
	}

	public String getU_d_startoff_sum() {
		return u_d_startoff_sum;
	}

	public void setU_d_startoff_sum(String u_d_startoff_sum) {
		this.u_d_startoff_sum = u_d_startoff_sum;
	}

	public String getU_update_time() {
		return u_update_time;
	}

	public void setU_update_time(String u_update_time) {
		this.u_update_time = u_update_time;
	}

	
	/**
	 * Returns true only when user is non-null and plate number, model and color are all non-empty.
	 * TextUtils.isEmpty treats both null and "" as empty. The null test comes first, so a null
	 * user yields false instead of throwing. Example: number and model set but color "" gives
	 * false. u_car_pic and the card pictures are not consulted.
	 */
	public static boolean hasCarInfo(User user) {
		if(user != null && !TextUtils.isEmpty(user.getU_car_num()) && !TextUtils.isEmpty(user.getU_car_model())
				&& !TextUtils.isEmpty(user.getU_car_color())) {
			return true;
		}
		return false;
	}

	/**
	 * Built by string concatenation, so unset fields print as the text "null". The list fields,
	 * u_id, age, hometown and invite data are not part of the output.
	 */
	@Override
	public String toString() {
		return "User [sessionId=" + sessionId + ", isOnce=" + isOnce
				+ ", u_update_time=" + u_update_time
				+ ", phone=" + phone + ", u_nickname=" + u_nickname
				+ ", u_sex=" + u_sex + ", u_avatar=" + u_avatar
				+ ", u_profession=" + u_profession + ", u_id_number_ins="
				+ u_id_number_ins + ", u_real_name_ins=" + u_real_name_ins
				+ ", u_car_num=" + u_car_num + ", u_car_model=" + u_car_model
				+ ", u_car_color=" + u_car_color + ", u_car_pic=" + u_car_pic
				+ ", u_travelcard_pic=" + u_travelcard_pic
				+ ", u_drivercard_pic=" + u_drivercard_pic
				+ ", u_money_total=" + u_money_total + ", u_money_balance="
				+ u_money_balance + ", u_coupon_sum=" + u_coupon_sum
				+ ", u_p_evaluate_score=" + u_p_evaluate_score
				+ ", u_p_evaluate_sum=" + u_p_evaluate_sum
				+ ", u_d_evaluate_score=" + u_d_evaluate_score
				+ ", u_d_evaluate_sum=" + u_d_evaluate_sum
				+ ", u_is_passenger_check=" + u_is_passenger_check
				+ ", u_is_driver_check=" + u_is_driver_check
				+ ", u_p_status1=" + u_p_status1 + ", u_p_status2="
				+ u_p_status2 + ", u_p_status3=" + u_p_status3
				+ ", u_p_status4=" + u_p_status4 + ", u_d_status1="
				+ u_d_status1 + ", u_d_status2=" + u_d_status2
				+ ", u_p_startoff_sum=" + u_p_startoff_sum
				+ ", u_d_startoff_sum=" + u_d_startoff_sum + "]";
	}

}
