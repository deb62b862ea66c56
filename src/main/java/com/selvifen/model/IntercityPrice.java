/*
 * Carries one intercity pricing exchange, used for request and response alike per its note: a
 * flag, distance, total, discount, taxi comparison price and min, system and max estimates, all
 * Strings, plus a long server_time. Unlike the other models here it does not implement
 * Serializable, so Java serialization of an object holding it throws NotSerializableException.
 */
package com.selvifen.model;

/**
 * 跨城定价request/response的实体
 */
public class IntercityPrice {
    private String is_intercity;//是否是跨城
    private String r_distance; //距离
    private String sum_price; //总价格
    private String max_coupon;   //优惠金额

    public String getSum_price() {
        return sum_price;
    }

    public void setSum_price(String sum_price) {
        this.sum_price = sum_price;
    }

    /**
     * Field declarations sit between accessors; their order changes nothing for Gson or behaviour.
     */
    private String taxi_price;//出租车的价格
    private String r_price_min;//预估价格(最小值)
    private String r_price;//系统计算价格
    private String r_price_max;//预估价格(最大值)
    /**
     * Stays 0 when absent from the JSON; this class does not fix its unit.
     */
    private long server_time;

    public String getR_price_min() {
        return r_price_min;
    }

    public void setR_price_min(String r_price_min) {
        this.r_price_min = r_price_min;
    }

    public String getR_price() {
        return r_price;
    }

    public void setR_price(String r_price) {
        this.r_price = r_price;
    }

    public String getMax_coupon() {
        return max_coupon;
    }

    public void setMax_coupon(String max_coupon) {
        this.max_coupon = max_coupon;
    }


    public String getR_distance() {
        return r_distance;
    }

    public void setR_distance(String r_distance) {
        this.r_distance = r_distance;
    }

    public String getIs_intercity() {
        return is_intercity;
    }

    public void setIs_intercity(String is_intercity) {
        this.is_intercity = is_intercity;
    }

    public String getR_price_max() {
        return r_price_max;
    }

    public void setR_price_max(String r_price_max) {
        this.r_price_max = r_price_max;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public String getTaxi_price() {
        return taxi_price;
    }

    public void setTaxi_price(String taxi_price) {
        this.taxi_price = taxi_price;
    }
}
