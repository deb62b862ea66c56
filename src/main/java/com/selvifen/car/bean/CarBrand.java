/*
 * A serializable brand record with id, name, first letter and an image string, read and written
 * through plain getters and setters; Serializable lets it be put whole into an Intent or Bundle
 * extra.
 */
package com.selvifen.car.bean;

import java.io.Serializable;

/**
 * 汽车品牌
 */
public class CarBrand implements Serializable {

	private int brand_id;
	private String brand_name;
	private String first_letter;
	private String carImage;

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getFirst_letter() {
		return first_letter;
	}

	public void setFirst_letter(String first_letter) {
		this.first_letter = first_letter;
	}

	public String getCarImage() {
		return carImage;
	}

	public void setCarImage(String carImage) {
		this.carImage = carImage;
	}
}
