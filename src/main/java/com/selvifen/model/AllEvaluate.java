/*
 * Bundles one evaluation response: the overall score summary as an EvaluateScore and the
 * individual entries as a list of PerEvaluate; the getter returns the same list reference that was
 * set.
 */
package com.selvifen.model;

import java.io.Serializable;
import java.util.List;

/** 所有评价类（包括评价列表跟总评分）**/
public class AllEvaluate implements Serializable{

	private static final long serialVersionUID = 6848927924581716930L;

	
	private EvaluateScore evaluate_score;
	private List<PerEvaluate> evaluate_list;
	
	public EvaluateScore getEvaluate_score() {
		return evaluate_score;
	}
	public void setEvaluate_score(EvaluateScore evaluate_score) {
		this.evaluate_score = evaluate_score;
	}
	public List<PerEvaluate> getEvaluate_list() {
		return evaluate_list;
	}
	public void setEvaluate_list(List<PerEvaluate> evaluate_list) {
		this.evaluate_list = evaluate_list;
	}
}
