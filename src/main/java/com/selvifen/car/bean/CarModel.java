/*
 * A serializable record of a sub-brand name and a model name, with plain getters and setters.
 */
package com.selvifen.car.bean;

import java.io.Serializable;

/**
 * 品牌下的车型
 */
public class CarModel implements Serializable {

	private String sub_brand_name;
	private String model_name;

	public String getSub_brand_name() {
		return sub_brand_name;
	}

	public void setSub_brand_name(String sub_brand_name) {
		this.sub_brand_name = sub_brand_name;
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}
}
