/*
 * Holds a total score and an evaluation count as two Strings; nothing here divides one by the
 * other, so any average is computed by callers after parsing.
 */
package com.selvifen.model;

import java.io.Serializable;

/**评价总分及总数量 **/
public class EvaluateScore implements Serializable{

	
	private static final long serialVersionUID = -893695876408616764L;
	
	private String evaluate_score;
	private String evaluate_sum;
	
	public String getEvaluate_score() {
		return evaluate_score;
	}
	public void setEvaluate_score(String evaluate_score) {
		this.evaluate_score = evaluate_score;
	}
	public String getEvaluate_sum() {
		return evaluate_sum;
	}
	public void setEvaluate_sum(String evaluate_sum) {
		this.evaluate_sum = evaluate_sum;
	}
	
	
	
}
