/*
 * Holds a point of interest's name, address, type, distance text and a Locate coordinate pair,
 * kept in a non-static inner class.
 */
package com.selvifen.model;

import java.io.Serializable;

/**
 * 兴趣点信息
 */
public class Poi implements Serializable {
	
	public String name;
	public String addr;
	public String poiType;
	public String distance;
	public Locate point;

	public class Locate implements Serializable{

		public double x;
		public double y;

	}

}
