/*
 * Mutable bean carrying the data for publishing a route: start and target city, departure time,
 * user type, seat count, an insurance flag, and a rider's name and id number. Nothing is validated
 * here, and toString prints every field, including the name and id number.
 */
package com.selvifen.sfc.model;

/**
 * @ClassName: PublishRouteInfo
 */
public class PublishRouteInfo{
	private String departCity;			// 出发地
	private String targetCity;			// 目的地
	private String departTime;			// 时间
	
	/**
	 * The int fields default to 0 when never set, and the codes userType may take are not defined
	 * in this class.
	 */
	private int userType;			// 标识是司机还是乘客 
	private int seatNum;			// 座位数
	/**
	 * Kept as a String rather than a boolean, and its accepted values are not checked here.
	 */
	private String isInsure;
	
	// 乘车人信息
	private String name;
	private String idNum;
		
	public String getDepartCity() {
		return departCity;
	}
	public void setDepartCity(String departCity) {
		this.departCity = departCity;
	}
	public String getTargetCity() {
		return targetCity;
	}
	public void setTargetCity(String targetCity) {
		this.targetCity = targetCity;
	}
	public String getDepartTime() {
		return departTime;
	}
	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public int getSeatNum() {
		return seatNum;
	}
	public void setSeatNum(int seatNum) {
		this.seatNum = seatNum;
	}
	public String getIsInsure() {
		return isInsure;
	}
	public void setIsInsure(String isInsure) {
		this.isInsure = isInsure;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIdNum() {
		return idNum;
	}
	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}
	/**
	 * A logged instance shows the rider's name and id number in full, since both are part of this
	 * string.
	 */
	@Override
	public String toString() {
		return "PublishRouteInfo [departCity=" + departCity + ", targetCity="
				+ targetCity + ", departTime=" + departTime + ", userType="
				+ userType + ", seatNum=" + seatNum
				+ ", isInsure=" + isInsure + ", name=" + name + ", idNum="
				+ idNum + "]";
	}
}
