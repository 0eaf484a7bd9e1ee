/*
 * Part of the app's server stand-in (see StubServer): the stores (user/* paths of the app's
 * MerchantApi and the store requests of ApiRequests, and healthy/getalluserlist, the user search
 * of MerchantApi). Merchant applications with their fee, the manager home, activities, members and
 * their memos, sign-ins (a member's QR code holds the member's user id), managers (directors) and
 * their diaries, and winners. Seeded from stubs/server-data-StoreRoutes.json: dates there are given
 * as days from today (start_day, end_day, sign_day, add_day) and become dates when the server
 * starts.
 */
package com.zenvirix.stub.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public class StoreRoutes implements StubServer.RouteSet {

	private static final String DAY = "yyyy-MM-dd";

	@Override
	public void register(final StubServer server) {
		final Db db = server.db();
		datesFromOffsets(db);

		server.route("user/getmerchantapplyfees", req -> Reply.ok(new JSONObject()
				.put("merchant_apply_fees", Db.encode(settings(db).optString("merchant_apply_fees")))));

		// A free store opens at once; one with a fee waits for its order to be paid (state 0).
		server.route("user/addmerchantapplyinfo", req -> {
			user(db, req.need("user_id"));
			String fee = settings(db).optString("merchant_apply_fees");
			JSONObject merchant = new JSONObject().put("user_id", req.need("user_id"))
					.put("merchant_name", req.need("merchant_name")).put("merchant_address", req.str("merchant_address"))
					.put("merchant_floor_area", req.str("merchant_floor_area")).put("opening_date", req.str("opening_date"))
					.put("worker_name", req.str("worker_name")).put("manager_name", req.str("manager_name"))
					.put("state", Double.parseDouble(fee) == 0 ? "1" : "0");
			db.insert("merchants", "merchant_id", merchant);
			String orderSn = "M" + System.currentTimeMillis() + merchant.optString("merchant_id");
			merchant.put("order_sn", orderSn);
			return answer("申请已提交", new JSONObject().put("order_sn", Db.encode(orderSn))
					.put("order_total_fees", Db.encode(fee)));
		});

		server.route("user/merchanthome", req -> {
			user(db, req.need("user_id"));
			String guide = settings(db).optString("guide_html");
			return Reply.ok(new JSONObject().put("guide_url",
					req.server.saveFile("store_guide.html", guide.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
		});

		// mark 0: the stores that the user runs or manages; mark 1: every open store (to sign in at).
		server.route("user/merchantapplylist", req -> {
			String userId = req.need("user_id");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject merchant : db.where("merchants", "state", "1")) {
				String merchantId = merchant.optString("merchant_id");
				boolean boss = userId.equals(merchant.optString("user_id"));
				if ("0".equals(req.str("mark")) && !boss && director(db, merchantId, userId) == null) {
					continue;
				}
				rows.add(copy(merchant, "merchant_id", "merchant_name").put("is_boss", boss ? "1" : "0")
						.put("sign_count", String.valueOf(signs(db, merchantId, null, today()).size())));
			}
			return Reply.page(rows, req);
		});

		server.route("user/delmerchantapplyinfo", req -> {
			JSONObject merchant = merchant(db, req.need("merchant_id"));
			if (!merchant.optString("user_id").equals(req.need("user_id"))) {
				throw new Reply.Fail(105, "只有店主可以删除店铺");
			}
			db.table("merchants").remove(merchant);
			return Reply.fail(Reply.SUCCESS, "删除成功");
		});

		// activity_state 1: running or to come (ends today or later); 0: ended.
		server.route("user/merchantactivitylist", req -> {
			merchant(db, req.need("merchant_id"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject activity : db.where("activities", "merchant_id", req.need("merchant_id"))) {
				boolean running = activity.optString("end_time").compareTo(today()) >= 0;
				if (running == "1".equals(req.str("activity_state"))) {
					rows.add(activity(activity));
				}
			}
			return Reply.page(rows, req);
		});

		server.route("user/addmerchantactivityinfo", req -> {
			JSONObject merchant = merchant(db, req.need("merchant_id"));
			if (!merchant.optString("user_id").equals(req.need("user_id"))) {
				throw new Reply.Fail(105, "只有店主可以添加活动");
			}
			String start = req.need("start_time");
			String end = req.need("end_time");
			if (start.compareTo(end) > 0) {
				throw new Reply.Fail(106, "结束时间不能早于开始时间");
			}
			db.insert("activities", "activity_id", new JSONObject().put("merchant_id", merchant.optString("merchant_id"))
					.put("activity_title", req.need("activity_title")).put("reward_type", req.need("reward_type"))
					.put("reward_name", req.need("reward_name")).put("cash_amount", req.str("cash_amount"))
					.put("start_time", start).put("end_time", end));
			return Reply.fail(Reply.SUCCESS, "活动添加成功");
		});

		server.route("user/delmerchantactivityinfo", req -> {
			db.table("activities").remove(db.one("activities", "activity_id", req.need("activity_id"), "活动不存在"));
			return Reply.fail(Reply.SUCCESS, "活动已删除");
		});

		server.route("user/activitywinningrecordlist", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject win : db.where("winning_records", "activity_id", req.need("activity_id"))) {
				JSONObject user = db.where("users", "user_id", win.optString("user_id")).isEmpty() ? new JSONObject()
						: db.where("users", "user_id", win.optString("user_id")).get(0);
				JSONObject member = member(db, win.optString("merchant_id"), win.optString("user_id"));
				rows.add(new JSONObject().put("user_id", win.optString("user_id"))
						.put("name", member != null ? member.optString("name") : user.optString("nick_name"))
						.put("tel", user.optString("login_name")).put("head_img", user.optString("head_img"))
						.put("add_time", win.optString("add_time")));
			}
			return Reply.page(rows, req);
		});

		// The user's wins at the store.
		server.route("user/winningrecordlist", req -> {
			String userId = req.need("user_id");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject win : db.where("winning_records", "merchant_id", req.need("merchant_id"))) {
				List<JSONObject> activity = db.where("activities", "activity_id", win.optString("activity_id"));
				if (userId.equals(win.optString("user_id")) && !activity.isEmpty()) {
					rows.add(copy(activity.get(0), "activity_title", "reward_name", "start_time", "end_time"));
				}
			}
			return Reply.page(rows, req);
		});

		server.route("user/directorlist", req -> {
			merchant(db, req.need("merchant_id"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject director : db.where("directors", "merchant_id", req.need("merchant_id"))) {
				rows.add(copy(director, "director_id", "memo").put("head_img", user(db, director.optString("user_id"))
						.optString("head_img")));
			}
			return Reply.page(rows, req);
		});

		// user_id_str: the ids of the users made managers, joined by commas.
		server.route("user/adddirectorinfo", req -> {
			JSONObject merchant = merchant(db, req.need("merchant_id"));
			for (String userId : req.need("user_id_str").split(",")) {
				JSONObject user = user(db, userId.trim());
				if (director(db, merchant.optString("merchant_id"), userId.trim()) != null) {
					throw new Reply.Fail(103, "该用户已是店铺的管理人员");
				}
				db.insert("directors", "director_id", new JSONObject().put("merchant_id", merchant.optString("merchant_id"))
						.put("user_id", userId.trim()).put("memo", user.optString("nick_name")));
			}
			return Reply.fail(Reply.SUCCESS, "授权成功");
		});

		server.route("user/editdirectorinfo", req -> {
			db.one("directors", "director_id", req.need("director_id"), "授权不存在").put("memo", req.need("memo"));
			return Reply.fail(Reply.SUCCESS, "备注已保存");
		});

		server.route("user/deldirectorinfo", req -> {
			db.table("directors").remove(db.one("directors", "director_id", req.need("director_id"), "授权不存在"));
			return Reply.fail(Reply.SUCCESS, "已取消授权");
		});

		server.route("healthy/getalluserlist", req -> {
			String key = req.str("key_words");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject user : db.table("users")) {
				if (user.optString("nick_name").contains(key) || user.optString("login_name").contains(key)) {
					rows.add(copy(user, "user_id", "nick_name", "head_img", "login_name"));
				}
			}
			return Reply.page(rows, req);
		});

		// The sign-in QR code of the user (its text is the user id), with the member's memo at the store.
		server.route("user/signuserinfo", req -> {
			JSONObject user = user(db, req.need("user_id"));
			JSONObject member = member(db, req.str("merchant_id"), user.optString("user_id"));
			JSONObject info = copy(user, "nick_name", "head_img", "sex", "birthday");
			if (member != null) {
				info.put("member_name", member.optString("name")).put("birthday", member.optString("birthday"));
			}
			return Reply.ok(info.put("qr_code", req.server.saveFile("sign_qr_" + user.optString("user_id") + ".png",
					qrCode(user.optString("user_id")))));
		});

		// A staff member scanned a member's QR code: the member signs in at the store, once a day.
		server.route("user/addsignrecordinfo", req -> {
			JSONObject merchant = merchant(db, req.need("merchant_id"));
			String merchantId = merchant.optString("merchant_id");
			JSONObject user = db.where("users", "user_id", req.need("user_id_str")).isEmpty() ? null
					: db.where("users", "user_id", req.need("user_id_str")).get(0);
			if (user == null) {
				throw new Reply.Fail(102, "无效的签到二维码");
			}
			String userId = user.optString("user_id");
			if (!signs(db, merchantId, userId, today()).isEmpty()) {
				throw new Reply.Fail(103, "该会员今日已签到");
			}
			if (member(db, merchantId, userId) == null) {
				db.table("members").add(new JSONObject().put("merchant_id", merchantId).put("user_id", userId)
						.put("name", user.optString("nick_name")).put("gender", user.optString("sex"))
						.put("birthday", user.optString("birthday")).put("memo", ""));
			}
			db.insert("sign_records", "sign_id", new JSONObject().put("merchant_id", merchantId).put("user_id", userId)
					.put("sign_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return Reply.fail(Reply.SUCCESS, user.optString("nick_name") + "签到成功");
		});

		// One page of the store's members, with the sign-in counts of the store.
		server.route("user/merchantmemberlist", req -> {
			JSONObject merchant = merchant(db, req.need("merchant_id"));
			String merchantId = merchant.optString("merchant_id");
			JSONArray members = new JSONArray();
			JSONArray page = Reply.pageOf(db.where("members", "merchant_id", merchantId), req);
			for (int i = 0; i < page.length(); i++) {
				JSONObject member = page.getJSONObject(i);
				members.put(copy(member, "user_id", "name")
						.put("head_img", user(db, member.optString("user_id")).optString("head_img")));
			}
			return Reply.ok(new JSONObject()
					.put("total_signed_count", String.valueOf(db.where("sign_records", "merchant_id", merchantId).size()))
					.put("last_day_singed_count", String.valueOf(signs(db, merchantId, null, day(-1)).size()))
					.put("today_signed_count", String.valueOf(signs(db, merchantId, null, today()).size()))
					.put("business_days", String.valueOf(businessDays(merchant.optString("opening_date"))))
					.put("member_list", members));
		});

		server.route("user/merchantmemberinfo", req -> {
			JSONObject member = member(db, req.need("merchant_id"), req.need("user_id"));
			if (member == null) {
				throw new Reply.Fail(102, "该用户不是店铺的会员");
			}
			return Reply.ok(copy(member, "name", "gender", "birthday", "memo"));
		});

		server.route("user/editmerchantmemberinfo", req -> {
			JSONObject member = member(db, req.need("merchant_id"), req.need("user_id"));
			if (member == null) {
				throw new Reply.Fail(102, "该用户不是店铺的会员");
			}
			member.put("name", req.need("name")).put("gender", req.need("gender")).put("birthday", req.need("birthday"))
					.put("memo", req.str("memo"));
			return Reply.fail(Reply.SUCCESS, "备注已保存");
		});

		// sign_time: the first moment of the month shown ("yyyy-MM-01 00:00:00").
		server.route("user/signrecordlist", req -> {
			JSONObject merchant = merchant(db, req.need("merchant_id"));
			String merchantId = merchant.optString("merchant_id");
			String userId = req.need("user_id");
			String month = req.need("sign_time").substring(0, 7);
			JSONArray signList = new JSONArray();
			List<JSONObject> all = signs(db, merchantId, userId, null);
			for (JSONObject sign : all) {
				if (sign.optString("sign_time").startsWith(month)) {
					signList.put(copy(sign, "sign_time"));
				}
			}
			JSONArray activities = new JSONArray();
			for (JSONObject activity : db.where("activities", "merchant_id", merchantId)) {
				if (activity.optString("start_time").substring(0, 7).compareTo(month) <= 0
						&& activity.optString("end_time").substring(0, 7).compareTo(month) >= 0) {
					activities.put(activity(activity));
				}
			}
			int running = 0;
			for (int back = signs(db, merchantId, userId, today()).isEmpty() ? -1 : 0;
					!signs(db, merchantId, userId, day(back)).isEmpty(); back--) {
				running++;
			}
			return Reply.ok(new JSONObject().put("sign_total_num", String.valueOf(all.size()))
					.put("sign_month_num", String.valueOf(running))
					.put("today_is_sign", signs(db, merchantId, userId, today()).isEmpty() ? "0" : "1")
					.put("sign_list", signList).put("activity_list", activities));
		});

		// diary_id 0 adds a diary, another id edits that one.
		server.route("user/adddirectordiaryinfo", req -> {
			JSONObject merchant = merchant(db, req.need("merchant_id"));
			String content = req.need("diary_content");
			if ("0".equals(req.need("diary_id"))) {
				user(db, req.need("user_id"));
				db.insert("diaries", "diary_id", new JSONObject().put("merchant_id", merchant.optString("merchant_id"))
						.put("user_id", req.need("user_id")).put("diary_content", content)
						.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
				return Reply.fail(Reply.SUCCESS, "日志已添加");
			}
			db.one("diaries", "diary_id", req.need("diary_id"), "日志不存在").put("diary_content", content);
			return Reply.fail(Reply.SUCCESS, "日志已修改");
		});

		server.route("user/directordiarylist", req -> {
			merchant(db, req.need("merchant_id"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject diary : db.where("diaries", "merchant_id", req.need("merchant_id"))) {
				JSONObject user = user(db, diary.optString("user_id"));
				rows.add(copy(diary, "diary_id", "diary_content", "add_time")
						.put("director_name", user.optString("nick_name")).put("head_img", user.optString("head_img")));
			}
			Collections.reverse(rows);
			return Reply.page(rows, req);
		});

		server.route("user/directordiaryinfo", req -> Reply.ok(new JSONObject().put("diary_content",
				Db.encode(db.one("diaries", "diary_id", req.need("diary_id"), "日志不存在").optString("diary_content")))));
	}

	/** A success answer with its own message and a result. */
	private static JSONObject answer(String msg, Object result) throws org.json.JSONException {
		return Reply.ok(result).put("msg", msg);
	}

	private static JSONObject settings(Db db) {
		return db.table("merchant_settings").get(0);
	}

	private static JSONObject user(Db db, String userId) {
		return db.one("users", "user_id", userId, "用户不存在");
	}

	private static JSONObject merchant(Db db, String merchantId) {
		return db.one("merchants", "merchant_id", merchantId, "店铺不存在");
	}

	private static JSONObject director(Db db, String merchantId, String userId) {
		for (JSONObject director : db.where("directors", "merchant_id", merchantId)) {
			if (director.optString("user_id").equals(userId)) {
				return director;
			}
		}
		return null;
	}

	private static JSONObject member(Db db, String merchantId, String userId) {
		for (JSONObject member : db.where("members", "merchant_id", merchantId)) {
			if (member.optString("user_id").equals(userId)) {
				return member;
			}
		}
		return null;
	}

	/** The sign-ins at the store, of one user (null: anyone), on one day (null: any day). */
	private static List<JSONObject> signs(Db db, String merchantId, String userId, String day) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject sign : db.where("sign_records", "merchant_id", merchantId)) {
			if ((userId == null || userId.equals(sign.optString("user_id")))
					&& (day == null || sign.optString("sign_time").startsWith(day))) {
				rows.add(sign);
			}
		}
		return rows;
	}

	private static JSONObject activity(JSONObject activity) throws org.json.JSONException {
		return copy(activity, "activity_id", "activity_title", "reward_type", "reward_name", "cash_amount", "start_time",
				"end_time").put("activity_time", activity.optString("start_time") + " 至 " + activity.optString("end_time"));
	}

	private static JSONObject copy(JSONObject row, String... fields) throws org.json.JSONException {
		JSONObject out = new JSONObject();
		for (String field : fields) {
			out.put(field, row.optString(field));
		}
		return out;
	}

	private static String today() {
		return day(0);
	}

	/** The day so many days from today, as yyyy-MM-dd. */
	private static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(DAY).format(calendar.getTime());
	}

	private static long businessDays(String openingDate) {
		try {
			long days = (new SimpleDateFormat(DAY).parse(today()).getTime()
					- new SimpleDateFormat(DAY).parse(openingDate).getTime()) / (24L * 3600 * 1000);
			return Math.max(0, days) + 1;
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	/** Seed rows give their dates as days from today: start_day, end_day, sign_day, add_day, opening_day. */
	private static void datesFromOffsets(Db db) {
		try {
			for (JSONObject row : db.table("activities")) {
				if (row.has("start_day")) {
					row.put("start_time", day(row.getInt("start_day"))).put("end_time", day(row.getInt("end_day")));
				}
			}
			for (JSONObject row : db.table("sign_records")) {
				if (row.has("sign_day")) {
					row.put("sign_time", day(row.getInt("sign_day")) + " 09:30:00");
				}
			}
			for (String table : new String[]{"winning_records", "diaries"}) {
				for (JSONObject row : db.table(table)) {
					if (row.has("add_day")) {
						row.put("add_time", day(row.getInt("add_day")) + " 18:00");
					}
				}
			}
			for (JSONObject row : db.table("merchants")) {
				if (row.has("opening_day")) {
					row.put("opening_date", day(row.getInt("opening_day")));
				}
			}
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A PNG of the QR code of the text, black on white. */
	static byte[] qrCode(String text) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < matrix.getWidth(); x++) {
			for (int y = 0; y < matrix.getHeight(); y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
