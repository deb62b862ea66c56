/*
 * Holds the money side of a user's account as Gson reads it from JSON: five amounts under
 * u_money_* keys plus four payout details read under their own field names. Every value is kept as
 * the String received, so nothing here parses, adds or formats amounts; callers parse them before
 * any arithmetic. The full constructor fills all nine fields in declaration order, the empty
 * constructor leaves all nine null, and toString prints all nine for logging.
 */
package com.selvifen.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 我的账户里的 金额相关信息
 */
public class AccountMoney implements Serializable{
	 		@SerializedName("u_money_balance")
			private String money_balance;   //账户余额
			@SerializedName("u_money_total")
			private String money_total;    //账户总计
			@SerializedName("u_money_cash")
			private String money_cash;    //已提现
			/**
			 * u_money_pay has no note in the code on its meaning; it is stored, returned and
			 * printed like the other amounts.
			 */
			@SerializedName("u_money_pay")
			private String money_pay;
			@SerializedName("u_money_cashing")
			private String money_cashing;    //提现中
			private String u_bank_account;    //银行卡号
			private String u_bank_name;    //银行名称
			private String u_real_name;    //真实姓名
			private String u_alipay_account;    //支付宝账号
			
			
			public AccountMoney(){}
			
			/**
			 * Arguments follow field order; all nine are Strings, so swapping two of them still
			 * compiles and silently puts values into the wrong fields.
			 */
			public AccountMoney(String money_balance, String money_total,
					String money_cash, String money_pay, String money_cashing,
					String u_bank_account, String u_bank_name, String u_real_name,
					String u_alipay_account) {
				super();
				this.money_balance = money_balance;
				this.money_total = money_total;
				this.money_cash = money_cash;
				this.money_pay = money_pay;
				this.money_cashing = money_cashing;
				this.u_bank_account = u_bank_account;
				this.u_bank_name = u_bank_name;
				this.u_real_name = u_real_name;
				this.u_alipay_account = u_alipay_account;
			}

			public String getMoney_balance() {
				return money_balance;
			}
			public void setMoney_balance(String money_balance) {
				this.money_balance = money_balance;
			}
			public String getMoney_total() {
				return money_total;
			}
			public void setMoney_total(String money_total) {
				this.money_total = money_total;
			}
			public String getMoney_cash() {
				return money_cash;
			}
			public void setMoney_cash(String money_cash) {
				this.money_cash = money_cash;
			}
			public String getMoney_pay() {
				return money_pay;
			}
			public void setMoney_pay(String money_pay) {
				this.money_pay = money_pay;
			}
			public String getMoney_cashing() {
				return money_cashing;
			}
			public void setMoney_cashing(String money_cashing) {
				this.money_cashing = money_cashing;
			}
			public String getU_bank_account() {
				return u_bank_account;
			}
			public void setU_bank_account(String u_bank_account) {
				this.u_bank_account = u_bank_account;
			}
			public String getU_bank_name() {
				return u_bank_name;
			}
			public void setU_bank_name(String u_bank_name) {
				this.u_bank_name = u_bank_name;
			}
			public String getU_real_name() {
				return u_real_name;
			}
			public void setU_real_name(String u_real_name) {
				this.u_real_name = u_real_name;
			}
			public String getU_alipay_account() {
				return u_alipay_account;
			}
			public void setU_alipay_account(String u_alipay_account) {
				this.u_alipay_account = u_alipay_account;
			}

			@Override
			public String toString() {
				return "AccountMoney{money_balance='" + money_balance
						+ "', money_total='" + money_total + "', money_cash='"
						+ money_cash + "', money_pay='" + money_pay
						+ "', money_cashing='" + money_cashing
						+ "', u_bank_account='" + u_bank_account
						+ "', u_bank_name='" + u_bank_name + "', u_real_name='"
						+ u_real_name + "', u_alipay_account='"
						+ u_alipay_account + "'}";
			}
	 
}
