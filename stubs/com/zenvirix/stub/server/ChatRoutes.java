/*
 * Part of the app's server stand-in (see StubServer): the customer-service paths (the answering
 * robot and the users' messages) and the push client id of each user. Seeded from
 * stubs/server-data-ChatRoutes.json.
 */
package com.zenvirix.stub.server;

import org.json.JSONObject;

import java.util.List;

public class ChatRoutes implements StubServer.RouteSet {

	@Override
	public void register(final StubServer server) {
		final Db db = server.db();

		// 在线客服: the first answer whose keyword the question holds; none: the robot's fallback,
		// is_matching 0, with the staff account the app offers to chat with.
		server.route("system/customerservice", req -> {
			String ask = req.need("ask_words");
			JSONObject staff = db.table("customer_service_staff").get(0);
			JSONObject answer = new JSONObject();
			answer.put("waiter_img", server.imageUrl(staff.getString("waiter_color")));
			answer.put("user_id", staff.getString("user_id"));
			answer.put("nick_name", staff.getString("nick_name"));
			answer.put("is_matching", "0");
			answer.put("answers_content", staff.getString("fallback"));
			for (JSONObject row : db.table("customer_service_answers")) {
				if (ask.contains(row.getString("keyword"))) {
					answer.put("is_matching", "1");
					answer.put("answers_content", row.getString("answers_content"));
					break;
				}
			}
			return Reply.ok(answer);
		});

		// 留言: text, and a picture when the "ask" part came; an empty picture part answers 103.
		server.route("system/adduseraskinfo", req -> {
			JSONObject row = new JSONObject();
			row.put("ask_words", req.need("ask_words"));
			row.put("user_id", req.need("user_id"));
			if (req.files.containsKey("ask")) {
				byte[] image = req.files.get("ask");
				if (image.length == 0) {
					return Reply.fail(103, "图片上传失败");
				}
				row.put("ask_img", server.saveFile("ask_" + System.nanoTime() + ".jpg", image));
			}
			db.insert("user_asks", "ask_id", row);
			return Reply.ok();
		});

		// the push client id of a user (reported again on each new id and on a forced logout)
		server.route("user/editclientid", req -> {
			String userId = req.need("user_id");
			String clientId = req.need("client_id");
			List<JSONObject> rows = db.where("client_ids", "user_id", userId);
			JSONObject row = rows.isEmpty() ? db.insert("client_ids", "id", new JSONObject().put("user_id", userId)) : rows.get(0);
			row.put("client_id", clientId);
			return Reply.ok();
		});
	}
}
