/*
 * One selectable tag with an id and a name; isChoose starts false and is toggled by setChoose, and
 * the tag-only constructor leaves t_id at 0.
 */
package com.selvifen.model;

import java.io.Serializable;

public class Label implements Serializable {

	private int t_id;// 标签id
	private String tag;// 标签名
	private boolean isChoose = false;

	public Label() {
	}

	public Label(String tag) {
		this.tag = tag;
	}

	public int getT_id() {
		return t_id;
	}

	public String getTag() {
		return tag;
	}

	public void setT_id(int t_id) {
		this.t_id = t_id;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

}
