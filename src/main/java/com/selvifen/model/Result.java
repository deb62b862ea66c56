/*
 * Public-field holder for a city name and a list of Poi entries.
 */
package com.selvifen.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 逆地理编码结果: 所在城市和附近的兴趣点
 */
public class Result implements Serializable {

	public String city;
	public ArrayList<Poi> pois;
}
