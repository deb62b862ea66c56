/*
 * A serializable holder for one route status result: five String values and a list of
 * RoutesListBean entries. Each value has a plain getter and setter with no checks, and toString
 * prints them all.
 */
package com.selvifen.sfc.model;

import java.io.Serializable;
import java.util.List;

public class SFC_RouteStatusInfo implements Serializable  {

	/**
	 * Fixed serial id. Changing it makes instances serialized earlier fail to deserialize, even if
	 * the fields still match.
	 */
	private static final long serialVersionUID = -3823068036542091807L;
	private String backTimes;
	private String driverLimits;
	private String homeTimes;
	private String passTimesNoGA;
	private String passengerTimesGA;
	/**
	 * The setter stores the caller's list reference without copying, so later changes to that list
	 * show through getRoutes.
	 */
	private List<RoutesListBean> routes;

	public String getBackTimes() {
		return backTimes;
	}

	public void setBackTimes(String backTimes) {
		this.backTimes = backTimes;
	}

	public String getDriverLimits() {
		return driverLimits;
	}

	public void setDriverLimits(String driverLimits) {
		this.driverLimits = driverLimits;
	}

	public String getHomeTimes() {
		return homeTimes;
	}

	public void setHomeTimes(String homeTimes) {
		this.homeTimes = homeTimes;
	}

	public String getPassTimesNoGA() {
		return passTimesNoGA;
	}

	public void setPassTimesNoGA(String passTimesNoGA) {
		this.passTimesNoGA = passTimesNoGA;
	}

	public String getPassengerTimesGA() {
		return passengerTimesGA;
	}

	public void setPassengerTimesGA(String passengerTimesGA) {
		this.passengerTimesGA = passengerTimesGA;
	}

	public List<RoutesListBean> getRoutes() {
		return routes;
	}

	public void setRoutes(List<RoutesListBean> routes) {
		this.routes = routes;
	}

	@Override
	public String toString() {
		// Routes are printed through the list's own toString, and a null field prints as "null".
		return "SFC_RouteStatusInfo [backTimes=" + backTimes
				+ ", driverLimits=" + driverLimits + ", homeTimes=" + homeTimes
				+ ", passTimesNoGA=" + passTimesNoGA + ", passengerTimesGA="
				+ passengerTimesGA + ", routes=" + routes + "]";
	}
}
