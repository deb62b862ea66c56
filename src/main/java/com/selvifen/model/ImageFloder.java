/*
 * Wraps one directory path string, null until setDir is called.
 */
package com.selvifen.model;

import java.io.Serializable;

/**
 * 手机里的一个图片文件夹
 */
public class ImageFloder implements Serializable {

	private String dir;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}
}
