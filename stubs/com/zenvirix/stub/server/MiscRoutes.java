/*
 * Part of the app's server stand-in (see StubServer): coupons (the user's coupons by state, their
 * counts, delete; the table user_coupons, whose usable ones ShopRoutes offers and redeems for an
 * order), red packets (the list with their start and end countdowns, grabbing one turns its coupons
 * into the user's), the goods quality check, the
 * setting and help pages (their addresses, and the pages served under files/) and the unread news
 * count. Seeded from stubs/server-data-MiscRoutes.json; a red packet's start_in and end_in are
 * seconds from the server's start.
 */
package com.zenvirix.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MiscRoutes implements StubServer.RouteSet {

	/** Coupon states: 1 unused, 2 used, 3 expired. */
	static final String UNUSED = "1";

	@Override
	public void register(final StubServer server) {
		final Db db = server.db();
		long now = System.currentTimeMillis() / 1000;
		for (JSONObject red : db.table("red_packets")) {
			try {
				red.put("start_time", now + red.optLong("start_in")).put("end_time", now + red.optLong("end_in"));
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}

		server.route("user/getusercouponlist", req -> {
			String state = req.need("state");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject coupon : coupons(db, req.need("user_id"))) {
				if (state.equals(coupon.optString("state"))) {
					rows.add(coupon(coupon));
				}
			}
			return Reply.page(rows, req);
		});

		server.route("user/getcouponcount", req -> {
			int[] counts = new int[4];
			for (JSONObject coupon : coupons(db, req.need("user_id"))) {
				counts[Math.max(0, Math.min(3, coupon.optInt("state")))]++;
			}
			return Reply.ok(new JSONObject().put("un_used_count", String.valueOf(counts[1]))
					.put("used_num", String.valueOf(counts[2])).put("expired", String.valueOf(counts[3])));
		});

		server.route("user/delusercouponinfo", req -> {
			String couponId = req.need("coupon_id");
			for (JSONObject coupon : coupons(db, req.need("user_id"))) {
				if (couponId.equals(coupon.optString("coupon_id"))) {
					db.table("user_coupons").remove(coupon);
					return Reply.ok().put("msg", "删除成功");
				}
			}
			throw new Reply.Fail(102, "优惠券不存在");
		});

		// sec: seconds until the start (negative once started); end_sec: seconds since the end
		// (negative until then). user_id "0" is a guest.
		server.route("red/redlist", req -> {
			String userId = req.need("user_id");
			long time = System.currentTimeMillis() / 1000;
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject red : db.table("red_packets")) {
				boolean ended = time >= red.optLong("end_time") || red.optInt("left_num") <= 0;
				rows.add(new JSONObject().put("red_id", red.optString("red_id"))
						.put("sec", String.valueOf(red.optLong("start_time") - time))
						.put("end_sec", String.valueOf(time - red.optLong("end_time")))
						.put("is_end", ended ? "1" : "0")
						.put("is_receive", received(db, red, userId) ? "1" : "0"));
			}
			return Reply.page(rows, req);
		});

		// Grabbing gives the user the packet's coupons, unused, valid for its days; they come back.
		server.route("red/addredreceiveinfo", req -> {
			String userId = req.need("user_id");
			db.one("users", "user_id", userId, "用户不存在");
			JSONObject red = db.one("red_packets", "red_id", req.need("red_id"), "红包不存在");
			long time = System.currentTimeMillis() / 1000;
			if (time < red.optLong("start_time")) {
				throw new Reply.Fail(103, "红包还未开抢");
			}
			if (time >= red.optLong("end_time") || red.optInt("left_num") <= 0) {
				throw new Reply.Fail(104, "红包已抢光");
			}
			if (received(db, red, userId)) {
				throw new Reply.Fail(105, "您已经领取过该红包");
			}
			red.put("left_num", red.optInt("left_num") - 1);
			db.insert("red_receives", "receive_id", new JSONObject().put("red_id", red.optString("red_id"))
					.put("user_id", userId));
			String endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date((time + red.optLong("valid_days") * 86400) * 1000));
			JSONArray got = new JSONArray();
			for (JSONObject kind : db.where("red_coupons", "red_id", red.optString("red_id"))) {
				JSONObject coupon = new JSONObject().put("user_id", userId).put("state", UNUSED).put("end_time", endTime);
				for (String field : new String[] {"coupon_name", "coupon_amount", "use_limit_fees", "coupon_class", "discount", "type"}) {
					coupon.put(field, kind.optString(field));
				}
				got.put(coupon(db.insert("user_coupons", "coupon_id", coupon)));
			}
			return Reply.ok(got).put("msg", "领取成功");
		});

		// A goods item is genuine when its number is on record; 101 when it is not.
		server.route("goods/checkisquality", req -> {
			List<JSONObject> goods = db.where("quality_goods", "goods_no", req.need("goods_no").trim());
			if (goods.isEmpty()) {
				return Reply.fail(Reply.NO_DATA, "未查询到该商品");
			}
			JSONObject item = goods.get(0);
			return Reply.ok(SystemRoutes.copy(item, "goods_id", "goods_name", "member_price")
					.put("thumb_img", req.server.imageUrl(item.optString("img"))));
		});

		// A setting page: the page is served under files/ and its address comes encoded.
		server.route("system/getsetinfourl", req -> {
			JSONObject set = db.one("set_pages", "set_id", req.need("set_id"), "该设置不存在");
			String url = server.saveFile("set_" + set.optString("set_id") + ".html", page(set));
			return Reply.ok(new JSONObject().put("link_url", Db.encode(url)));
		});

		// A help page (registration agreement, invoice notes, ...): served like a setting page.
		server.route("system/gethelperinfo", req -> {
			JSONObject helper = db.one("help_pages", "helper_id", req.need("helper_id"), "该帮助不存在");
			String url = server.saveFile("help_" + helper.optString("helper_id") + ".html", page(helper));
			return Reply.ok(new JSONObject().put("link_url", Db.encode(url)));
		});

		server.route("system/getsystemnotreadcount", req -> {
			int count = 0;
			for (JSONObject news : db.where("system_news", "user_id", req.need("user_id"))) {
				if (!"1".equals(news.optString("is_read"))) {
					count++;
				}
			}
			return Reply.ok(new JSONObject().put("count", String.valueOf(count)));
		});
	}

	/** A page of the row's title and content. */
	private static byte[] page(JSONObject row) {
		return ("<html><head><meta charset=\"utf-8\"><title>" + row.optString("title") + "</title></head><body>"
				+ row.optString("content") + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	private static List<JSONObject> coupons(Db db, String userId) {
		return db.where("user_coupons", "user_id", userId);
	}

	private static JSONObject coupon(JSONObject row) throws org.json.JSONException {
		return SystemRoutes.copy(row, "coupon_id", "coupon_name", "coupon_amount", "use_limit_fees", "coupon_class",
				"discount", "type", "end_time");
	}

	private static boolean received(Db db, JSONObject red, String userId) {
		for (JSONObject receive : db.where("red_receives", "red_id", red.optString("red_id"))) {
			if (receive.optString("user_id").equals(userId)) {
				return true;
			}
		}
		return false;
	}
}
