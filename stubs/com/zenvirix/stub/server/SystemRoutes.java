/*
 * Part of the app's server stand-in (see StubServer): the start of the app. The start page
 * (home/startpageinfo), the home page's banner, modules and recommended goods (goods/goodsindex),
 * the version check (system/checksoftversion) with the file it names, and the crash report
 * (projectbugadd). Seeded from stubs/server-data-SystemRoutes.json.
 */
package com.zenvirix.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class SystemRoutes implements StubServer.RouteSet {

	@Override
	public void register(final StubServer server) {
		final Db db = server.db();

		// The newest start page; its address and time are encoded as the app's decode expects.
		server.route("home/startpageinfo", req -> {
			List<JSONObject> pages = db.table("start_pages");
			if (pages.isEmpty()) {
				return Reply.fail(Reply.NO_DATA, "暂无启动页");
			}
			JSONObject page = pages.get(pages.size() - 1);
			return Reply.ok(new JSONObject()
					.put("start_page", Db.encode(image(req, page.optString("img"))))
					.put("timestamp", Db.encode(page.optString("timestamp"))));
		});

		server.route("goods/goodsindex", req -> {
			JSONArray adverts = new JSONArray();
			for (JSONObject ad : db.table("adverts")) {
				String img = image(req, ad.optString("img"));
				adverts.put(copy(ad, "advert_id", "advert_title", "advert_type", "key_id", "link_url")
						.put("thumb_img", img).put("big_img", img).put("source_img", img));
			}
			JSONArray modules = new JSONArray();
			for (JSONObject module : db.table("modules")) {
				modules.put(copy(module, "module_id", "module_name").put("module_img", image(req, module.optString("img"))));
			}
			JSONArray goods = new JSONArray();
			for (JSONObject item : db.table("index_goods")) {
				goods.put(copy(item, "goods_id", "goods_name", "member_price", "is_special", "user_count")
						.put("thumb_img", image(req, item.optString("img"))));
			}
			return Reply.ok(new JSONObject().put("advert_list", adverts).put("module_list", modules)
					.put("goods_list", goods));
		});

		// The newest version of the asked category; its file is served under files/.
		server.route("system/checksoftversion", req -> {
			List<JSONObject> versions = db.where("versions", "category", req.need("category"));
			if (versions.isEmpty()) {
				return Reply.fail(Reply.NO_DATA, "暂无版本信息");
			}
			JSONObject version = versions.get(versions.size() - 1);
			String file = version.optString("file");
			String url = server.saveFile(file, version.optString("file_text").getBytes(StandardCharsets.UTF_8));
			return Reply.ok(copy(version, "version_num", "version_name", "update_content", "update_time", "is_must_update")
					.put("itunes_url", url));
		});

		server.route("projectbugadd", req -> {
			JSONObject report = new JSONObject().put("project_id", req.need("project_id"))
					.put("error", req.need("error")).put("phone_makers", req.str("phone_makers"))
					.put("phone_model", req.str("phone_model"));
			db.insert("bug_reports", "bug_id", report);
			return Reply.ok();
		});
	}

	/** An image of the data: a colour name becomes the address of its placeholder; an address stays. */
	static String image(Req req, String img) {
		if (img.isEmpty() || img.startsWith("http")) {
			return img;
		}
		return req.server.imageUrl(img);
	}

	static JSONObject copy(JSONObject row, String... fields) throws org.json.JSONException {
		JSONObject out = new JSONObject();
		for (String field : fields) {
			out.put(field, row.optString(field));
		}
		return out;
	}
}
