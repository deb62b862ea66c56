/*
 * Plain settings bean for one user's route push options: push on or off, sound on or off, a range
 * level, a quiet-hours window held as two time strings, and two near-level ints. Every field
 * except u_id has a declared default, so a fresh instance means push and sound on, route_size 0,
 * both levels 2 and a window of "0:00" to "0:00". The setters store any value given, with no range
 * or format checks.
 */
package com.selvifen.model;

public class RouteSetting {
	
	/**
	 * Has no declared default, so it reads 0 until setU_id is called.
	 */
	private int u_id;
	
	/** 0:关闭推送 , 1：打开推送 */ 
	private int is_push = 1;
	
	/** 0:不带声音 , 1：带声音 */ 
	private int is_push_music = 1;
	
	/** 0:距离   1：近     2：较     3：远 */ 
	private int route_size = 0;

	/** 不打扰的开始时间段 HH:mm */ 
	private String no_disturbing_time_start = "0:00";

	/** 不打扰的结束时间段 HH:mm */ 
	private String no_disturbing_time_end = "0:00";

	/** 车线的远近 0不远 1远一点  2远很多 */ 
	private int route_near_level = 2;

	/** 时间的远近 0不远 1远一点  2远很多 */ 
	private int time_near_level = 2;

	public int getU_id() {
		return u_id;
	}

	public void setU_id(int u_id) {
		this.u_id = u_id;
	}

	public int getIs_push() {
		return is_push;
	}

	public void setIs_push(int is_push) {
		this.is_push = is_push;
	}

	public int getIs_push_music() {
		return is_push_music;
	}

	public void setIs_push_music(int is_push_music) {
		this.is_push_music = is_push_music;
	}

	public String getNo_disturbing_time_start() {
		return no_disturbing_time_start;
	}

	/**
	 * Stored exactly as given. Nothing here checks the HH:mm format or that the start comes before
	 * the end.
	 */
	public void setNo_disturbing_time_start(String no_disturbing_time_start) {
		this.no_disturbing_time_start = no_disturbing_time_start;
	}

	public String getNo_disturbing_time_end() {
		return no_disturbing_time_end;
	}

	public void setNo_disturbing_time_end(String no_disturbing_time_end) {
		this.no_disturbing_time_end = no_disturbing_time_end;
	}

	public int getRoute_near_level() {
		return route_near_level;
	}

	public void setRoute_near_level(int route_near_level) {
		this.route_near_level = route_near_level;
	}

	public int getTime_near_level() {
		return time_near_level;
	}

	public void setTime_near_level(int time_near_level) {
		this.time_near_level = time_near_level;
	}

	public int getRoute_size() {
		return route_size;
	}

	public void setRoute_size(int route_size) {
		this.route_size = route_size;
	}

}
