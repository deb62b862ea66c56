/*
 * Read-only pair of message text and creation time, both kept as strings.
 */
package com.selvifen.model;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SysMessage implements Serializable {

	private String content;
	private String create_time;

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}
}
