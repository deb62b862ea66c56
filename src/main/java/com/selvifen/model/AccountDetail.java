/*
 * Gson-mapped wallet data: the JSON key account_info fills accountInfo through @SerializedName,
 * while details binds by its own field name.
 */
package com.selvifen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 钱包: 账户金额和收支明细
 */
public class AccountDetail implements Serializable {

	@SerializedName("account_info")
	private UserAccountInfo accountInfo;
	private List<PaymentDetail> details;

	public UserAccountInfo getAccountInfo() {
		return accountInfo;
	}

	public List<PaymentDetail> getDetails() {
		return details;
	}
}
