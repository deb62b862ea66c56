/*
 * Holds evaluation statistics for one user: a comment flag, a score, and two groups of int
 * counters, u_d_ and u_p_, described by their own notes. Values come in through setters or
 * reflection and go out unchanged; the class computes no ratios or averages. Ints default to 0, so
 * a missing counter reads as zero rather than as absent, and toString prints every field.
 */
package com.selvifen.model;

import java.io.Serializable;

public class EvaludateInfo implements Serializable {
    
    /**
     * Per its note only empty versus non-empty matters, so callers test for emptiness, including
     * null, rather than read the text.
     */
    private String evaluate; //是否有评语：空 或者 非空
    /**
     * Kept apart from u_d_evaluate_score and u_p_evaluate_score; nothing here keeps the three in
     * step.
     */
    private int evaluate_score;
    private int u_d_evaluate_sum;//评论数
    private int u_d_evaluate_spec_location_sum;//准时接人个数
    private int u_d_evaluate_score; //评分
    private int u_d_evaluate_see_again_sum;//愿意再次合作个数
    private int u_d_evaluate_punctural_sum;//准时个数
    
    /**
     * The u_p_ counters mirror the u_d_ ones, with a politeness count in place of the location
     * count.
     */
    private int u_p_evaluate_see_again_sum;//愿意再次坐车个数
    private int u_p_evaluate_politely_sum;//文明乘车个数
    /**
     * Noted as a total, with u_p_evaluate_sum as its count; both are int, so 45 / 10 gives 4
     * unless one side is cast to double, and a count of 0 throws ArithmeticException.
     */
    private int u_p_evaluate_score;//评价总分
    private int u_p_evaluate_sum;//评价个数
    private int u_p_evaluate_punctural_sum;//准时上车个数
	public int getEvaluate_score() {
		return evaluate_score;
	}
	public void setEvaluate_score(int evaluate_score) {
		this.evaluate_score = evaluate_score;
	}
	public String getEvaluate() {
		return evaluate;
	}
	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}
	/**
	 * Prints all twelve fields, including the counters whose accessors follow below.
	 */
	@Override
	public String toString() {
		return "EvaludateInfo{evaluate='" + evaluate + "', evaluate_score=" + evaluate_score + ", u_d_evaluate_sum=" + u_d_evaluate_sum
				+ ", u_d_evaluate_spec_location_sum=" + u_d_evaluate_spec_location_sum + ", u_d_evaluate_score=" + u_d_evaluate_score
				+ ", u_d_evaluate_see_again_sum=" + u_d_evaluate_see_again_sum + ", u_d_evaluate_punctural_sum=" + u_d_evaluate_punctural_sum
				+ ", u_p_evaluate_see_again_sum=" + u_p_evaluate_see_again_sum + ", u_p_evaluate_politely_sum=" + u_p_evaluate_politely_sum
				+ ", u_p_evaluate_score=" + u_p_evaluate_score + ", u_p_evaluate_sum=" + u_p_evaluate_sum + ", u_p_evaluate_punctural_sum="
				+ u_p_evaluate_punctural_sum + "}";
	}
	public void setU_d_evaluate_sum(int u_d_evaluate_sum) {
		this.u_d_evaluate_sum = u_d_evaluate_sum;
	}
	public void setU_d_evaluate_spec_location_sum(int u_d_evaluate_spec_location_sum) {
		this.u_d_evaluate_spec_location_sum = u_d_evaluate_spec_location_sum;
	}
	public void setU_d_evaluate_score(int u_d_evaluate_score) {
		this.u_d_evaluate_score = u_d_evaluate_score;
	}
	public void setU_d_evaluate_see_again_sum(int u_d_evaluate_see_again_sum) {
		this.u_d_evaluate_see_again_sum = u_d_evaluate_see_again_sum;
	}
	public void setU_d_evaluate_punctural_sum(int u_d_evaluate_punctural_sum) {
		this.u_d_evaluate_punctural_sum = u_d_evaluate_punctural_sum;
	}
	public int getU_d_evaluate_sum() {
		return u_d_evaluate_sum;
	}
	public int getU_d_evaluate_spec_location_sum() {
		return u_d_evaluate_spec_location_sum;
	}
	public int getU_d_evaluate_score() {
		return u_d_evaluate_score;
	}
	public int getU_d_evaluate_see_again_sum() {
		return u_d_evaluate_see_again_sum;
	}
	public int getU_d_evaluate_punctural_sum() {
		return u_d_evaluate_punctural_sum;
	}
	public void setU_p_evaluate_see_again_sum(int u_p_evaluate_see_again_sum) {
		this.u_p_evaluate_see_again_sum = u_p_evaluate_see_again_sum;
	}
	public void setU_p_evaluate_politely_sum(int u_p_evaluate_politely_sum) {
		this.u_p_evaluate_politely_sum = u_p_evaluate_politely_sum;
	}
	public void setU_p_evaluate_score(int u_p_evaluate_score) {
		this.u_p_evaluate_score = u_p_evaluate_score;
	}
	public void setU_p_evaluate_sum(int u_p_evaluate_sum) {
		this.u_p_evaluate_sum = u_p_evaluate_sum;
	}
	public void setU_p_evaluate_punctural_sum(int u_p_evaluate_punctural_sum) {
		this.u_p_evaluate_punctural_sum = u_p_evaluate_punctural_sum;
	}
	public int getU_p_evaluate_see_again_sum() {
		return u_p_evaluate_see_again_sum;
	}
	public int getU_p_evaluate_politely_sum() {
		return u_p_evaluate_politely_sum;
	}
	public int getU_p_evaluate_score() {
		return u_p_evaluate_score;
	}
	public int getU_p_evaluate_sum() {
		return u_p_evaluate_sum;
	}
	public int getU_p_evaluate_punctural_sum() {
		return u_p_evaluate_punctural_sum;
	}
	
	 
}
