/*
 * Top-level wrapper pairing an int status with a Result; both fields are public, so the setters
 * are optional.
 */
package com.selvifen.model;

import java.io.Serializable;

public class JsonBean implements Serializable{

	public int status;
	public Result result;
    
	public int getStatus() {
		return status;
	}
	public Result getResult() {
		return result;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setResult(Result result) {
		this.result = result;
	}
	
	
	
	
	
}
