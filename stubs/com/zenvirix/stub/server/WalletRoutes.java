/*
 * Part of the app's server stand-in (see StubServer): the wallet (AccountRequests' account/...
 * paths). Balances, withdrawals, account changes, withdrawal accounts and banks, the team, the pay
 * password and the hybrid cashier that pays an order from the balance, with real arithmetic on the
 * stored balances. Online payments (Alipay, WeChat Pay) only get their order made here: the payment
 * stand-ins answer unpaid, so nothing is credited for them. Seeded from
 * stubs/server-data-WalletRoutes.json.
 *
 * Tables: wallets (user_id, user_fees: the cash bonus, consumption_fees: the shopping bonus,
 * pay_pwd: MD5 of the pay password or ""), account_logs, withdrawals, user_accounts, banks,
 * team_members, recharges, online_pays, wallet_set (charge, texts, rules address).
 * It reads the account area's users (login_name) and verify_codes (user_tel, oper_type,
 * verify_code) tables, and the tables of the orders it pays (PAYABLES).
 */
package com.zenvirix.stub.server;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WalletRoutes implements StubServer.RouteSet {

	/** oper_type of the verification codes for a withdrawal and for setting the pay password. */
	static final String CODE_WITHDRAW = "0", CODE_PAY_PWD = "2";

	/**
	 * The orders the cashier pays, by mark: the table, its order number, amount and state fields,
	 * the state of an unpaid and of a paid order. Each row also holds the payer's user_id. Paying
	 * moves the state field to the paid state (and writes payment_name where the row has one).
	 */
	static final String[][] PAYABLES = {
			{"1", "orders", "order_no", "order_total_fees", "order_state", "1", "2"},
	};

	@Override
	public void register(final StubServer server) {
		final Db db = server.db();

		server.route("account/userfees", req -> {
			JSONObject wallet = wallet(db, req.need("user_id"));
			return Reply.ok(new JSONObject().put("user_fees", wallet.getString("user_fees"))
					.put("consumption_fees", wallet.getString("consumption_fees"))
					.put("is_set_pay_pwd", isPayPwdSet(wallet)));
		});

		server.route("account/userfeesanddefault", req -> {
			String userId = req.need("user_id");
			JSONObject wallet = wallet(db, userId);
			JSONObject set = setting(db);
			JSONObject accountInfo = new JSONObject().put("user_account_id", "").put("bank_name", "")
					.put("user_account", "").put("account_type", "").put("card_master", "");
			for (JSONObject account : db.where("user_accounts", "user_id", userId)) {
				if ("1".equals(account.optString("is_default"))) {
					accountInfo = copy(account, "user_account_id", "bank_name", "user_account", "account_type", "card_master");
				}
			}
			return Reply.ok(new JSONObject().put("user_fees", wallet.getString("user_fees"))
					.put("consumption_fees", wallet.getString("consumption_fees"))
					.put("login_name", loginName(db, userId)).put("is_set_pay_pwd", isPayPwdSet(wallet))
					.put("charge", set.optString("charge")).put("warn", set.optString("warn"))
					.put("withdrawals_desc", set.optString("withdrawals_desc")).put("account_info", accountInfo));
		});

		server.route("account/addrecharge", req -> {
			String userId = req.need("user_id");
			wallet(db, userId);
			BigDecimal money = amount(req.str("money"));
			if (money.signum() <= 0) {
				throw new Reply.Fail(102, "充值金额有误");
			}
			String payType = req.str("pay_type");
			if (!"1".equals(payType) && !"2".equals(payType)) {
				throw new Reply.Fail(102, "请选择支付方式");
			}
			JSONObject recharge = db.insert("recharges", "recharge_id", new JSONObject().put("user_id", userId)
					.put("money", money(money)).put("pay_type", payType).put("state", "0").put("add_time", now()));
			String sn = String.format(Locale.US, "CZ%08d", recharge.getInt("recharge_id"));
			recharge.put("recharge_sn", sn);
			return Reply.ok(onlineOrder(db, "1".equals(payType) ? "2" : "3", sn, money));
		});

		server.route("account/addwithdrawals", req -> {
			String userId = req.need("user_id");
			JSONObject account = db.one("user_accounts", "user_account_id", req.need("user_account_id"), "提现账户不存在");
			if (!userId.equals(account.optString("user_id"))) {
				throw new Reply.Fail(102, "提现账户不存在");
			}
			BigDecimal money = amount(req.str("money"));
			if (money.signum() <= 0 || money.remainder(new BigDecimal(100)).signum() != 0) {
				throw new Reply.Fail(102, "提现金额须为100的整数倍");
			}
			JSONObject wallet = wallet(db, userId);
			BigDecimal charge = amount(setting(db).optString("charge"));
			BigDecimal fees = amount(wallet.getString("user_fees"));
			if (money.add(charge).compareTo(fees) > 0) {
				throw new Reply.Fail(106, "可提现余额不足");
			}
			JSONObject code = findCode(db, userId, CODE_WITHDRAW, req.need("verify_code"));
			db.table("verify_codes").remove(code);
			wallet.put("user_fees", money(fees.subtract(money).subtract(charge)));
			String time = now();
			String accountName = account.optString("user_account") + "(" + accountTypeName(account) + ")";
			db.insert("withdrawals", "withdrawals_id", new JSONObject().put("user_id", userId)
					.put("withdrawals_amount", money(money)).put("withdrawals_account", accountName).put("type", account.optString("account_type"))
					.put("add_time", time).put("deal_state", "0").put("deal_str", "审核中").put("week_day", ""));
			log(db, userId, "1", false, money.add(charge), wallet.getString("user_fees"), "提现",
					"提现" + money(money) + "元，手续费" + money(charge) + "元", "2");
			return answer("提现申请已提交", null);
		});

		server.route("account/withdrawalslist", req ->
				Reply.page(newestFirst(db.where("withdrawals", "user_id", req.need("user_id"))), req));

		server.route("account/accountchangerecordlist", req -> {
			String type = req.need("type");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : db.where("account_logs", "user_id", req.need("user_id"))) {
				if (type.equals(row.optString("account_type"))) {
					rows.add(row);
				}
			}
			return Reply.page(newestFirst(rows), req);
		});

		server.route("account/useraccountlist", req ->
				Reply.page(db.where("user_accounts", "user_id", req.need("user_id")), req));

		server.route("account/adduseraccount", req -> {
			String userId = req.need("user_id");
			String type = req.need("account_type");
			JSONObject account = new JSONObject().put("user_id", userId).put("account_type", type)
					.put("user_account", req.need("user_account")).put("card_master", req.need("card_master"))
					.put("bank_id", "0").put("bank_name", "")
					.put("is_default", db.where("user_accounts", "user_id", userId).isEmpty() ? "1" : "0");
			if ("3".equals(type)) {
				JSONObject bank = db.one("banks", "bank_id", req.need("bank_id"), "请选择银行");
				account.put("bank_id", bank.getString("bank_id")).put("bank_name", bank.getString("bank_name"));
			} else if (!"1".equals(type) && !"2".equals(type)) {
				throw new Reply.Fail(102, "账户类型有误");
			}
			db.insert("user_accounts", "user_account_id", account);
			return answer("添加成功", null);
		});

		server.route("account/setdefaultaccount", req -> {
			JSONObject account = db.one("user_accounts", "user_account_id", req.need("user_account_id"), "账户不存在");
			for (JSONObject other : db.where("user_accounts", "user_id", account.getString("user_id"))) {
				other.put("is_default", other == account ? "1" : "0");
			}
			return answer("设置成功", null);
		});

		server.route("account/deluseraccount", req -> {
			JSONObject account = db.one("user_accounts", "user_account_id", req.need("user_account_id"), "账户不存在");
			if (!req.need("user_id").equals(account.optString("user_id"))) {
				throw new Reply.Fail(102, "账户不存在");
			}
			if ("1".equals(account.optString("is_default"))) {
				throw new Reply.Fail(102, "默认账户不能删除");
			}
			db.table("user_accounts").remove(account);
			return answer("删除成功", null);
		});

		server.route("account/banklist", req -> Reply.page(db.table("banks"), req));

		server.route("account/myteam", req -> {
			String userId = req.need("user_id");
			int[] counts = new int[4];
			for (JSONObject member : db.where("team_members", "user_id", userId)) {
				counts[member.getInt("level")]++;
			}
			return Reply.ok(new JSONObject().put("total_num", String.valueOf(counts[1] + counts[2] + counts[3]))
					.put("first_num", String.valueOf(counts[1])).put("second_num", String.valueOf(counts[2]))
					.put("third_num", String.valueOf(counts[3])).put("regular_url", setting(db).optString("regular_url")));
		});

		server.route("account/teamuserlist", req -> {
			String level = req.need("level");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject member : db.where("team_members", "user_id", req.need("user_id"))) {
				if (level.equals(member.optString("level"))) {
					rows.add(member);
				}
			}
			return Reply.page(rows, req);
		});

		server.route("account/setpaypwd", req -> {
			String userId = req.need("user_id");
			String pwd = req.need("pay_pwd");
			if (!pwd.matches("\\d{6}")) {
				throw new Reply.Fail(102, "支付密码为6位数字");
			}
			JSONObject code = findCode(db, userId, CODE_PAY_PWD, req.need("verify_code"));
			db.table("verify_codes").remove(code);
			wallet(db, userId).put("pay_pwd", Db.encrypt(pwd));
			return answer("支付密码设置成功", null);
		});

		server.route("account/hybridpaycashier", req -> {
			String mark = req.need("mark");
			String[] kind = payable(mark);
			JSONObject order = db.one(kind[1], kind[2], req.need("order_sn"), "订单不存在");
			if (!kind[5].equals(order.optString(kind[4]))) {
				throw new Reply.Fail(102, "订单已支付或已关闭");
			}
			String userId = order.getString("user_id");
			JSONObject wallet = wallet(db, userId);
			BigDecimal total = amount(order.optString(kind[3]));
			BigDecimal cash = amount(wallet.getString("user_fees"));
			// Goods orders (mark 1) may also use the shopping bonus, spent first.
			BigDecimal shopping = "1".equals(mark) ? amount(wallet.getString("consumption_fees")) : BigDecimal.ZERO;
			BigDecimal balance = cash.add(shopping);
			String method = req.need("pay_method");
			switch (method) {
			case "1":
				if (!isPayPwdSet(wallet).equals("1")) {
					throw new Reply.Fail(102, "请先设置支付密码");
				}
				if (!Db.encrypt(req.str("payment_pwd")).equals(wallet.getString("pay_pwd"))) {
					throw new Reply.Fail(107, "支付密码错误");
				}
				if (total.compareTo(balance) > 0) {
					throw new Reply.Fail(106, "余额不足");
				}
				BigDecimal fromShopping = total.min(shopping);
				BigDecimal fromCash = total.subtract(fromShopping);
				String title = "订单支付";
				String desc = "支付订单" + req.str("order_sn");
				if (fromShopping.signum() > 0) {
					wallet.put("consumption_fees", money(shopping.subtract(fromShopping)));
					log(db, userId, "2", false, fromShopping, wallet.getString("consumption_fees"), title, desc, "3");
				}
				if (fromCash.signum() > 0) {
					wallet.put("user_fees", money(cash.subtract(fromCash)));
					log(db, userId, "1", false, fromCash, wallet.getString("user_fees"), title, desc, "3");
				}
				order.put(kind[4], kind[6]);
				if (order.has("payment_name")) {
					order.put("payment_name", "余额支付");
				}
				return answer("支付成功", null);
			case "2":
			case "3":
				return Reply.ok(onlineOrder(db, method, req.str("order_sn"), total));
			case "4":
			case "5":
				if (total.compareTo(balance) <= 0) {
					throw new Reply.Fail(102, "余额充足，请直接使用余额支付");
				}
				return Reply.ok(onlineOrder(db, "4".equals(method) ? "2" : "3", req.str("order_sn"), total.subtract(balance)));
			default:
				throw new Reply.Fail(102, "请选择支付方式");
			}
		});
	}

	/** The user's wallet row; a user without one starts with empty balances and no pay password. */
	static JSONObject wallet(Db db, String userId) throws org.json.JSONException {
		List<JSONObject> rows = db.where("wallets", "user_id", userId);
		if (!rows.isEmpty()) {
			return rows.get(0);
		}
		db.one("users", "user_id", userId, "用户不存在");
		JSONObject wallet = new JSONObject().put("user_id", userId).put("user_fees", "0.00")
				.put("consumption_fees", "0.00").put("pay_pwd", "");
		db.table("wallets").add(wallet);
		return wallet;
	}

	/** Writes one change of a balance: account_type 1 cash bonus, 2 shopping bonus, 3 profit share. */
	static void log(Db db, String userId, String accountType, boolean income, BigDecimal fees, String balance,
			String title, String desc, String changeType) throws org.json.JSONException {
		db.insert("account_logs", "log_id", new JSONObject().put("user_id", userId).put("account_type", accountType)
				.put("is_income", income ? "1" : "0").put("account_change_fees", money(fees))
				.put("account_balance", balance).put("log_title", title).put("log_desc", desc)
				.put("change_type", changeType).put("add_time", now()));
	}

	static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	private static String[] payable(String mark) {
		for (String[] kind : PAYABLES) {
			if (kind[0].equals(mark)) {
				return kind;
			}
		}
		throw new Reply.Fail(102, "订单类型有误");
	}

	private static String isPayPwdSet(JSONObject wallet) {
		return wallet.optString("pay_pwd").isEmpty() ? "0" : "1";
	}

	private static JSONObject setting(Db db) {
		List<JSONObject> rows = db.table("wallet_set");
		return rows.isEmpty() ? new JSONObject() : rows.get(0);
	}

	private static String loginName(Db db, String userId) {
		List<JSONObject> users = db.where("users", "user_id", userId);
		return users.isEmpty() ? "" : users.get(0).optString("login_name");
	}

	/** The code the account area keeps for the user's phone and purpose; a wrong one answers 105. */
	private static JSONObject findCode(Db db, String userId, String operType, String code) {
		String tel = loginName(db, userId);
		for (JSONObject row : db.where("verify_codes", "user_tel", tel)) {
			if (operType.equals(row.optString("oper_type")) && code.equals(row.optString("verify_code"))) {
				return row;
			}
		}
		throw new Reply.Fail(105, "验证码错误");
	}

	private static String accountTypeName(JSONObject account) {
		switch (account.optString("account_type")) {
		case "1":
			return "支付宝";
		case "2":
			return "微信";
		default:
			return account.optString("bank_name");
		}
	}

	/**
	 * The order an online payment needs, kept in online_pays (state 0: unpaid, as the payment
	 * stand-ins answer): for Alipay (method 2) the signed order string, encoded as the app's decode
	 * expects, under alipay_result; for WeChat Pay (method 3) the fields of the pay request.
	 */
	private static JSONObject onlineOrder(Db db, String method, String orderSn, BigDecimal money)
			throws org.json.JSONException {
		JSONObject pay = db.insert("online_pays", "online_pay_id", new JSONObject().put("order_sn", orderSn)
				.put("pay_method", method).put("money", money(money)).put("state", "0").put("add_time", now()));
		String tradeNo = String.format(Locale.US, "ZF%08d", pay.getInt("online_pay_id"));
		pay.put("out_trade_no", tradeNo);
		if ("2".equals(method)) {
			String order = "app_id=2021000000000000&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"" + tradeNo
					+ "\",\"total_amount\":\"" + money(money) + "\",\"subject\":\"" + orderSn + "\"}";
			return new JSONObject().put("alipay_result", Db.encode(order + "&sign=" + Db.encrypt(order)));
		}
		String nonce = Db.encrypt(tradeNo).substring(0, 16);
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String prepayId = "wx" + tradeNo;
		return new JSONObject().put("appid", "wx0000000000000000").put("partnerid", "1900000109")
				.put("prepayid", prepayId).put("noncestr", nonce).put("timestamp", timestamp)
				.put("package_value", "Sign=WXPay").put("sign", Db.encrypt(prepayId + nonce + timestamp).toUpperCase(Locale.US));
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> list = new ArrayList<>(rows);
		Collections.reverse(list);
		return list;
	}

	private static JSONObject copy(JSONObject row, String... fields) throws org.json.JSONException {
		JSONObject copy = new JSONObject();
		for (String field : fields) {
			copy.put(field, row.optString(field));
		}
		return copy;
	}

	/** {code 100, msg, result} with the route's own message. */
	private static JSONObject answer(String msg, Object result) throws org.json.JSONException {
		JSONObject answer = new JSONObject().put("code", Reply.SUCCESS).put("msg", msg);
		if (result != null) {
			answer.put("result", result);
		}
		return answer;
	}
}
