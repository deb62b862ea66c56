/*
 * Serializable bean for one matched route: places, time, contact phone, picture, route id, user
 * name, way and sex, plus errorCode and errorDesc. Being Serializable, it can be put into an
 * Intent extra or a Bundle. All fields are strings with no checks.
 */
package com.selvifen.sfc.model;

import java.io.Serializable;

/**
 * @ClassName: RouteMatchInfo
 */
public class RouteMatchInfo implements Serializable {
	/**
	 * Java compares this fixed value when deserializing; changing it makes previously serialized
	 * instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1606627915741637638L;
	private String departCity;			// 出发地
	private String departTime;			// 时间
	/**
	 * The error fields sit beside the route data in the same object and are plain strings, so one
	 * object can carry both kinds of value.
	 */
	private String errorCode;
	private String errorDesc;
	private String moblieNo;			// 电话
	private String pic;
	private String routeid;
	private String salution;
	private String targetCity;			// 目的地
	private String username;
	private String way;
	private String sex;
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getDepartCity() {
		return departCity;
	}
	public void setDepartCity(String departCity) {
		this.departCity = departCity;
	}
	public String getDepartTime() {
		return departTime;
	}
	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorDesc() {
		return errorDesc;
	}
	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
	public String getMoblieNo() {
		return moblieNo;
	}
	public void setMoblieNo(String moblieNo) {
		this.moblieNo = moblieNo;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getRouteid() {
		return routeid;
	}
	public void setRouteid(String routeid) {
		this.routeid = routeid;
	}
	public String getSalution() {
		return salution;
	}
	public void setSalution(String salution) {
		this.salution = salution;
	}
	public String getTargetCity() {
		return targetCity;
	}
	public void setTargetCity(String targetCity) {
		this.targetCity = targetCity;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getWay() {
		return way;
	}
	public void setWay(String way) {
		this.way = way;
	}
	/**
	 * String concatenation prints null fields as the text "null", so an unset routeid shows as
	 * routeid=null.
	 */
	@Override
	public String toString() {
		return "RouteMatchInfo [departCity=" + departCity + ", departTime="
				+ departTime + ", errorCode=" + errorCode + ", errorDesc="
				+ errorDesc + ", moblieNo=" + moblieNo + ", pic=" + pic
				+ ", routeid=" + routeid + ", salution=" + salution
				+ ", targetCity=" + targetCity + ", username=" + username
				+ ", way=" + way + "]";
	}
}
