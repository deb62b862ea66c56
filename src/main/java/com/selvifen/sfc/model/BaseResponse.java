/*
 * Plain mutable bean holding a status string and an error message; subclasses such as
 * PayInfoNumberResponse inherit both and add their own fields.
 */
package com.selvifen.sfc.model;

/**
 * 
 * 服务器响应的基础对象，包含响应状态和错误信息
 * 
 * @ClassName: BaseResponse
 */
public class BaseResponse {
	/**
	 * Both fields stay null until set, and nothing here checks or interprets the status value.
	 */
	private String response_status;
	private String response_error_message;

	public String getResponse_status() {
		return response_status;
	}

	public void setResponse_status(String response_status) {
		this.response_status = response_status;
	}

	public String getResponse_error_message() {
		return response_error_message;
	}

	public void setResponse_error_message(String response_error_message) {
		this.response_error_message = response_error_message;
	}

	/**
	 * Null fields print as the text "null" in this string.
	 */
	@Override
	public String toString() {
		return "BaseResponse [response_status=" + response_status
				+ ", response_error_message=" + response_error_message + "]";
	}
	
	
}
