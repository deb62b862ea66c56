/*
 * Read-only review data: the reviewer's nickname, sex and avatar plus the review text, time and
 * score, all strings with no setters.
 */
package com.selvifen.model;

import java.io.Serializable;

/**
 * 别人对用户的一条评价
 */
public class Evaluate implements Serializable {

	private String u_nickname;
	private String u_sex;
	private String u_avatar;
	private String evaluate;
	private String evaluate_time;
	/**
	 * Text, not a number; parse it before any arithmetic.
	 */
	private String score;

	public String getU_nickname() {
		return u_nickname;
	}

	public String getU_sex() {
		return u_sex;
	}

	public String getU_avatar() {
		return u_avatar;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public String getEvaluate_time() {
		return evaluate_time;
	}

	public String getScore() {
		return score;
	}
}
