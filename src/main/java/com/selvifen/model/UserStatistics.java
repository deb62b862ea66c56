/*
 * Holds one user's profile, vehicle, account, rating, verification, status and trip-count values
 * as a serializable bean, with a getter and setter pair for each field and a toString that prints
 * a subset of them. Every value, including amounts, scores and counts, is kept as a String and
 * passed through unchanged, so any parsing, format or range checks belong to the code that fills
 * or reads the object. The three lists are stored and returned by reference, so this object and
 * its callers share the same list instances. There is no constructor logic, so every field starts
 * null until its setter runs.
 */
package com.selvifen.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance succeeds only if every non-null field value is serializable;
 * ArrayList and String are, so for the two Mark lists it also depends on Mark.
 */
public class UserStatistics implements Serializable{

    /**
     * u_id is not part of toString, so log lines built from that method do not show which user
     * they belong to.
     */
    private String u_id;
    private String u_hometown;
    private String u_nickname;//昵称
    private String u_sex;//性别
    private String u_profession;//职业
    private String u_avatar;//头像
    /**
     * The identity number and real name are plain strings with no masking in this class, and
     * toString prints both in full.
     */
    private String u_id_number_ins;///身份证号
    private String u_real_name_ins;//真实姓名
    private String u_car_num;//车牌号
    private String u_car_model;//车型
    private String u_car_color;//车颜色
    private String u_car_pic;//车图片
    private String u_travelcard_pic;//行驶证图片
    private String u_drivercard_pic;//驾驶证图片
    /**
     * Money fields are strings, so no scale or rounding is applied here; a value set as "12.50" is
     * returned as "12.50", and "12.5" stays a different string.
     */
    private String u_money_total;//总金额
    private String u_money_balance;//账户余额
    private String u_coupon_sum;//抵用券总额
    /**
     * Each rating is held as a separate score string and count string for each prefix, and nothing
     * here keeps a score consistent with its count, so a caller that changes one must change the
     * other.
     */
    private String u_p_evaluate_score;//乘客身份评价分数
    private String u_p_evaluate_sum;//乘客身份评价总次数
    private String u_d_evaluate_score;//司机身份评价分数
    private String u_d_evaluate_sum;//司机身份评价总次数
    /**
     * The check and status fields accept any string; this class defines no allowed codes, so their
     * meaning depends entirely on the values that setters receive.
     */
    private String u_is_passenger_check;//乘客身份是否验证
    private String u_is_driver_check;//司机身份是否验证
    private String u_p_status1;//乘客身份是否被冻结
    private String u_p_status2;//乘客认证信息审核状态
    private String u_p_status3;//冻结原因
    private String u_d_status1;//司机身份是否被冻结
    private String u_d_status2;//司机认证信息审核状态
    private String u_p_startoff_sum;//乘客身份拼车次数
    private String u_d_startoff_sum;//司机身份拼车次数
    /**
     * The update time is a string with no enforced format, and it is the first value toString
     * prints.
     */
    private String u_update_time;//信息修改时间
    /**
     * u_age is a string with no range check, and it is not in toString.
     */
    private String u_age;
    /**
     * The inviter phone and name are not printed by toString.
     */
    private String invite_phone;//邀请人的电话号码
    private String invite_name;//邀请人的姓名
    private String u_ins_update_sum;//保险信息修改的次数
    /**
     * The consumption, distance and carbon-emission values are strings rather than numbers and do
     * not appear in toString.
     */
    private String u_consume;   //用户消费
    private String u_distance;   //用户行使距离
    private String u_carbonEmission;   //用户碳减排量
    private String driver_change_car;
    /**
     * The system message version is kept as an opaque string, so comparing two versions means
     * comparing whatever text was stored.
     */
    private String sys_message_version;   //系统消息版本号
    /**
     * All three lists start null rather than empty, so callers must check for null before
     * iterating or adding.
     */
    private ArrayList<Mark> hobby_list;
    private ArrayList<Mark> dream_list;
    private ArrayList<String> place_list;


    public String getU_distance() {
        return u_distance;
    }

    public void setU_distance(String u_distance) {
        this.u_distance = u_distance;
    }

    public String getU_consume() {
        return u_consume;
    }

    public void setU_consume(String u_consume) {
        this.u_consume = u_consume;
    }

    public String getU_carbonEmission() {
        return u_carbonEmission;
    }

    public void setU_carbonEmission(String u_carbonEmission) {
        this.u_carbonEmission = u_carbonEmission;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's hobby list.
     */
    public ArrayList<Mark> getHobby_list() {
        return hobby_list;
    }

    /**
     * Stores the given reference without copying; later changes the caller makes to that list show
     * through this object, and passing null clears the field.
     */
    public void setHobby_list(ArrayList<Mark> hobby_list) {
        this.hobby_list = hobby_list;
    }

    public ArrayList<Mark> getDream_list() {
        return dream_list;
    }

    public void setDream_list(ArrayList<Mark> dream_list) {
        this.dream_list = dream_list;
    }

    /**
     * Returns the same list instance that setPlace_list stored, or null if it was never set.
     */
    public ArrayList<String> getPlace_list() {
        return place_list;
    }

    public void setPlace_list(ArrayList<String> place_list) {
        this.place_list = place_list;
    }
    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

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

    public String getU_ins_update_sum() {
        return u_ins_update_sum;
    }

    public void setU_ins_update_sum(String u_ins_update_sum) {
        this.u_ins_update_sum = u_ins_update_sum;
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

    public String getU_avatar() {
        return u_avatar;
    }

    public void setU_avatar(String u_avatar) {
        this.u_avatar = u_avatar;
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
     * Only the fields named in the string are printed, in a fixed order; the three lists, u_id,
     * u_hometown, u_age, the invite fields, the insurance update count, consumption, distance,
     * carbon, car change, message version and is_insurance are all left out, so a newly added
     * field stays invisible here unless it is added to this expression.
     */
    @Override
    public String toString() {
        // String concatenation prints a null field as the text "null", so an unset field shows up
        // as, for example, "u_sex=null" rather than failing.
        return "UserStatistics [u_update_time=" + u_update_time + ", u_nickname=" + u_nickname + ", u_sex=" + u_sex
                + ", u_profession=" + u_profession + ", u_avatar=" + u_avatar + ", u_id_number_ins=" + u_id_number_ins
                + ", u_real_name_ins=" + u_real_name_ins + ", u_car_num=" + u_car_num + ", u_car_model=" + u_car_model
                + ", u_car_color=" + u_car_color + ", u_car_pic=" + u_car_pic + ", u_travelcard_pic="
                + u_travelcard_pic + ", u_drivercard_pic=" + u_drivercard_pic + ", u_money_total=" + u_money_total
                + ", u_money_balance=" + u_money_balance + ", u_coupon_sum=" + u_coupon_sum + ", u_p_evaluate_score="
                + u_p_evaluate_score + ", u_p_evaluate_sum=" + u_p_evaluate_sum + ", u_d_evaluate_score="
                + u_d_evaluate_score + ", u_d_evaluate_sum=" + u_d_evaluate_sum + ", u_is_passenger_check="
                + u_is_passenger_check + ", u_is_driver_check=" + u_is_driver_check + ", u_p_status1=" + u_p_status1
                + ", u_p_status2=" + u_p_status2 + ", u_p_status3=" + u_p_status3 + ", u_d_status1=" + u_d_status1
                + ", u_d_status2=" + u_d_status2 + ", u_p_startoff_sum=" + u_p_startoff_sum + ", u_d_startoff_sum="
                + u_d_startoff_sum + "]";
    }

    /**
     * Returns whatever string was last passed to setIs_insurance, or null if none was.
     */
    public String getIs_insurance() {
        return is_insurance;
    }

    public void setIs_insurance(String is_insurance) {
        this.is_insurance = is_insurance;
    }

    /**
     * Declaring the field after the methods is legal in Java; field order in the source does not
     * affect access from the getter and setter above.
     */
    private String is_insurance;
}
