/*
 * Part of the app's server stand-in (see StubServer): the shop paths (goods/..., the address list and
 * the coupons usable for an order). Goods carry their gallery, specifications, stock rows and
 * parameters; carts, orders, comments, after-sale records and return logistics numbers are kept one row
 * each. Order states: 1 unpaid, 2 to send, 3 sent, 4 received, 5 commented, 6 cancelled, 7 deleted,
 * 8 after-sale applied, 9 return agreed, 10 returning, 11 refunded. Image fields hold a colour name
 * (img/<rrggbb>.png) and are answered as addresses. Energy exchange spends recommend_energy of the users
 * table (AccountRoutes). Seeded from stubs/server-data-ShopRoutes.json.
 */
package com.zenvirix.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ShopRoutes implements StubServer.RouteSet {

	private static final String[] STATE_NAMES = {"", "待付款", "待发货", "待收货", "交易成功", "已评价", "已取消", "已删除",
			"售后申请中", "同意退货", "退货中", "已退款"};
	private static final String FREIGHT = "0.00";
	private static final String RETURN_POST_FEES = "10.00";

	private StubServer server;
	private Db db;

	@Override
	public void register(final StubServer server) {
		this.server = server;
		this.db = server.db();

		// goods classes: class_id "0" is the first first-level class
		server.route("goods/goodsclasslist", req -> {
			List<JSONObject> first = db.where("goods_classes", "parent_id", "0");
			if (first.isEmpty()) {
				return Reply.fail(Reply.NO_DATA, "暂无分类");
			}
			String classId = req.str("class_id");
			if (classId.isEmpty() || "0".equals(classId)) {
				classId = first.get(0).getString("goods_class_id");
			}
			JSONArray seconds = new JSONArray();
			for (JSONObject second : db.where("goods_classes", "parent_id", classId)) {
				JSONArray thirds = new JSONArray();
				for (JSONObject third : db.where("goods_classes", "parent_id", second.getString("goods_class_id"))) {
					thirds.put(images(third));
				}
				seconds.put(new JSONObject(second.toString()).put("third_class_list", thirds));
			}
			JSONArray firsts = new JSONArray();
			for (JSONObject row : first) {
				firsts.put(images(row));
			}
			return Reply.ok(new JSONObject().put("first_class_list", firsts).put("second_class_list", seconds));
		});

		server.route("goods/goodslist", req -> {
			String name = req.str("goods_name");
			String type = req.str("goods_type");
			String classId = req.str("class_id");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject goods : db.table("goods")) {
				if (!"1".equals(goods.optString("is_sale")) || !goods.optString("goods_name").contains(name)
						|| (!type.isEmpty() && !"0".equals(type) && !type.equals(goods.optString("goods_type")))
						|| (!classId.isEmpty() && !"0".equals(classId) && !classId.equals(goods.optString("goods_class_id")))) {
					continue;
				}
				rows.add(goods);
			}
			if (rows.isEmpty()) {
				return Reply.fail(Reply.NO_DATA, "暂无商品");
			}
			switch (req.str("order_mark")) {
				case "1":
					rows.sort(Comparator.comparingInt((JSONObject g) -> g.optInt("sale_num")).reversed());
					break;
				case "2":
					rows.sort(Comparator.comparingDouble((JSONObject g) -> g.optDouble("member_price")).reversed());
					break;
				case "3":
					rows.sort(Comparator.comparingDouble((JSONObject g) -> g.optDouble("member_price")));
					break;
				default:
					break;
			}
			JSONArray list = new JSONArray();
			for (JSONObject goods : pageRows(rows, req)) {
				list.put(new JSONObject().put("goods_id", goods.getString("goods_id"))
						.put("goods_name", goods.getString("goods_name")).put("member_price", goods.getString("member_price"))
						.put("sale_num", goods.optString("sale_num")).put("is_special", goods.optString("is_special"))
						.put("thumb_img", server.imageUrl(goods.getJSONArray("goodsgallerylist").getJSONObject(0).getString("thumb_img"))));
			}
			JSONArray classes = new JSONArray();
			for (JSONObject third : db.table("goods_classes")) {
				if ("3".equals(third.optString("level"))) {
					classes.put(new JSONObject().put("class_id", third.getString("goods_class_id"))
							.put("class_name", third.getString("goods_class_name")));
				}
			}
			return Reply.ok(new JSONObject().put("goods_list", list).put("goods_class_list", classes));
		});

		server.route("goods/goodsdetail", req -> {
			JSONObject goods = goods(req.need("goods_id"));
			JSONObject info = images(goods);
			info.remove("params");
			List<JSONObject> comments = db.where("goods_comments", "goods_id", goods.getString("goods_id"));
			JSONArray firstComments = new JSONArray();
			for (int i = 0; i < comments.size() && i < 2; i++) {
				firstComments.put(images(comments.get(i)));
			}
			info.put("goods_comment_list", firstComments).put("count_comment", String.valueOf(comments.size()));
			String page = "<html><body><p>" + goods.getString("goods_name") + "</p></body></html>";
			info.put("goods_detail_url", server.saveFile("goods-" + goods.getString("goods_id") + ".html",
					page.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
			info.put("share_url", server.baseUrl() + "goods/share?goods_id=" + goods.getString("goods_id"));
			return Reply.ok(info);
		});

		server.route("goods/goodsparamater", req -> {
			JSONArray params = goods(req.need("goods_id")).optJSONArray("params");
			return params == null || params.length() == 0 ? Reply.fail(Reply.NO_DATA, "暂无参数") : Reply.ok(params);
		});

		server.route("goods/goodscommentlist", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject comment : db.where("goods_comments", "goods_id", req.need("goods_id"))) {
				rows.add(images(comment));
			}
			return Reply.page(rows, req);
		});

		server.route("goods/addshopcart", req -> {
			String userId = req.need("user_id");
			JSONObject goods = goods(req.need("goods_id"));
			String first = req.str("first_specification_value_id");
			String second = req.str("second_specification_value_id");
			int num = req.num("buy_num", 0);
			if (num < 1) {
				throw new Reply.Fail(103, "购买数量至少为1");
			}
			checkSpecification(goods, first, second);
			JSONObject cart = null;
			for (JSONObject row : db.where("shop_carts", "user_id", userId)) {
				if (row.getString("goods_id").equals(goods.getString("goods_id"))
						&& row.getString("first_specification_value_id").equals(first)
						&& row.getString("second_specification_value_id").equals(second)) {
					cart = row;
				}
			}
			int total = num + (cart == null ? 0 : cart.getInt("buy_num"));
			if (total > stock(goods, first, second)) {
				throw new Reply.Fail(103, "库存不足");
			}
			if (cart == null) {
				db.insert("shop_carts", "shop_cart_id", new JSONObject().put("user_id", userId)
						.put("goods_id", goods.getString("goods_id")).put("first_specification_value_id", first)
						.put("second_specification_value_id", second).put("buy_num", String.valueOf(total))
						.put("add_time", now()));
			} else {
				cart.put("buy_num", String.valueOf(total));
			}
			return done("已加入购物车", null);
		});

		server.route("goods/shopcartlist", req -> {
			JSONArray valid = new JSONArray();
			JSONArray invalid = new JSONArray();
			for (JSONObject cart : db.where("shop_carts", "user_id", req.need("user_id"))) {
				JSONObject goods = goods(cart.getString("goods_id"));
				JSONObject row = orderGoods(goods, cart.getString("first_specification_value_id"),
						cart.getString("second_specification_value_id"), cart.getInt("buy_num"));
				row.put("shop_cart_id", cart.getString("shop_cart_id")).put("add_time", cart.optString("add_time"));
				boolean onSale = "1".equals(goods.optString("is_sale")) && row.getInt("stock_num") > 0;
				(onSale ? valid : invalid).put(row);
			}
			if (valid.length() == 0 && invalid.length() == 0) {
				return Reply.fail(Reply.NO_DATA, "购物车是空的");
			}
			return Reply.ok(new JSONObject().put("goods_list", valid).put("invalid_goods_list", invalid));
		});

		server.route("goods/updateshopcartcount", req -> {
			JSONObject cart = db.one("shop_carts", "shop_cart_id", req.need("shop_cart_id"), "购物车中没有该商品");
			int num = req.num("buy_num", 0);
			if (num < 1) {
				throw new Reply.Fail(103, "购买数量至少为1");
			}
			if (num > stock(goods(cart.getString("goods_id")), cart.getString("first_specification_value_id"),
					cart.getString("second_specification_value_id"))) {
				throw new Reply.Fail(103, "库存不足");
			}
			cart.put("buy_num", String.valueOf(num));
			return Reply.ok();
		});

		server.route("goods/delshopcart", req -> {
			JSONObject cart = userCart(req.need("user_id"), req.need("shop_cart_id"));
			db.table("shop_carts").remove(cart);
			return done("删除成功", null);
		});

		server.route("goods/orderconfirm", req -> {
			String userId = req.need("user_id");
			String source = req.str("order_source");
			JSONObject goods = goods(req.need("goods_id"));
			String first = req.str("first_specification_value_id");
			String second = req.str("second_specification_value_id");
			int num = Math.max(1, req.num("buy_num", 1));
			checkSpecification(goods, first, second);
			JSONObject info = orderGoods(goods, first, second, num);
			priceForSource(info, goods, source);
			double total = info.getDouble("goods_price") * num;
			int points = "6".equals(source) ? goods.optInt("goods_point") * num : 0;
			return Reply.ok(new JSONObject().put("default_address_info", addressInfo(address(userId, null)))
					.put("goods_info", info).put("total_price", money(total)).put("freight", FREIGHT)
					.put("is_have_coupon", usableCoupons(userId, total).isEmpty() ? "0" : "1")
					.put("recommend_energy", String.valueOf(energy(userId))).put("total_goods_point", String.valueOf(points)));
		});

		server.route("goods/addorder", req -> {
			String userId = req.need("user_id");
			String source = req.str("order_source");
			JSONObject goods = goods(req.need("goods_id"));
			String first = req.str("first_specification_value_id");
			String second = req.str("second_specification_value_id");
			int num = req.num("buy_num", 0);
			if (num < 1) {
				throw new Reply.Fail(103, "购买数量至少为1");
			}
			checkSpecification(goods, first, second);
			JSONObject address = address(userId, req.need("address_id"));
			if (num > stock(goods, first, second)) {
				throw new Reply.Fail(103, "库存不足");
			}
			JSONObject info = orderGoods(goods, first, second, num);
			priceForSource(info, goods, source);
			int points = "6".equals(source) ? goods.optInt("goods_point") * num : 0;
			if (points > energy(userId)) {
				throw new Reply.Fail(103, "推荐能量不足");
			}
			double total = info.getDouble("goods_price") * num;
			JSONObject order = newOrder(req, userId, address, total, new JSONArray().put(info));
			if ("3".equals(source) || "4".equals(source)) {
				order.put("order_state", "2").put("payment_name", "无需支付");
			}
			takeStock(goods, first, second, num);
			if (points > 0) {
				db.one("users", "user_id", userId, "用户不存在").put("recommend_energy",
						String.valueOf(energy(userId) - points));
			}
			return orderAnswer(order);
		});

		server.route("goods/shopcartorderconfirm", req -> {
			String userId = req.need("user_id");
			JSONArray list = new JSONArray();
			double total = 0;
			for (String id : req.need("shop_cart_ids").split(",")) {
				JSONObject cart = userCart(userId, id.trim());
				JSONObject info = orderGoods(goods(cart.getString("goods_id")), cart.getString("first_specification_value_id"),
						cart.getString("second_specification_value_id"), cart.getInt("buy_num"));
				info.put("shop_cart_id", cart.getString("shop_cart_id"));
				total += info.getDouble("goods_price") * cart.getInt("buy_num");
				list.put(info);
			}
			return Reply.ok(new JSONObject().put("default_address_info", addressInfo(address(userId, null)))
					.put("goods_list", list).put("total_price", money(total)).put("freight", FREIGHT)
					.put("is_have_coupon", usableCoupons(userId, total).isEmpty() ? "0" : "1"));
		});

		server.route("goods/addshopcartorder", req -> {
			String userId = req.need("user_id");
			JSONObject address = address(userId, req.need("address_id"));
			// "12,15&2&memo": cart ids, the order source, the buyer's remark
			String[] parts = req.need("shop_cart_id_and_memo").split("&", 3);
			List<JSONObject> carts = new ArrayList<>();
			JSONArray list = new JSONArray();
			double total = 0;
			for (String id : parts[0].split(",")) {
				JSONObject cart = userCart(userId, id.trim());
				JSONObject goods = goods(cart.getString("goods_id"));
				String first = cart.getString("first_specification_value_id");
				String second = cart.getString("second_specification_value_id");
				if (!"1".equals(goods.optString("is_sale")) || cart.getInt("buy_num") > stock(goods, first, second)) {
					throw new Reply.Fail(103, goods.getString("goods_name") + "库存不足");
				}
				JSONObject info = orderGoods(goods, first, second, cart.getInt("buy_num"));
				total += info.getDouble("goods_price") * cart.getInt("buy_num");
				list.put(info);
				carts.add(cart);
			}
			req.params.put("memo", parts.length > 2 ? parts[2] : "");
			JSONObject order = newOrder(req, userId, address, total, list);
			for (JSONObject cart : carts) {
				takeStock(goods(cart.getString("goods_id")), cart.getString("first_specification_value_id"),
						cart.getString("second_specification_value_id"), cart.getInt("buy_num"));
				db.table("shop_carts").remove(cart);
			}
			return orderAnswer(order);
		});

		server.route("goods/orderlist", req -> {
			String state = req.str("order_state");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject order : db.where("orders", "user_id", req.need("user_id"))) {
				int s = order.getInt("order_state");
				boolean wanted = "-1".equals(state) || state.isEmpty() ? s != 7
						: "8".equals(state) ? s >= 8 : state.equals(String.valueOf(s));
				if (wanted) {
					rows.add(0, orderRow(order));
				}
			}
			return Reply.page(rows, req);
		});

		server.route("goods/orderdetail", req -> {
			List<JSONObject> rows = db.where("orders", "order_id", req.need("order_id"));
			if (rows.isEmpty() || "7".equals(rows.get(0).getString("order_state"))) {
				return Reply.fail(Reply.NO_DATA, "订单不存在");
			}
			return Reply.ok(orderRow(rows.get(0)));
		});

		server.route("goods/updateorderstate", req -> {
			JSONObject order = userOrder(req.need("user_id"), req.need("order_id"));
			String from = order.getString("order_state");
			String to = req.need("order_state");
			String msg;
			if ("6".equals(to) && "1".equals(from)) {
				msg = "订单已取消";
			} else if ("4".equals(to) && "3".equals(from)) {
				msg = "已确认收货";
			} else if ("7".equals(to) && ("5".equals(from) || "6".equals(from) || "11".equals(from))) {
				msg = "订单已删除";
			} else {
				throw new Reply.Fail(103, "当前订单状态不能进行该操作");
			}
			order.put("order_state", to);
			return done(msg, null);
		});

		server.route("goods/getrefundfees", req -> {
			List<JSONObject> rows = db.where("orders", "order_id", req.need("order_id"));
			if (rows.isEmpty()) {
				return Reply.fail(Reply.NO_DATA, "订单不存在");
			}
			JSONObject order = rows.get(0);
			return Reply.ok(new JSONObject().put("coupon_amount", order.optString("coupon_amount", "0.00"))
					.put("post_fees", RETURN_POST_FEES).put("order_total_fees", order.getString("order_total_fees"))
					.put("order_refund_fees", order.getString("order_total_fees")));
		});

		server.route("goods/applicationcustomerservice", req -> {
			JSONObject order = userOrder(req.need("user_id"), req.need("order_id"));
			String type = req.need("refund_type");
			String reason = req.need("application_reason");
			String tel = req.need("tel");
			if (!"4".equals(order.getString("order_state"))) {
				throw new Reply.Fail(103, "当前订单不能申请售后");
			}
			JSONArray photos = new JSONArray();
			for (String key : req.files.keySet()) {
				photos.put(server.saveFile("refund-" + order.getString("order_id") + "-" + key + ".jpg", req.files.get(key)));
			}
			db.insert("refunds", "refund_id", new JSONObject().put("order_id", order.getString("order_id"))
					.put("refund_type", type).put("application_reason", reason).put("tel", tel)
					.put("photo_list", photos).put("add_time", now()));
			order.put("order_state", "8");
			return done("售后申请已提交", null);
		});

		server.route("goods/addlogisticsinfo", req -> {
			JSONObject order = userOrder(req.need("user_id"), req.need("order_id"));
			String number = req.need("logistics_number");
			if (!"9".equals(order.getString("order_state"))) {
				throw new Reply.Fail(103, "当前订单不需要填写退货物流");
			}
			order.put("return_logistics_number", number).put("order_state", "10");
			return done("物流单号已提交", null);
		});

		server.route("goods/addordercomment", req -> {
			JSONObject order = userOrder(req.need("user_id"), req.need("order_id"));
			if (!"4".equals(order.getString("order_state"))) {
				throw new Reply.Fail(103, "当前订单不能评价");
			}
			JSONObject user = nick(req.str("user_id"));
			List<JSONObject> comments = new ArrayList<>();
			// "goodsId&score&content" items joined by "$"; photos under "goodsId_index"
			for (String item : req.need("comment_str").split("\\$")) {
				String[] parts = item.split("&", 3);
				if (parts.length < 3 || parts[2].trim().isEmpty()) {
					throw new Reply.Fail(103, "请填写评价内容");
				}
				JSONObject goods = null;
				JSONArray list = order.getJSONArray("order_goods_list");
				for (int i = 0; i < list.length(); i++) {
					if (list.getJSONObject(i).getString("goods_id").equals(parts[0])) {
						goods = list.getJSONObject(i);
					}
				}
				double score = parseDouble(parts[1]);
				if (goods == null || score < 1 || score > 5) {
					throw new Reply.Fail(103, "评价的商品或评分有误");
				}
				JSONArray photos = new JSONArray();
				for (String key : req.files.keySet()) {
					if (key.startsWith(parts[0] + "_")) {
						String url = server.saveFile("comment-" + order.getString("order_id") + "-" + key + ".jpg", req.files.get(key));
						photos.put(new JSONObject().put("thumb_img", url).put("big_img", url).put("source_img", url));
					}
				}
				comments.add(new JSONObject().put("goods_id", parts[0]).put("nick_name", user.optString("nick_name"))
						.put("head_img", user.optString("head_img")).put("add_time", now()).put("score", parts[1])
						.put("comment", parts[2]).put("comment_img_list", photos));
			}
			for (JSONObject comment : comments) {
				db.insert("goods_comments", "comment_id", comment);
			}
			order.put("order_state", "5");
			return done("评价成功", null);
		});

		server.route("goods/logisticslist", req -> {
			List<JSONObject> rows = db.where("logistics", "logistics_number", req.need("logistics_number"));
			if (rows.isEmpty()) {
				return Reply.fail(Reply.NO_DATA, "暂无物流信息");
			}
			JSONArray list = new JSONArray();
			for (int i = rows.size() - 1; i >= 0; i--) {
				list.put(rows.get(i));
			}
			return Reply.ok(list);
		});

		// a user's addresses: add, edit, delete and set the default (one default a user; the first added is it)
		server.route("user/adduseraddress", req -> {
			String userId = req.need("user_id");
			boolean first = db.where("addresses", "user_id", userId).isEmpty();
			JSONObject row = db.insert("addresses", "id", addressFields(req, new JSONObject().put("user_id", userId)));
			if (first || "1".equals(req.str("is_default"))) {
				setDefault(row);
			}
			return done("添加成功", null);
		});

		server.route("user/edituseraddress", req -> {
			JSONObject row = address(req.need("user_id"), req.need("address_id"));
			addressFields(req, row);
			if ("1".equals(req.str("is_default"))) {
				setDefault(row);
			}
			return done("修改成功", null);
		});

		server.route("user/deluseraddress", req -> {
			db.table("addresses").remove(address(req.need("user_id"), req.need("address_id")));
			return done("删除成功", null);
		});

		server.route("user/setdefaultaddress", req -> {
			setDefault(address(req.need("user_id"), req.need("address_id")));
			return done("设置成功", null);
		});

		server.route("user/useraddresslist", req -> Reply.page(db.where("addresses", "user_id", req.need("user_id")), req));

		// the coupons of a user usable for an order of the given price
		server.route("user/couponlist", req -> {
			List<JSONObject> rows = usableCoupons(req.need("user_id"), parseDouble(req.str("price")));
			return Reply.page(rows, req);
		});

		server.route("goods/goodsgivelist", req -> {
			String userId = req.str("user_id");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject give : db.table("goods_gives")) {
				JSONObject row = images(give);
				row.put("sign_up_num", String.valueOf(db.where("goods_give_signups", "goods_give_id", give.getString("goods_give_id")).size()));
				row.put("is_sign_up", signup(userId, give.getString("goods_give_id")) == null ? "0" : "1");
				// the app counts down the seconds left until the stored draw time
				row.put("time", String.valueOf(Math.max(0, (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
						.parse(give.getString("time")).getTime() - System.currentTimeMillis()) / 1000)));
				rows.add(row);
			}
			JSONArray page = Reply.pageOf(rows, req);
			if (page.length() == 0) {
				return Reply.fail(Reply.NO_DATA, "暂无赠品");
			}
			String rules = "<html><head><meta charset=\"utf-8\"></head><body>" + db.table("give_set").get(0).getString("rules") + "</body></html>";
			return Reply.ok(new JSONObject().put("goods_give_list", page)
					.put("regular_url", server.saveFile("give-rule.html", rules.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
		});

		server.route("goods/addgoodsgivesignupinfo", req -> {
			String userId = req.need("user_id");
			JSONObject give = db.one("goods_gives", "goods_give_id", req.need("goods_give_id"), "赠品不存在");
			if ("1".equals(give.optString("is_end"))) {
				throw new Reply.Fail(103, "报名已结束");
			}
			if (signup(userId, give.getString("goods_give_id")) != null) {
				throw new Reply.Fail(103, "您已报名");
			}
			JSONObject user = nick(userId);
			db.insert("goods_give_signups", "goods_give_sign_up_id", new JSONObject().put("user_id", userId)
					.put("goods_give_id", give.getString("goods_give_id")).put("goods_id", give.getString("goods_id"))
					.put("stage_num", give.optString("stage_num")).put("nick_name", user.optString("nick_name"))
					.put("head_img", user.optString("head_img")).put("is_prize", "0").put("is_receive", "0"));
			return done("报名成功", null);
		});

		server.route("goods/goodsgivesignuplist", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : db.where("goods_give_signups", "user_id", req.need("user_id"))) {
				rows.add(images(row));
			}
			return Reply.page(rows, req);
		});
	}

	private JSONObject goods(String goodsId) {
		return db.one("goods", "goods_id", goodsId, "商品不存在");
	}

	private JSONObject userCart(String userId, String cartId) throws JSONException {
		JSONObject cart = db.one("shop_carts", "shop_cart_id", cartId, "购物车中没有该商品");
		if (!cart.getString("user_id").equals(userId)) {
			throw new Reply.Fail(102, "购物车中没有该商品");
		}
		return cart;
	}

	private JSONObject userOrder(String userId, String orderId) throws JSONException {
		JSONObject order = db.one("orders", "order_id", orderId, "订单不存在");
		if (!order.getString("user_id").equals(userId)) {
			throw new Reply.Fail(102, "订单不存在");
		}
		return order;
	}

	/** The stock row of a specification pair; goods without specifications have none. */
	private JSONObject stockRow(JSONObject goods, String first, String second) throws JSONException {
		JSONArray rows = goods.optJSONArray("stock_price_list");
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (row.getString("first_specification_value_id").equals(first)
					&& row.getString("second_specification_value_id").equals(second)) {
				return row;
			}
		}
		return null;
	}

	/** Goods with specifications need a pair that has a stock row: "0" stands for a level not chosen. */
	private void checkSpecification(JSONObject goods, String first, String second) throws JSONException {
		JSONArray specs = goods.optJSONArray("specification");
		if (specs != null && specs.length() > 0 && stockRow(goods, first, second) == null) {
			throw new Reply.Fail(103, "请选择商品规格");
		}
	}

	private int stock(JSONObject goods, String first, String second) throws JSONException {
		JSONObject row = stockRow(goods, first, second);
		return row == null ? goods.optInt("stock_num") : row.optInt("goods_stock");
	}

	private void takeStock(JSONObject goods, String first, String second, int num) throws JSONException {
		JSONObject row = stockRow(goods, first, second);
		if (row != null) {
			row.put("goods_stock", String.valueOf(row.optInt("goods_stock") - num));
		}
		goods.put("stock_num", String.valueOf(goods.optInt("stock_num") - num));
		goods.put("sale_num", String.valueOf(goods.optInt("sale_num") + num));
	}

	/** One goods line of a cart, an order confirm or an order, in ShopsOrderGoodsInfoModel's fields. */
	private JSONObject orderGoods(JSONObject goods, String first, String second, int num) throws JSONException {
		JSONObject row = stockRow(goods, first, second);
		JSONObject info = new JSONObject().put("goods_id", goods.getString("goods_id"))
				.put("goods_name", goods.getString("goods_name")).put("buy_num", String.valueOf(num))
				.put("goods_point", goods.optString("goods_point", "0"))
				.put("goods_photo", server.imageUrl(goods.getJSONArray("goodsgallerylist").getJSONObject(0).getString("thumb_img")))
				.put("goods_price", row == null ? goods.getString("member_price") : row.getString("goods_price"))
				.put("market_price", goods.optString("mark_price"))
				.put("first_specification_value_id", first).put("second_specification_value_id", second)
				.put("stock_num", String.valueOf(stock(goods, first, second))).put("is_special", goods.optString("is_special"));
		JSONArray specs = goods.optJSONArray("specification");
		String[] ids = {first, second};
		String[] keys = {"first", "second"};
		for (int s = 0; specs != null && s < specs.length() && s < 2; s++) {
			JSONArray values = specs.getJSONObject(s).getJSONArray("specification_value_list");
			for (int v = 0; v < values.length(); v++) {
				if (values.getJSONObject(v).getString("specification_value_id").equals(ids[s])) {
					info.put(keys[s] + "_specification_name", specs.getJSONObject(s).getString("specification_name"));
					info.put(keys[s] + "_specification_value_name", values.getJSONObject(v).getString("specification_value_name"));
				}
			}
		}
		return info;
	}

	/** Sources 3 and 4 (won or given goods) are free; 6 (energy exchange) costs the marked price and points. */
	private void priceForSource(JSONObject info, JSONObject goods, String source) throws JSONException {
		if ("3".equals(source) || "4".equals(source)) {
			info.put("goods_price", "0.00");
		} else if ("6".equals(source)) {
			info.put("goods_price", goods.getString("mark_price"));
		} else {
			info.put("goods_point", "0");
		}
	}

	/** The given address of the user, or (addressId null) the default one, or the first. */
	private JSONObject address(String userId, String addressId) throws JSONException {
		List<JSONObject> rows = db.where("addresses", "user_id", userId);
		if (addressId != null) {
			for (JSONObject row : rows) {
				if (row.getString("id").equals(addressId)) {
					return row;
				}
			}
			throw new Reply.Fail(102, "收货地址不存在");
		}
		for (JSONObject row : rows) {
			if ("1".equals(row.optString("is_default"))) {
				return row;
			}
		}
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Puts the request's address fields into the row. */
	private static JSONObject addressFields(Req req, JSONObject row) throws JSONException {
		for (String field : new String[]{"consignee", "telphone", "province_name", "city_name", "district_name", "address"}) {
			row.put(field, req.need(field));
		}
		return row.put("is_default", "0");
	}

	/** Makes the address its user's only default. */
	private void setDefault(JSONObject address) throws JSONException {
		for (JSONObject row : db.where("addresses", "user_id", address.getString("user_id"))) {
			row.put("is_default", row == address ? "1" : "0");
		}
	}

	/** An address as ShopsDefaultAddressInfoModel reads it; no address is an empty id. */
	private static JSONObject addressInfo(JSONObject address) throws JSONException {
		if (address == null) {
			return new JSONObject().put("id", "");
		}
		return new JSONObject().put("id", address.getString("id")).put("consignee", address.getString("consignee"))
				.put("telphone", address.getString("telphone")).put("address_detail", address.getString("province_name")
						+ address.getString("city_name") + address.getString("district_name") + address.getString("address"));
	}

	private int energy(String userId) {
		List<JSONObject> users = db.where("users", "user_id", userId);
		return users.isEmpty() ? 0 : users.get(0).optInt("recommend_energy");
	}

	private JSONObject nick(String userId) {
		List<JSONObject> users = db.where("users", "user_id", userId);
		return users.isEmpty() ? new JSONObject() : users.get(0);
	}

	private List<JSONObject> usableCoupons(String userId, double price) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject coupon : db.where("user_coupons", "user_id", userId)) {
			if (MiscRoutes.UNUSED.equals(coupon.optString("state")) && coupon.optDouble("use_limit_fees", 0) <= price) {
				rows.add(coupon);
			}
		}
		return rows;
	}

	/** Makes an unpaid order from the request's address, remark, coupon and invoice fields. */
	private JSONObject newOrder(Req req, String userId, JSONObject address, double total, JSONArray goodsList)
			throws JSONException {
		double pay = total;
		String couponId = req.str("coupon_id");
		String couponAmount = "0.00";
		if (!couponId.isEmpty() && !"0".equals(couponId)) {
			JSONObject coupon = null;
			for (JSONObject row : usableCoupons(userId, total)) {
				if (row.getString("coupon_id").equals(couponId)) {
					coupon = row;
				}
			}
			if (coupon == null) {
				throw new Reply.Fail(103, "优惠券不可用");
			}
			pay = "2".equals(coupon.optString("coupon_class")) ? total * coupon.optDouble("discount", 1)
					: Math.max(0, total - coupon.optDouble("coupon_amount", 0));
			couponAmount = money(total - pay);
			coupon.put("state", "2");
		}
		if (!"0".equals(req.str("invoice_type")) && !req.str("invoice_type").isEmpty()) {
			req.need("user_tel");
			req.need("user_email");
			if ("2".equals(req.str("invoice_title"))) {
				req.need("company_name");
				req.need("tax_no");
			}
		}
		JSONObject order = db.insert("orders", "order_id", new JSONObject().put("user_id", userId)
				.put("order_state", "1").put("add_time", now()).put("payment_name", "").put("memo", req.str("memo"))
				.put("goods_total_fees", money(total)).put("order_total_fees", money(pay)).put("coupon_amount", couponAmount)
				.put("invoice_type", req.str("invoice_type").isEmpty() ? "0" : req.str("invoice_type"))
				.put("invoice_title", req.str("invoice_title")).put("company_name", req.str("company_name"))
				.put("tax_no", req.str("tax_no")).put("user_email", req.str("user_email")).put("user_tel", req.str("user_tel"))
				.put("is_send", "0").put("logistics_company", "").put("logistics_number", "")
				.put("default_address_info", addressInfo(address)).put("order_goods_list", goodsList));
		order.put("order_no", String.format(Locale.US, "YC%08d", order.getInt("order_id")));
		return order;
	}

	private static JSONObject orderAnswer(JSONObject order) throws JSONException {
		return done("下单成功", new JSONObject().put("order_id", order.getString("order_id"))
				.put("order_sn", order.getString("order_no")).put("need_pay_price", order.getString("order_total_fees")));
	}

	private JSONObject orderRow(JSONObject order) throws JSONException {
		JSONObject row = images(order);
		row.put("order_state_name", STATE_NAMES[order.getInt("order_state")]);
		return row;
	}

	private JSONObject signup(String userId, String giveId) {
		for (JSONObject row : db.where("goods_give_signups", "user_id", userId)) {
			if (row.optString("goods_give_id").equals(giveId)) {
				return row;
			}
		}
		return null;
	}

	private static List<JSONObject> pageRows(List<JSONObject> rows, Req req) throws JSONException {
		JSONArray page = Reply.pageOf(rows, req);
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < page.length(); i++) {
			list.add(page.getJSONObject(i));
		}
		return list;
	}

	/** A copy whose image fields (a colour name) are addresses of the server's images. */
	private JSONObject images(JSONObject row) throws JSONException {
		JSONObject copy = new JSONObject(row.toString());
		convert(copy);
		return copy;
	}

	private void convert(Object value) throws JSONException {
		if (value instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				convert(((JSONArray) value).get(i));
			}
		} else if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			for (Iterator<String> it = object.keys(); it.hasNext(); ) {
				String key = it.next();
				Object child = object.get(key);
				if (child instanceof String && (key.endsWith("_img") || key.equals("goods_photo"))
						&& !((String) child).isEmpty() && !((String) child).startsWith("http")) {
					object.put(key, server.imageUrl((String) child));
				} else {
					convert(child);
				}
			}
		}
	}

	/** A success answer whose message the app shows. */
	private static JSONObject done(String msg, Object result) throws JSONException {
		return (result == null ? Reply.ok() : Reply.ok(result)).put("msg", msg);
	}

	private static double parseDouble(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
