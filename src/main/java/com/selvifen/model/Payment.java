package com.selvifen.model;

import java.io.Serializable;

/**
 * 收支明细的一条记录, type: 1载客收入 2拼车支出 3提现-支付宝 4提现-储蓄卡 5退款
 */
public class Payment implements Serializable {

	private String type;
	private String money;
	private String time;

	public String getType() {
		return type;
	}

	public String getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}
}
