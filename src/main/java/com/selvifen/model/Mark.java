/*
 * Read-only pair of tag id and tag name, both strings without setters.
 */
package com.selvifen.model;

import java.io.Serializable;

/**
 * 梦想或兴趣标签
 */
public class Mark implements Serializable {

	private String tag_id;
	private String tag_name;

	public String getTag_id() {
		return tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}
}
