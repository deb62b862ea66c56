/*
 * Pairs an r_status string with an int position, both fixed at construction and exposed only
 * through getters.
 */
package com.selvifen.event;

public class NearbyStatusChangedEvent {

	private String r_status;
	private int position;

	public NearbyStatusChangedEvent(String r_status, int position) {
		this.r_status = r_status;
		this.position = position;
	}

	public String getR_status() {
		return r_status;
	}

	public int getPosition() {
		return position;
	}
}
