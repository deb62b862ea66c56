/*
 * Plain bean with three counts (drivers, matches, passengers) stored as strings, plus toString.
 * For arithmetic, parse first: Integer.parseInt("15") gives 15, while null or an empty string
 * throws NumberFormatException.
 */
package com.selvifen.sfc.model;

/**
 * 
 * @ClassName: SFC_NumInfo
 */
public class SFC_NumInfo{
	private String drivers;
	private String matches;
	private String passengers;
	public String getDrivers() {
		return drivers;
	}
	public void setDrivers(String drivers) {
		this.drivers = drivers;
	}
	public String getMatches() {
		return matches;
	}
	public void setMatches(String matches) {
		this.matches = matches;
	}
	public String getPassengers() {
		return passengers;
	}
	public void setPassengers(String passengers) {
		this.passengers = passengers;
	}
	@Override
	public String toString() {
		return "SFC_NumInfo [drivers=" + drivers + ", matches=" + matches
				+ ", passengers=" + passengers + "]";
	}
}
