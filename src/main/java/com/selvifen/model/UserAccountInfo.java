/*
 * Serializable holder for five account money figures, each kept as the raw String received. The
 * values pass through trivial setters and getters with no parsing, rounding or cross-checks
 * between them.
 */
package com.selvifen.model;

import java.io.Serializable;

public class UserAccountInfo implements Serializable{
	
	/**
	 * As text, any sum or comparison across these five needs parsing first. A null means the value
	 * was never set.
	 */
	private String u_money_balance;//可用余额
	
	private String u_money_total;//已结算金额
	
	private String u_money_pay;//待结算金额
	
	private String u_money_cash;//已提现金额
	
	private String u_money_cashing;//提现中金额
	
	public void setU_money_balance(String u_money_balance) {
		this.u_money_balance = u_money_balance;
	}
	
	public String getU_money_balance() {
		return u_money_balance;
	}

	public void setU_money_total(String u_money_total) {
		this.u_money_total = u_money_total;
	}
	
	public String getU_money_total() {
		return u_money_total;
	}

	public void setU_money_pay(String u_money_pay) {
		this.u_money_pay = u_money_pay;
	}
	
	public String getU_money_pay() {
		return u_money_pay;
	}

	public void setU_money_cash(String u_money_cash) {
		this.u_money_cash = u_money_cash;
	}
	
	public String getU_money_cash() {
		return u_money_cash;
	}

	public void setU_money_cashing(String u_money_cashing) {
		this.u_money_cashing = u_money_cashing;
	}
	
	public String getU_money_cashing() {
		return u_money_cashing;
	}
	
}
