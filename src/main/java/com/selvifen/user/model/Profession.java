package com.selvifen.user.model;

/**
 * EventBus event: the user picked a profession.
 */
public class Profession {

	private String profession;

	public Profession(String profession) {
		this.profession = profession;
	}

	public String getProfession() {
		return profession;
	}
}
