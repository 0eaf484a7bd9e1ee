/*
 * Holds static helpers that turn wallet, withdrawal, team and payment calls into form parameters
 * and post them to endpoint paths under account/. Each method fills a new HashMap with string
 * values, passes it to ApiRequest.post with a fixed path and returns the response text unparsed.
 * Integer arguments are sent as decimal text, and every paged list asks for 30 rows. The calls
 * block until the response arrives, so callers run them off the main thread, as CaptureActivity
 * does with its own request.
 */
package com.zenvirix.youchuangbeike.base.account;

import com.zenvirix.youchuangbeike.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包的接口地址和参数
 */
public class AccountRequests {

	/**
	 * 获取账户余额及是否设置支付密码
	 *
	 * @param user_id 用户编号
	 * @return 接口json串
	 */
	public static String getUserFees(String user_id) {
		// Only the user id is sent; balance and password status both come back in the one
		// response.
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		return ApiRequest.post("account/userfees", params);
	}

	/**
	 * 获取可提现金额及默认账户
	 *
	 * @param user_id 用户编号
	 * @return 接口json串
	 */
	public static String getUserFeesAndDefault(String user_id) {
		// Same single parameter as getUserFees but a different endpoint.
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		return ApiRequest.post("account/userfeesanddefault", params);
	}

	/**
	 * 充值
	 *
	 * @param user_id  用户编号
	 * @param money    充值金额
	 * @param pay_type 支付方式 1支付宝 2微信
	 * @return 接口json串
	 */
	public static String addRecharge(String user_id, String money, String pay_type) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("money", money);
		// pay_type is passed through as given, so callers send the numeric codes listed above as
		// text.
		params.put("pay_type", pay_type);
		return ApiRequest.post("account/addrecharge", params);
	}

	/**
	 * 提现
	 *
	 * @param money           提现金额
	 * @param verify_code     验证码
	 * @param user_account_id 提现账户编号
	 * @param user_id         用户编号
	 * @return 接口json串
	 */
	public static String addWithdrawal(String money, String verify_code, String user_account_id, String user_id) {
		// The verification code and the target account id travel together with the amount in one
		// request.
		Map<String, String> params = new HashMap<>();
		params.put("money", money);
		params.put("verify_code", verify_code);
		params.put("user_account_id", user_account_id);
		params.put("user_id", user_id);
		return ApiRequest.post("account/addwithdrawals", params);
	}

	/**
	 * 提现记录
	 *
	 * @param user_id 用户编号
	 * @param page    页码
	 * @return 接口json串
	 */
	public static String getWithdrawalsList(String user_id, int page) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		// Concatenation turns page 2 into "2"; page_size is always "30", so a shorter page means
		// the list has ended.
		params.put("page", page + "");
		params.put("page_size", "30");
		return ApiRequest.post("account/withdrawalslist", params);
	}

	/**
	 * 账户变动记录
	 *
	 * @param user_id 用户编号
	 * @param page    页码
	 * @param type    1现金红包 2购物红包 3分润明细
	 * @return 接口json串
	 */
	public static String getAccountChangeRecordList(String user_id, int page, int type) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("page", page + "");
		params.put("page_size", "30");
		// type picks which record list the server returns, using the codes listed above.
		params.put("type", type + "");
		return ApiRequest.post("account/accountchangerecordlist", params);
	}

	/**
	 * 提现账户列表
	 *
	 * @param user_id 用户编号
	 * @param page    页码
	 * @return 接口json串
	 */
	public static String getAccountList(String user_id, int page) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("page", page + "");
		// Pages through the user's withdrawal accounts 30 at a time.
		params.put("page_size", "30");
		return ApiRequest.post("account/useraccountlist", params);
	}

	/**
	 * 添加提现账户
	 *
	 * @param user_id      用户编号
	 * @param account_type 账户类型 1支付宝 3银行卡
	 * @param user_account 账号
	 * @param card_master  户主姓名
	 * @param bank_id      银行编号，支付宝传0
	 * @return 接口json串
	 */
	public static String addAccount(String user_id, String account_type, String user_account, String card_master,
			String bank_id) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("account_type", account_type);
		params.put("user_account", user_account);
		params.put("card_master", card_master);
		// bank_id is always sent, so for non-bank accounts the caller passes "0".
		params.put("bank_id", bank_id);
		return ApiRequest.post("account/adduseraccount", params);
	}

	/**
	 * 设为默认账户
	 *
	 * @param user_account_id 账户编号
	 * @return 接口json串
	 */
	public static String setDefaultAccount(String user_account_id) {
		Map<String, String> params = new HashMap<>();
		// The account is identified by its id alone, with no user id.
		params.put("user_account_id", user_account_id);
		return ApiRequest.post("account/setdefaultaccount", params);
	}

	/**
	 * 删除账户
	 *
	 * @param user_id         用户编号
	 * @param user_account_id 账户编号
	 * @return 接口json串
	 */
	public static String deleteAccount(String user_id, String user_account_id) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		// Unlike setDefaultAccount, both the user id and the account id are sent.
		params.put("user_account_id", user_account_id);
		return ApiRequest.post("account/deluseraccount", params);
	}

	/**
	 * 银行列表
	 *
	 * @param page 页码
	 * @return 接口json串
	 */
	public static String getBankList(int page) {
		Map<String, String> params = new HashMap<>();
		// The only request here with no user id.
		params.put("page", page + "");
		params.put("page_size", "30");
		return ApiRequest.post("account/banklist", params);
	}

	/**
	 * 我的团队
	 *
	 * @param user_id 用户编号
	 * @return 接口json串
	 */
	public static String getMyTeam(String user_id) {
		Map<String, String> params = new HashMap<>();
		// Only the user id is sent; the team summary comes back in one response.
		params.put("user_id", user_id);
		return ApiRequest.post("account/myteam", params);
	}

	/**
	 * 团队成员列表
	 *
	 * @param user_id 用户编号
	 * @param page    页码
	 * @param level   1一级 2二级 3三级
	 * @return 接口json串
	 */
	public static String getUserList(String user_id, int page, int level) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("page", page + "");
		params.put("page_size", "30");
		// level picks which tier of team members is listed.
		params.put("level", level + "");
		return ApiRequest.post("account/teamuserlist", params);
	}

	/**
	 * 混合支付收银台
	 *
	 * @param order_sn    订单号
	 * @param mark        订单类型 1商品 2广告 3合伙人 4分公司 5升级 6店铺 7晨卡
	 * @param pay_method  支付方式 1余额 2支付宝 3微信 4余额+支付宝 5余额+微信
	 * @param payment_pwd 支付密码，只有余额支付传
	 * @return 接口json串
	 */
	public static String hybridPayCashier(String order_sn, String mark, String pay_method, String payment_pwd) {
		Map<String, String> params = new HashMap<>();
		params.put("order_sn", order_sn);
		params.put("mark", mark);
		params.put("pay_method", pay_method);
		// payment_pwd is always put into the map, whatever the payment method.
		params.put("payment_pwd", payment_pwd);
		return ApiRequest.post("account/hybridpaycashier", params);
	}

	/**
	 * 设置支付密码
	 *
	 * @param user_id     用户编号
	 * @param verify_code 验证码
	 * @param pay_pwd     支付密码
	 * @return 接口json串
	 */
	public static String setPayPwd(String user_id, String verify_code, String pay_pwd) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("verify_code", verify_code);
		// The verification code is sent together with the new password in one request.
		params.put("pay_pwd", pay_pwd);
		return ApiRequest.post("account/setpaypwd", params);
	}
}
