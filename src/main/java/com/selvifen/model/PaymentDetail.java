/*
 * Carries one balance record for display: the amount moved, the amount actually paid, an operation
 * time, raw type and status codes next to their Chinese labels, an avatar and a remark, all as
 * Strings with plain accessors.
 */
package com.selvifen.model;

import java.io.Serializable;

public class PaymentDetail implements Serializable {
	private String avatar;
	private String balance_var;//收支金额
	private String pay_real;//实际支付
	private String optime;//订单时间
	private String statusCn;//状态中文
	private String remark;//备注
	/**
	 * type and typeCn, like status and statusCn, are set separately; nothing here keeps a code and
	 * its label in step.
	 */
	private String type;//收支类型
	private String typeCn;//收支类型中文
	private String status;//状态
	
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBalance_var(String balance_var) {
		this.balance_var = balance_var;
	}
	public String getBalance_var() {
		return balance_var;
	}
	public void setPay_real(String pay_real) {
		this.pay_real = pay_real;
	}
	public String getPay_real() {
		return pay_real;
	}
	public void setOptime(String optime) {
		this.optime = optime;
	}
	public String getOptime() {
		return optime;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setTypeCn(String typeCn) {
		this.typeCn = typeCn;
	}
	public String getTypeCn() {
		return typeCn;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setStatusCn(String statusCn) {
		this.statusCn = statusCn;
	}
	public String getStatusCn() {
		return statusCn;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return remark;
	}
	
}
