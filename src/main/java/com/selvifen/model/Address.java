/*
 * Describes a chosen place: search-box text, a coordinate pair and a place name read from JSON
 * keys x, y and place, plus a city. Static helpers copy an address field by field, blank one in
 * place (everything, or everything but the city), compare two addresses and print one.
 */
package com.selvifen.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable{
    
	private static final long serialVersionUID = -3067189666683890552L;
	private String addrString;     //搜索框的文本
    /**
     * Key x feeds latitude and key y feeds longitude; swapping these annotations would swap the
     * axes.
     */
    @SerializedName("x")
	private double latitude;//纬度
    @SerializedName("y")
	private double longitude;//经度
    @SerializedName("place")
	private String address;//地址正确名称，POI名称
	private String city;
    public Address(){}
    public Address(String address){
    	this.address = address;
    }
	public String getAddrString() {
		return addrString;
	}
	public void setAddrString(String addrString) {
		this.addrString = addrString;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	
	/**
	 * Returns a fresh object even for null input, so callers get an empty Address, never null.
	 */
	public static Address copy(Address addressTemp){
		Address address = new Address();
		if(null != addressTemp){
			address.setCity(addressTemp.city);
			address.setAddress(addressTemp.address);
			address.setAddrString(addressTemp.addrString);
			address.setLatitude(addressTemp.latitude);
			address.setLongitude(addressTemp.longitude);
		}
		return address;
	}
	public static void clear(Address address){
		if(null != address){
			address.setCity("");
			address.setAddress("");
			address.setAddrString("");
			address.setLatitude(0);
			address.setLongitude(0);
		}else{
			address = new Address();
		}
	}
	/**
	 * Same reset as clear except that city keeps its value.
	 */
	public static void clearAddrStr(Address address){
		if(null != address){
			address.setAddress("");
			address.setAddrString("");
			address.setLatitude(0);
			address.setLongitude(0);
		}else{
			address = new Address();
		}
	}
	
	@Override
	public String toString() {
		return "Address{addrString='" + addrString + "', latitude=" + latitude
				+ ", longitude=" + longitude + ", address='" + address
				+ "', city='" + city + "'}";
	}
	
	/**
	 * Two addresses match if both coordinates are exactly equal, or if city and place name both
	 * match; for example two addresses cleared to 0,0 count as the same even with different
	 * cities, and a null argument gives false.
	 */
	public static boolean isSame(Address a1, Address a2){
		if(null == a1 || null == a2){
			return false;
		}
		boolean bRet = false;
		if((a1.getLatitude() == a2.getLatitude() && a1.getLongitude() == a2.getLongitude()) || (a1.getCity() != null && a1.getAddress() != null && a1.getCity().equals(a2.getCity()) && a1.getAddress().equals(a2.getAddress()))){
			bRet = true;
		}
		return bRet;
	}
	
	
	/**
	 * Reads through the getters, so the argument must not be null.
	 */
	public static String toString(Address address) {
		return "city=" + address.getCity() + "," + 
		 "address=" + address.getAddress() + ", "
		+ "longitude=" + address.getLongitude()
				+ ", latitude=" + address.getLatitude()
				+ ", addrString=" + address.getAddrString() ;
	}
	
	
}
