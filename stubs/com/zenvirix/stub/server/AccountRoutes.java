/*
 * Part of the app's server stand-in (see StubServer): the account. Login, verification codes (kept
 * in the table verify_codes instead of sent by SMS), registration, a forgotten password,
 * third-party login, the user's info and its edits, the bound phone and the user center
 * (user/* of the app's UserApi and UserCenterApi), and WeChat's web API for its sign-in (sns/*).
 * Seeded from stubs/server-data-AccountRoutes.json; a password is stored as the app sends it
 * (EncryptUtils.encrypt applied twice).
 */
package com.zenvirix.stub.server;

import com.zenvirix.stub.weixin.WeixinAuth;

import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

public class AccountRoutes implements StubServer.RouteSet {

	/** What a verification code is for (oper_type): register, find the password, bind a phone. */
	private static final String CODE_REGIST = "1", CODE_FIND_PWD = "3", CODE_BIND_TEL = "4";

	private final Random random = new Random();

	@Override
	public void register(final StubServer server) {
		final Db db = server.db();

		server.route("user/login", req -> {
			JSONObject user = db.one("users", "login_name", req.need("login_name"), "该手机号未注册");
			if (!user.optString("login_pwd").equals(req.need("login_pwd"))) {
				throw new Reply.Fail(104, "密码错误");
			}
			user.put("device_token", req.str("device_token"));
			return Reply.ok(loginInfo(req, user));
		});

		server.route("user/getverifycodebyusertel", req -> sendCode(db, req.need("user_tel"), req.need("oper_type")));

		server.route("user/getverifycodebyuserid", req -> {
			JSONObject user = db.one("users", "user_id", req.need("user_id"), "用户不存在");
			return sendCode(db, user.optString("login_name"), req.need("oper_type"));
		});

		server.route("user/regist", req -> {
			String tel = req.need("login_name");
			checkCode(db, tel, CODE_REGIST, req.need("verify_code"));
			if (!db.where("users", "login_name", tel).isEmpty()) {
				throw new Reply.Fail(103, "该手机号已注册");
			}
			JSONObject user = newUser(tel.substring(0, 3) + "****" + tel.substring(7), "");
			user.put("login_name", tel).put("login_pwd", req.need("login_pwd")).put("is_set_pwd", "1")
					.put("device_token", req.str("device_token"));
			db.insert("users", "user_id", user);
			return Reply.fail(Reply.SUCCESS, "注册成功");
		});

		server.route("user/findloginpwd", req -> {
			String tel = req.need("login_name");
			JSONObject user = db.one("users", "login_name", tel, "该手机号未注册");
			checkCode(db, tel, CODE_FIND_PWD, req.need("verify_code"));
			user.put("login_pwd", req.need("login_pwd")).put("is_set_pwd", "1");
			return Reply.fail(Reply.SUCCESS, "密码已重置");
		});

		// login_type 1: WeChat, 2: QQ, 3: Weibo. An unknown account gets a new user bound to it.
		server.route("user/thirdpartylogin", req -> {
			String field = codeField(req.need("login_type"));
			String code = req.need("thirdparty_code");
			JSONObject user;
			if (db.where("users", field, code).isEmpty()) {
				user = newUser(req.str("thirdparty_nickname"), req.str("thirdparty_headimg"));
				user.put(field, code);
				db.insert("users", "user_id", user);
			} else {
				user = db.where("users", field, code).get(0);
			}
			user.put("device_token", req.str("device_token"));
			return Reply.ok(loginInfo(req, user));
		});

		// WeChat's web API (UserApi reaches it at app.weixin.base), answered as WeChat answers: the
		// code the WeChat stand-in gave its signed-in user (WeixinAuth) gives that user's openid and a
		// token (table weixin_tokens); the token and openid give the nickname and head image.
		server.route("sns/oauth2/access_token", req -> {
			JSONObject user = WeixinAuth.redeem(req.str("code"));
			if (user == null) {
				return weixinError(40029, "invalid code");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			db.table("weixin_tokens").add(new JSONObject(user.toString()).put("access_token", token));
			// Unlike WeChat, which also answers a refresh_token, this stub answers none, and its
			// token never lapses: expires_in says 7200 seconds, but sns/userinfo takes any token
			// kept in weixin_tokens without checking its age.
			return new JSONObject().put("access_token", token).put("expires_in", 7200)
					.put("openid", user.getString("openid")).put("scope", "snsapi_userinfo");
		});

		server.route("sns/userinfo", req -> {
			for (JSONObject user : db.where("weixin_tokens", "access_token", req.str("access_token"))) {
				if (!user.getString("openid").equals(req.str("openid"))) {
					return weixinError(40003, "invalid openid");
				}
				// WeChat's sns/userinfo also answers the user's sex, province, city, country and
				// privilege; this stub answers only openid, nickname and headimgurl.
				return new JSONObject().put("openid", user.getString("openid")).put("nickname", user.getString("nickname"))
						.put("headimgurl", user.getString("headimgurl"));
			}
			return weixinError(40001, "invalid credential, access_token is invalid or not latest");
		});

		server.route("user/getuserinfo", req -> {
			JSONObject user = db.one("users", "user_id", req.need("user_id"), "用户不存在");
			return Reply.ok(SystemRoutes.copy(user, "user_id", "nick_name", "login_name", "sex", "birthday", "qq_code",
					"wei_xin_code").put("head_img", SystemRoutes.image(req, user.optString("head_img"))));
		});

		// mark 1: the head image (the file head_img), 2: nickname, 3: sex, 4: birthday,
		// 5: QQ and 6: WeChat bound to the account (an empty value unbinds).
		server.route("user/edituserinfo", req -> {
			JSONObject user = db.one("users", "user_id", req.need("user_id"), "用户不存在");
			String value = req.str("user_info_str");
			switch (req.need("mark")) {
			case "1":
				byte[] image = req.files.get("head_img");
				if (image == null || image.length == 0) {
					throw new Reply.Fail(101, "请选择头像");
				}
				value = server.saveFile("head_" + user.optString("user_id") + "_" + System.nanoTime() + ".png", image);
				user.put("head_img", value);
				break;
			case "2":
				user.put("nick_name", req.need("user_info_str"));
				break;
			case "3":
				if (!value.matches("[012]")) {
					throw new Reply.Fail(101, "性别有误");
				}
				user.put("sex", value);
				break;
			case "4":
				if (!value.matches("\\d{4}-\\d{2}-\\d{2}")) {
					throw new Reply.Fail(101, "生日格式有误");
				}
				user.put("birthday", value);
				break;
			case "5":
				user.put("qq_code", value);
				return Reply.fail(Reply.SUCCESS, value.isEmpty() ? "已解除绑定" : "绑定成功");
			case "6":
				user.put("wei_xin_code", value);
				return Reply.fail(Reply.SUCCESS, value.isEmpty() ? "已解除绑定" : "绑定成功");
			default:
				throw new Reply.Fail(101, "修改类型有误");
			}
			JSONObject result = new JSONObject().put("user_info_str", Db.encode(value));
			return new JSONObject().put("code", Reply.SUCCESS).put("msg", "修改成功").put("result", result);
		});

		// mark 0 binds a first phone and sets the login password; mark 1 changes the phone and
		// checks the current password. The password comes as typed.
		server.route("user/editusertel", req -> {
			JSONObject user = db.one("users", "user_id", req.need("user_id"), "用户不存在");
			String tel = req.need("user_tel");
			String pwd = Db.encrypt(Db.encrypt(req.need("login_pwd")));
			String mark = req.need("mark");
			if ("1".equals(mark) && !pwd.equals(user.optString("login_pwd"))) {
				throw new Reply.Fail(104, "登录密码错误");
			}
			checkCode(db, tel, CODE_BIND_TEL, req.need("verify_code"));
			if (!db.where("users", "login_name", tel).isEmpty()) {
				throw new Reply.Fail(103, "该手机号已被绑定");
			}
			user.put("login_name", tel);
			if ("0".equals(mark)) {
				user.put("login_pwd", pwd).put("is_set_pwd", "1");
			}
			return Reply.fail(Reply.SUCCESS, "绑定成功");
		});

		// The user center: the user and the counts of the user's orders by state (table orders).
		server.route("user/getusercenterinfo", req -> {
			JSONObject user = db.one("users", "user_id", req.need("user_id"), "用户不存在");
			JSONObject info = loginInfo(req, user);
			String[][] counts = {{"pending_payment_count", "1"}, {"pending_delivery_count", "2"},
					{"already_delivery_count", "3"}, {"pending_comment_count", "4"}, {"after_sale_count", "8"}};
			for (String[] count : counts) {
				int n = 0;
				for (JSONObject order : db.where("orders", "user_id", user.optString("user_id"))) {
					if (count[1].equals(order.optString("order_state"))) {
						n++;
					}
				}
				info.put(count[0], String.valueOf(n));
			}
			return Reply.ok(info);
		});

		// The platform's messages to a user (system news), 30 a page.
		server.route("system/systemlist", req -> {
			req.need("user_id");
			java.util.List<JSONObject> rows = new java.util.ArrayList<>();
			for (JSONObject news : db.where("system_news", "user_id", req.str("user_id"))) {
				String page = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + news.optString("title") + "</h3><p>"
						+ news.optString("content") + "</p></body></html>";
				rows.add(SystemRoutes.copy(news, "info_id", "title", "content", "add_time", "is_read")
						.put("type_img", SystemRoutes.image(req, news.optString("type_img")))
						.put("info_url", req.server.saveFile("news_" + news.optString("info_id") + ".html",
								page.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
			}
			return Reply.page(rows, req);
		});

		server.route("system/updatesystemstate", req -> {
			news(db, req).put("is_read", "1");
			return Reply.ok();
		});

		server.route("system/delsinglesystemusermsg", req -> {
			db.table("system_news").remove(news(db, req));
			return Reply.fail(Reply.SUCCESS, "删除成功");
		});

		server.route("system/emptysystemusermsg", req -> {
			db.table("system_news").removeAll(db.where("system_news", "user_id", req.need("user_id")));
			return Reply.fail(Reply.SUCCESS, "已清空");
		});
	}

	/** The user's message named by info_id. */
	private static JSONObject news(Db db, Req req) {
		for (JSONObject news : db.where("system_news", "info_id", req.need("info_id"))) {
			if (news.optString("user_id").equals(req.need("user_id"))) {
				return news;
			}
		}
		throw new Reply.Fail(102, "消息不存在");
	}

	/** What a login answers and the app keeps: the user without the password. */
	private static JSONObject loginInfo(Req req, JSONObject user) throws org.json.JSONException {
		return SystemRoutes.copy(user, "user_id", "login_name", "nick_name", "user_level", "is_set_pwd", "birthday",
				"recommend_energy", "partner_province", "branch_company_province")
				.put("head_img", SystemRoutes.image(req, user.optString("head_img")));
	}

	private static JSONObject newUser(String nickName, String headImg) throws org.json.JSONException {
		return new JSONObject().put("login_name", "").put("login_pwd", "").put("nick_name", nickName)
				.put("head_img", headImg).put("sex", "2").put("birthday", "").put("user_level", "1")
				.put("is_set_pwd", "0").put("recommend_energy", "0").put("qq_code", "").put("wei_xin_code", "")
				.put("wei_bo_code", "").put("partner_province", "").put("branch_company_province", "");
	}

	/** WeChat's web API's answer to a bad request. */
	private static JSONObject weixinError(int code, String msg) throws org.json.JSONException {
		return new JSONObject().put("errcode", code).put("errmsg", msg);
	}

	private static String codeField(String loginType) {
		switch (loginType) {
		case "1":
			return "wei_xin_code";
		case "2":
			return "qq_code";
		case "3":
			return "wei_bo_code";
		default:
			throw new Reply.Fail(101, "登录类型有误");
		}
	}

	/**
	 * Keeps a new six-digit code for the phone and purpose, in place of an SMS. A registered phone gets
	 * no code to register or to be bound again; the other purposes (the wallet's withdrawal "0" and pay
	 * password "2" among them) are for the user's own phone.
	 */
	private JSONObject sendCode(Db db, String tel, String operType) throws org.json.JSONException {
		if (!tel.matches("1\\d{10}")) {
			throw new Reply.Fail(101, "手机号格式不正确");
		}
		boolean registered = !db.where("users", "login_name", tel).isEmpty();
		if (registered && (CODE_REGIST.equals(operType) || CODE_BIND_TEL.equals(operType))) {
			throw new Reply.Fail(103, "该手机号已注册");
		}
		if (!registered && CODE_FIND_PWD.equals(operType)) {
			throw new Reply.Fail(103, "该手机号未注册");
		}
		for (JSONObject old : db.where("verify_codes", "user_tel", tel)) {
			if (operType.equals(old.optString("oper_type"))) {
				db.table("verify_codes").remove(old);
			}
		}
		String code = String.format("%06d", random.nextInt(1000000));
		db.table("verify_codes").add(new JSONObject().put("user_tel", tel).put("oper_type", operType)
				.put("verify_code", code));
		return Reply.fail(Reply.SUCCESS, "验证码已发送");
	}

	/** The code kept for the phone and purpose must match; it is used up. */
	private static void checkCode(Db db, String tel, String operType, String code) {
		for (JSONObject row : db.where("verify_codes", "user_tel", tel)) {
			if (operType.equals(row.optString("oper_type")) && code.equals(row.optString("verify_code"))) {
				db.table("verify_codes").remove(row);
				return;
			}
		}
		throw new Reply.Fail(105, "验证码错误");
	}
}
