/*
 * Adds a notify URL and a pay id to the inherited status and error fields, all stored and returned
 * unchanged.
 */
package com.selvifen.sfc.model;

/**
 * 支付信息返回的javabean
 * 
 * @ClassName: PayInfoNumberResponse
 */
public class PayInfoNumberResponse extends BaseResponse {
	private String notifyUrl;
	private String payid;

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getPayid() {
		return payid;
	}

	public void setPayid(String payid) {
		this.payid = payid;
	}


}
