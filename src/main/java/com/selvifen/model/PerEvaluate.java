/*
 * Read-only review entry holding nickname, text, time and score as strings, without the reviewer's
 * sex and avatar.
 */
package com.selvifen.model;

import java.io.Serializable;

/**
 * 评价列表里的一条评价
 */
public class PerEvaluate implements Serializable {

	private String u_nickname;
	private String evaluate;
	private String evaluate_time;
	private String score;

	public String getU_nickname() {
		return u_nickname;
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
