package com.selvifen.util;

/** Sex as the server writes u_sex: "1" man, "2" woman. */
public enum Gender {
	Man("1"), Woman("2");

	private final String status;

	Gender(String status) {
		this.status = status;
	}

	public String gengerStatus() {
		return status;
	}
}
