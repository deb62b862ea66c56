// Server stand-in (for the app's own server): the wallet, its entries, sums and withdrawals.
package stubserver;

import com.selvifen.common.RequestUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Table money, one entry a row: id, u_id, type (1 income from a trip, 2 a trip paid, 3 withdrawal
 * to Alipay, 4 to a bank card, 5 refund), amount, delta (what it does to the balance: a trip paid
 * takes only its balance part), status ("1" done, "0" withdrawal in progress), time, o_id, remark.
 * The balance is the sum of the deltas; the other sums come from the entries and the orders.
 */
class WalletApi {
	static final String[] TYPE_CN = {"", "载客收入", "拼车支出", "提现-支付宝", "提现-储蓄卡", "退款"};
	static final String[] ACCOUNT_KEYS = {"u_alipay_account", "u_real_name", "u_bank_account", "u_bank_name"};

	WalletApi(StubServer s) {
		final Db db = s.db;
		OrderApi.on(s, RequestUrl.GET_ACCOUNT, c -> new Row("account_info", sums(db, c.uid()), "details", details(db, c.uid(), "", 1, 10)));
		OrderApi.on(s, RequestUrl.GET_ACCOUNT_DETAILS, c -> details(db, c.uid(), c.param("type", ""), c.intParam("page", 1), c.intParam("size", 10)));
		OrderApi.on(s, RequestUrl.GET_USER_ACCOUNT, c -> {
			Row row = sums(db, c.uid());
			for (String key : ACCOUNT_KEYS) {
				row.put(key, c.user().containsKey(key) ? c.user().s(key) : "");
			}
			return row;
		});
		OrderApi.on(s, RequestUrl.GET_USER_MONEY_DETAILS, c -> {
			String stamp = c.param("time_stamp", "");
			long before = stamp.isEmpty() ? Long.MAX_VALUE : stamp.matches("\\d+") ? Long.parseLong(stamp) : OrderApi.millis(stamp);
			List<Row> rows = new ArrayList<Row>();
			for (Row e : entries(db, c.uid())) {
				if (OrderApi.millis(e.s("time")) < before && rows.size() < c.intParam("size", 10)) {
					rows.add(new Row("type", e.s("type"), "money", e.s("amount"), "time", e.s("time")));
				}
			}
			return rows;
		});
		OrderApi.on(s, RequestUrl.GET_CASH, c -> {
			Row user = c.user();
			double money = Double.parseDouble(RouteApi.number(c.param("money")));
			if (money <= 0) {
				throw new Fail("100020", "请输入提现金额");
			}
			if (money > balance(db, user.s("u_id")) + 0.005) {
				throw new Fail("100021", "提现金额不能超过可用余额");
			}
			for (String key : ACCOUNT_KEYS) {
				user.put(key, c.param(key, user.containsKey(key) ? user.s(key) : ""));
			}
			entry(db, user.s("u_id"), "2".equals(c.param("type")) ? "4" : "3", money, -money, "", "提现申请", "0");
			return true;
		});
	}

	static Row entry(Db db, String uid, String type, double amount, double delta, String oid, String remark, String status) {
		return db.insert("money", new Row("id", db.id(), "u_id", uid, "type", type, "amount", money(amount), "delta", money(delta), "status",
				status, "time", db.time(), "o_id", oid, "remark", remark));
	}

	/** The user's entries, newest first. */
	private static List<Row> entries(Db db, String uid) {
		List<Row> rows = new ArrayList<Row>(db.where("money", "u_id", uid));
		Collections.reverse(rows);
		return rows;
	}

	static double balance(Db db, String uid) {
		double balance = 0;
		for (Row e : db.where("money", "u_id", uid)) {
			balance += e.d("delta");
		}
		return balance;
	}

	/** The wallet sums (UserAccountInfo, AccountMoney) and what the user spent on trips. */
	static Row sums(Db db, String uid) {
		double income = 0, cash = 0, cashing = 0, spent = 0, pending = 0;
		for (Row e : db.where("money", "u_id", uid)) {
			int type = e.i("type");
			income += type == 1 ? e.d("amount") : 0;
			spent += type == 2 ? e.d("amount") : type == 5 ? -e.d("amount") : 0;
			cash += (type == 3 || type == 4) && "1".equals(e.s("status")) ? e.d("amount") : 0;
			cashing += (type == 3 || type == 4) && "0".equals(e.s("status")) ? e.d("amount") : 0;
		}
		for (Row o : db.where("order", "o_driver_uid", uid)) {
			pending += "2".equals(o.s("o_status")) || "-10".equals(o.s("o_status")) ? o.d("o_price") : 0;
		}
		return new Row("u_money_balance", money(balance(db, uid)), "u_money_total", money(income), "u_money_pay", money(pending),
				"u_money_cash", money(cash), "u_money_cashing", money(cashing), "u_consume", money(spent));
	}

	/** A page of entries (PaymentDetail); type "1" income and refunds, "2" trips paid, "3" withdrawals, else all. */
	private static List<Row> details(Db db, String uid, String type, int page, int size) {
		List<String> types = "1".equals(type) ? Arrays.asList("1", "5") : "2".equals(type) ? Arrays.asList("2")
				: "3".equals(type) ? Arrays.asList("3", "4") : Arrays.asList("1", "2", "3", "4", "5");
		List<Row> rows = new ArrayList<Row>();
		for (Row e : entries(db, uid)) {
			if (types.contains(e.s("type"))) {
				boolean out = e.s("type").matches("[234]");
				rows.add(new Row("type", e.s("type"), "typeCn", TYPE_CN[e.i("type")], "balance_var", (out ? "-" : "") + e.s("amount"),
						"pay_real", e.s("amount"), "optime", e.s("time"), "status", e.s("status"), "statusCn",
						"1".equals(e.s("status")) ? "已完成" : "处理中", "remark", e.s("remark"), "avatar", ""));
			}
		}
		return Db.page(rows, page, size);
	}

	/** Money as the app shows it: whole yuan without decimals, else two. */
	static String money(double value) {
		return Math.abs(value - Math.rint(value)) < 0.005 ? "" + (long) Math.rint(value) : String.format("%.2f", value);
	}
}
