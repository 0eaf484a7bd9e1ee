/*
 * Part of the app's server stand-in (see StubServer): the health paths. Steps and sleep come one row
 * a user a day (the watch's latest upload of that day wins); heart rate, blood pressure and blood
 * oxygen one row a measurement; family sharing one row a share (user_id shares with puser_id).
 * Seeded from stubs/server-data-HealthRoutes.json. Bars the app draws take these numbers as pixels.
 */
package com.zenvirix.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HealthRoutes implements StubServer.RouteSet {

	/** The app's fixed daily target. */
	private static final int TARGET_STEPS = 10000;

	@Override
	public void register(final StubServer server) {
		final Db db = server.db();

		server.route("healthy/editusermotioninfo", req -> {
			String userId = req.need("user_id");
			String time = req.need("update_time");
			JSONObject row = day(db, "user_motions", userId, time);
			row.put("update_time", time);
			row.put("week_day", req.str("week_day"));
			row.put("step_number", req.need("step_number"));
			row.put("calorie", req.str("calorie"));
			row.put("motion_distance", req.str("motion_distance"));
			return Reply.ok();
		});

		server.route("healthy/usermotioninfo", req -> {
			String userId = req.need("user_id");
			Calendar search = date(req.need("search_time"));
			JSONObject today = find(db, "user_motions", userId, search);
			if (today == null) {
				return Reply.fail(Reply.NO_DATA, "暂无运动数据");
			}
			int steps = today.optInt("step_number");
			JSONObject motion = new JSONObject(today.toString());
			motion.put("total_movement", String.valueOf(minutes(steps)));
			motion.put("met_min", String.valueOf(metMin(steps)));
			motion.put("target_percent", String.valueOf(steps * 100 / TARGET_STEPS));
			motion.put("user_percent", String.valueOf(beaten(db, userId, search, steps)));
			// the week (Sunday to Saturday) of the searched day
			JSONArray week = new JSONArray();
			int weekTotal = 0;
			Calendar day = (Calendar) search.clone();
			day.add(Calendar.DATE, 1 - day.get(Calendar.DAY_OF_WEEK));
			for (int i = 1; i <= 7; i++, day.add(Calendar.DATE, 1)) {
				JSONObject row = find(db, "user_motions", userId, day);
				if (row != null) {
					int met = metMin(row.optInt("step_number"));
					weekTotal += met;
					week.put(new JSONObject().put("week_day", String.valueOf(i)).put("met_min", String.valueOf(met)));
				}
			}
			motion.put("week_met_min", String.valueOf(weekTotal));
			JSONArray seven = new JSONArray();
			for (Calendar d : lastSevenDays(search)) {
				JSONObject row = find(db, "user_motions", userId, d);
				if (row != null) {
					seven.put(new JSONObject().put("update_time", format(d, "MM-dd"))
							.put("target_percent", String.valueOf(row.optInt("step_number") * 100 / TARGET_STEPS)));
				}
			}
			return Reply.ok(new JSONObject().put("user_motion", motion).put("week_metmin_list", week)
					.put("seven_percent_list", seven));
		});

		server.route("healthy/editusersleepinfo", req -> {
			String userId = req.need("user_id");
			String time = req.need("update_time");
			JSONObject row = day(db, "user_sleeps", userId, time);
			row.put("update_time", time);
			row.put("week_day", req.str("week_day"));
			row.put("sleep_times", req.need("sleep_times"));
			row.put("deep_sleep_times", req.str("deep_sleep_times"));
			row.put("shallow_sleep_times", req.str("shallow_sleep_times"));
			row.put("wakeup_times", req.str("wake_up_times"));
			row.put("sleep_list", new JSONArray(req.str("sleep_list").isEmpty() ? "[]" : req.str("sleep_list")));
			return Reply.ok();
		});

		server.route("healthy/usersleepinfo", req -> {
			String userId = req.need("user_id");
			Calendar search = date(req.need("search_time"));
			JSONObject row = find(db, "user_sleeps", userId, search);
			if (row == null) {
				return Reply.fail(Reply.NO_DATA, "暂无睡眠数据");
			}
			JSONObject sleep = new JSONObject(row.toString());
			sleep.remove("sleep_list");
			sleep.put("sleep_score", String.valueOf(Math.min(100, row.optInt("sleep_times") * 100 / 480)));
			JSONArray seven = new JSONArray();
			for (Calendar d : lastSevenDays(search)) {
				JSONObject r = find(db, "user_sleeps", userId, d);
				if (r != null) {
					// bar heights: a third of the minutes
					seven.put(new JSONObject().put("update_time", format(d, "MM-dd"))
							.put("total_percent", String.valueOf(r.optInt("sleep_times") / 3))
							.put("deep_percent", String.valueOf(r.optInt("deep_sleep_times") / 3)));
				}
			}
			return Reply.ok(new JSONObject().put("user_sleep", sleep).put("sleep_time_list", row.getJSONArray("sleep_list"))
					.put("seven_percent_list", seven));
		});

		server.route("healthy/usermotionlistmonth", req -> month(db, "user_motions", req));
		server.route("healthy/usersleeplistmonth", req -> month(db, "user_sleeps", req));

		server.route("healthy/heartratelist", req -> records(db, "heart_rates", "heart_rate_id", req));
		server.route("healthy/bloodpressurelist", req -> records(db, "blood_pressures", "record_id", req));
		server.route("healthy/bloodoxygenlist", req -> records(db, "blood_oxygens", "record_id", req));
		server.route("healthy/addheartrateinfo", req -> add(db, "heart_rates", "heart_rate_id", req,
				new JSONObject().put("heartbeat_num", req.need("heartbeat_num"))));
		server.route("healthy/addbloodpressureinfo", req -> add(db, "blood_pressures", "record_id", req,
				new JSONObject().put("max_blood_pressure", req.need("max_blood_pressure"))
						.put("min_blood_pressure", req.need("min_blood_pressure"))));
		server.route("healthy/addbloodoxygeninfo", req -> add(db, "blood_oxygens", "record_id", req,
				new JSONObject().put("blood_oxygen", req.need("blood_oxygen"))));

		// the latest of each kind; a kind with none answers an empty object
		server.route("healthy/healthyhomeinfo", req -> {
			String userId = req.need("user_id");
			JSONObject result = new JSONObject();
			JSONObject motion = latest(db, "user_motions", userId, "update_time");
			if (motion != null) {
				motion = new JSONObject(motion.toString());
				motion.put("total_movement", String.valueOf(minutes(motion.optInt("step_number"))));
				motion.put("target_number", String.valueOf(TARGET_STEPS));
			}
			result.put("user_motion", motion == null ? new JSONObject() : motion);
			JSONObject sleep = latest(db, "user_sleeps", userId, "update_time");
			result.put("user_sleep", sleep == null ? new JSONObject() : new JSONObject()
					.put("sleep_times", sleep.optString("sleep_times")).put("update_time", sleep.optString("update_time")));
			result.put("sleep_time_list", sleep == null ? new JSONArray() : sleep.getJSONArray("sleep_list"));
			JSONObject hr = latest(db, "heart_rates", userId, "add_time");
			result.put("heart_rate", hr == null ? new JSONObject() : new JSONObject()
					.put("heatbeat_num", hr.optString("heartbeat_num")).put("update_time", hr.optString("add_time")));
			JSONObject bp = latest(db, "blood_pressures", userId, "add_time");
			result.put("blood_pressure", bp == null ? new JSONObject() : new JSONObject(bp.toString())
					.put("update_time", bp.optString("add_time")));
			JSONObject bo = latest(db, "blood_oxygens", userId, "add_time");
			result.put("blood_oxygen", bo == null ? new JSONObject() : new JSONObject()
					.put("blood_oxygen", bo.optString("blood_oxygen")).put("update_time", bo.optString("add_time")));
			return Reply.ok(result);
		});

		// type 1: shared by me (my memo of them); type 2: shared with me (my memo of the sharer)
		server.route("healthy/healthysharelist", req -> {
			String userId = req.need("user_id");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject share : db.table("healthy_shares")) {
				boolean mine = share.getString("user_id").equals(userId);
				if (mine || share.getString("puser_id").equals(userId)) {
					JSONObject other = user(db, share.getString(mine ? "puser_id" : "user_id"));
					String memo = share.optString(mine ? "remarks" : "person_remarks");
					rows.add(new JSONObject().put("healthy_share_id", share.getString("healthy_share_id"))
							.put("type", mine ? "1" : "2").put("user_id", other.optString("user_id"))
							.put("head_img", other.optString("head_img"))
							.put("remarks", memo.isEmpty() ? other.optString("nick_name") : memo)
							.put("add_time", share.getString("add_time")));
				}
			}
			return rows.isEmpty() ? Reply.fail(Reply.NO_DATA, "暂无分享") : Reply.ok(new JSONArray(rows));
		});

		server.route("healthy/addhealthyshareinfo", req -> {
			String userId = req.need("user_id");
			String puserId = req.need("puser_id");
			if (userId.equals(puserId)) {
				return Reply.fail(103, "不能分享给自己");
			}
			user(db, puserId);
			for (JSONObject share : db.where("healthy_shares", "user_id", userId)) {
				if (share.getString("puser_id").equals(puserId)) {
					return Reply.fail(104, "已经分享给该用户");
				}
			}
			db.insert("healthy_shares", "healthy_share_id", new JSONObject().put("user_id", userId)
					.put("puser_id", puserId).put("remarks", req.str("remarks")).put("person_remarks", "")
					.put("add_time", now()));
			return done("分享成功");
		});

		server.route("healthy/edithealthyshareinfo", req -> {
			String userId = req.need("user_id");
			JSONObject share = db.one("healthy_shares", "healthy_share_id", req.need("healthy_share_id"), "分享不存在");
			String memo = req.need("person_remarks");
			if (share.getString("user_id").equals(userId)) {
				share.put("remarks", memo);
			} else if (share.getString("puser_id").equals(userId)) {
				share.put("person_remarks", memo);
			} else {
				return Reply.fail(102, "分享不存在");
			}
			return done("修改成功");
		});

		server.route("healthy/delhealthyshareinfo", req -> {
			JSONObject share = db.one("healthy_shares", "healthy_share_id", req.need("healthy_share_id"), "分享不存在");
			db.table("healthy_shares").remove(share);
			return done("已取消分享");
		});

		server.route("healthy/getalluserlist", req -> {
			String words = req.str("key_words");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject user : db.table("users")) {
				if (words.isEmpty() || user.optString("nick_name").contains(words)
						|| user.optString("login_name").contains(words)) {
					rows.add(new JSONObject().put("user_id", user.optString("user_id"))
							.put("nick_name", user.optString("nick_name")).put("head_img", user.optString("head_img")));
				}
			}
			return Reply.page(rows, req);
		});
	}

	/** Success with a message for the app to show. */
	private static JSONObject done(String msg) {
		return Reply.fail(Reply.SUCCESS, msg);
	}

	/** Minutes of walking for a step count, as the app reckons them (0.008 a step, rounded). */
	private static int minutes(int steps) {
		return (int) (steps * 0.008f + 0.5f);
	}

	/** MET-minutes of walking (3 MET). */
	private static int metMin(int steps) {
		return minutes(steps) * 3;
	}

	/** The share of the other users with fewer steps that day, in percent. */
	private static int beaten(Db db, String userId, Calendar day, int steps) throws Exception {
		int others = 0;
		int fewer = 0;
		for (JSONObject row : db.table("user_motions")) {
			if (!row.getString("user_id").equals(userId) && sameDay(row.getString("update_time"), day)) {
				others++;
				if (row.optInt("step_number") < steps) {
					fewer++;
				}
			}
		}
		return others == 0 ? 100 : fewer * 100 / others;
	}

	private static JSONObject month(Db db, String table, Req req) throws Exception {
		String userId = req.need("user_id");
		Calendar search = date(req.need("search_time"));
		JSONArray days = new JSONArray();
		for (JSONObject row : db.where(table, "user_id", userId)) {
			Calendar d = date(row.getString("update_time"));
			if (d.get(Calendar.YEAR) == search.get(Calendar.YEAR) && d.get(Calendar.MONTH) == search.get(Calendar.MONTH)) {
				days.put(new JSONObject().put("update_time", row.getString("update_time")));
			}
		}
		return days.length() == 0 ? Reply.fail(Reply.NO_DATA, "暂无数据") : Reply.ok(days);
	}

	/** A user's measurements, newest first, from record_id on (0: from the newest). */
	private static JSONObject records(Db db, String table, String idField, Req req) throws Exception {
		List<JSONObject> rows = new ArrayList<>(db.where(table, "user_id", req.need("user_id")));
		rows.sort((a, b) -> b.optInt(idField) - a.optInt(idField));
		int from = req.num("record_id", 0);
		if (from > 0) {
			rows.removeIf(row -> row.optInt(idField) > from);
		}
		return Reply.page(rows, req);
	}

	private static JSONObject add(Db db, String table, String idField, Req req, JSONObject row) throws Exception {
		row.put("user_id", req.need("user_id"));
		row.put("week_day", req.str("week_day"));
		row.put("add_time", now());
		db.insert(table, idField, row);
		return Reply.ok();
	}

	private static JSONObject latest(Db db, String table, String userId, String timeField) {
		JSONObject latest = null;
		for (JSONObject row : db.where(table, "user_id", userId)) {
			if (latest == null || row.optString(timeField).compareTo(latest.optString(timeField)) >= 0) {
				latest = row;
			}
		}
		return latest;
	}

	/** The row of that user and day (update_time's date), made when there is none. */
	private static JSONObject day(Db db, String table, String userId, String time) throws Exception {
		JSONObject row = find(db, table, userId, date(time));
		if (row == null) {
			row = new JSONObject().put("user_id", userId);
			db.table(table).add(row);
		}
		return row;
	}

	private static JSONObject find(Db db, String table, String userId, Calendar day) throws Exception {
		for (JSONObject row : db.where(table, "user_id", userId)) {
			if (sameDay(row.getString("update_time"), day)) {
				return row;
			}
		}
		return null;
	}

	private static JSONObject user(Db db, String userId) {
		return db.one("users", "user_id", userId, "用户不存在");
	}

	private static List<Calendar> lastSevenDays(Calendar search) {
		List<Calendar> days = new ArrayList<>();
		for (int i = 6; i >= 0; i--) {
			Calendar d = (Calendar) search.clone();
			d.add(Calendar.DATE, -i);
			days.add(d);
		}
		return days;
	}

	private static boolean sameDay(String time, Calendar day) {
		Calendar d = date(time);
		return d.get(Calendar.YEAR) == day.get(Calendar.YEAR) && d.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
	}

	/** The date of "yyyy-M-d", with or without leading zeros and a time after it. */
	private static Calendar date(String text) {
		String[] parts = text.trim().split("[- ]");
		if (parts.length < 3) {
			throw new Reply.Fail(101, "日期格式不对: " + text);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		try {
			calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		} catch (NumberFormatException e) {
			throw new Reply.Fail(101, "日期格式不对: " + text);
		}
		return calendar;
	}

	private static String format(Calendar day, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(day.getTime());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
