/*
 * Part of the app's server stand-in (see StubServer): the income paths (income/...: member levels and
 * their upgrade, red-packet adverts with likes and rewards, spread templates, the lucky wheel), the
 * cooperation paths (partner/... and advert/...: the want-to-cooperate states, partner, branch company
 * and supplier applications, the province list, ad applications) and the morning clock-in (clock/...).
 * Seeded from stubs/server-data-IncomeRoutes.json. Image fields hold a colour name (img/<rrggbb>.png)
 * and are answered as addresses; the fields the app reads with JsonParser.getDecodedField are answered
 * Base64-encoded (Db.encode).
 *
 * Orders made here are paid through the wallet's cashier (account/hybridpaycashier, PayActivity's mark):
 * 2 advert_applications (advert_application_no, total_price, pay_type 0 -> 1), 3 partners (partner_no,
 * total_price, partner_state 0 -> 1), 4 branch_companies (order_sn, order_total_fees, audit_state
 * 0 -> 1), 5 user_upgrades (user_upgrade_no, user_upgrade_amount, pay_state 0 -> 1), 7 clock_orders
 * (order_sn, total_price, pay_state 0 -> 1). Each row holds the payer's user_id. A reward (red packet,
 * cash prize) or a paid draw changes the user's wallets row (user_fees) when there is one.
 *
 * States: partner_state 0 unpaid, 1 in review, 2 passed, 3 refused; audit_state of a branch company
 * the same (the want-to-cooperate page reads 4 for none); clock order_state 1 to clock in, 2 clocked
 * in, 3 missed (answered once the period's window has closed). A clock period is a day: its window
 * opens at clock_set.window_start for clock_set.window_hours; one signs up (and pays) the day before.
 */
package com.zenvirix.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class IncomeRoutes implements StubServer.RouteSet {

	private static final Pattern COLOUR = Pattern.compile("[0-9a-fA-F]{6}");
	/** Image fields of the rows answered. */
	private static final String[] IMAGE_FIELDS = {"advert_img", "video_img", "thumb_img", "big_img", "source_img",
			"invite_qr_code", "idcard_face", "idcard_back", "id_card_face", "id_card_back", "set_img"};
	private static final String[] LEVEL_NAMES = {"", "普通", "白银", "黄金", "钻石"};

	private final Random random = new Random();
	private StubServer server;
	private Db db;

	@Override
	public void register(final StubServer server) {
		this.server = server;
		this.db = server.db();

		// ---- income: levels and red-packet adverts ----
		server.route("system/getsetinfocontent", req -> {
			JSONObject set = db.one("set_infos", "set_id", req.need("set_id"), "没有该设置");
			String value = set.has("set_img") ? server.imageUrl(set.getString("set_img")) : set.optString("set_value");
			return Reply.ok(new JSONObject().put("set_value", Db.encode(value)));
		});

		server.route("income/getlevelsetinfo", req -> {
			String userId = user(req.need("user_id")).getString("user_id");
			String level = level(userId);
			JSONArray adverts = new JSONArray();
			for (JSONObject advert : db.table("red_adverts")) {
				if (!"1".equals(advert.optString("is_expiration")) && adverts.length() < 4) {
					adverts.put(advertRow(advert, userId));
				}
			}
			return Reply.ok(new JSONObject().put("present_level", level)
					.put("advert_times", levelSet(level).getString("advert_times"))
					.put("expiry_time", expiry(userId))
					.put("level_rules_url", page("level-rules.html", "会员等级规则"))
					.put("silver_price", levelSet("2").getString("price"))
					.put("gold_price", levelSet("3").getString("price"))
					.put("diamond_price", levelSet("4").getString("price"))
					.put("red_advert_list", adverts));
		});

		server.route("income/adduserupgradeinfo", req -> {
			String userId = user(req.need("user_id")).getString("user_id");
			String target = req.need("level");
			JSONObject set = db.one("level_sets", "level", target, "没有该会员等级");
			if ("1".equals(target)) {
				throw new Reply.Fail(103, "普通会员无需升级");
			}
			String present = level(userId);
			if (!"1".equals(present) && !present.equals(target)) {
				throw new Reply.Fail(103, "您已是" + LEVEL_NAMES[Integer.parseInt(present)] + "会员，不能升级为其他等级");
			}
			JSONObject upgrade = db.insert("user_upgrades", "user_upgrade_id", new JSONObject().put("user_id", userId)
					.put("level", target).put("user_upgrade_amount", set.getString("price")).put("pay_state", "0")
					.put("add_time", now()));
			upgrade.put("user_upgrade_no", "UP" + stamp() + upgrade.getString("user_upgrade_id"));
			return done("订单已生成，请支付押金", new JSONObject()
					.put("user_upgrade_amount", Db.encode(upgrade.getString("user_upgrade_amount")))
					.put("user_upgrade_no", Db.encode(upgrade.getString("user_upgrade_no")))
					.put("user_upgrade_id", Db.encode(upgrade.getString("user_upgrade_id"))));
		});

		server.route("income/redadvertlist", req -> {
			String userId = req.str("user_id");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject advert : db.table("red_adverts")) {
				JSONObject row = advertRow(advert, userId);
				// mark 1: only the adverts whose red packet this user has taken
				if (!"1".equals(advert.optString("is_expiration"))
						&& (!"1".equals(req.str("mark")) || "1".equals(row.getString("is_received")))) {
					rows.add(row);
				}
			}
			return Reply.page(rows, req);
		});

		server.route("income/redadvertinfo", req -> {
			String userId = req.str("user_id");
			JSONObject advert = db.one("red_adverts", "red_advert_id", req.need("red_advert_id"), "广告不存在");
			JSONObject row = advertRow(advert, userId);
			row.put("detail_url", page("advert-" + advert.getString("red_advert_id") + ".html",
					advert.optString("detail", advert.getString("red_advert_title"))));
			row.put("is_prise", prise(userId, advert.getString("red_advert_id")) == null ? "0" : "1");
			row.put("prise_count", String.valueOf(advert.optInt("prise_count", 0)
					+ db.where("red_advert_prises", "red_advert_id", advert.getString("red_advert_id")).size()));
			return Reply.ok(row);
		});

		server.route("income/addredadvertpriseinfo", req -> {
			String userId = user(req.need("user_id")).getString("user_id");
			String advertId = db.one("red_adverts", "red_advert_id", req.need("red_advert_id"), "广告不存在")
					.getString("red_advert_id");
			JSONObject prise = prise(userId, advertId);
			if ("1".equals(req.need("mark"))) {
				if (prise != null) {
					throw new Reply.Fail(103, "您已赞过");
				}
				db.insert("red_advert_prises", "prise_id", new JSONObject().put("user_id", userId).put("red_advert_id", advertId));
				return done("点赞成功", null);
			}
			if (prise == null) {
				throw new Reply.Fail(103, "您还没有赞过");
			}
			db.table("red_advert_prises").remove(prise);
			return done("已取消点赞", null);
		});

		server.route("income/getredaward", req -> {
			String userId = user(req.need("user_id")).getString("user_id");
			JSONObject advert = db.one("red_adverts", "red_advert_id", req.need("red_advert_id"), "广告不存在");
			String advertId = advert.getString("red_advert_id");
			if ("1".equals(advert.optString("is_expiration"))) {
				throw new Reply.Fail(103, "该广告已过期");
			}
			if (award(userId, advertId) != null) {
				throw new Reply.Fail(103, "您已领取过该红包");
			}
			if (remaining(advert) <= 0) {
				throw new Reply.Fail(103, "红包已领完");
			}
			int today = 0;
			for (JSONObject award : db.where("red_awards", "user_id", userId)) {
				if (award.optString("add_time").startsWith(today())) {
					today++;
				}
			}
			if (today >= Integer.parseInt(levelSet(level(userId)).getString("advert_times"))) {
				throw new Reply.Fail(103, "今天的领取次数已用完，升级会员可领取更多");
			}
			String amount = advert.getString("award_amount");
			db.insert("red_awards", "award_id", new JSONObject().put("user_id", userId).put("red_advert_id", advertId)
					.put("award_amount", amount).put("add_time", now()));
			credit(userId, amount);
			return done("领取成功", new JSONObject().put("award_amount", Db.encode(amount)));
		});

		// ---- income: spread ----
		server.route("income/getspreadset", req -> {
			JSONObject set = db.table("spread_set").get(0);
			return Reply.ok(new JSONObject().put("rules_url", Db.encode(page("spread-rules.html", set.getString("rules"))))
					.put("qr_code_title", Db.encode(set.getString("qr_code_title")))
					.put("regist_title", Db.encode(set.getString("regist_title"))));
		});

		// mark 1: the registration posters, 2: the code templates; an empty page is an empty list
		server.route("income/extensiontemplatelist", req -> {
			String userId = req.str("user_id");
			return Reply.ok(new JSONObject().put("invite_qr_code", inviteQrCode(userId))
					.put("extension_template_list", Reply.pageOf(images(db.where("extension_templates", "mark", req.str("mark"))), req)));
		});

		server.route("income/extensiontemplateinfo", req -> {
			JSONObject row = image(db.one("extension_templates", "extension_template_id", req.need("extension_template_id"),
					"模板不存在"));
			return Reply.ok(row.put("invite_qr_code", inviteQrCode(req.str("user_id"))));
		});

		// ---- income: the lucky wheel ----
		server.route("income/getgameindex", req -> {
			JSONArray options = new JSONArray();
			for (JSONObject option : db.table("game_options")) {
				options.put(new JSONObject().put("option_id", option.getString("option_id"))
						.put("option_name", option.getString("option_name")));
			}
			JSONArray dogs = new JSONArray();
			List<JSONObject> winnings = new ArrayList<>(db.table("user_winnings"));
			Collections.reverse(winnings);
			for (JSONObject winning : winnings) {
				if (!"0".equals(winning.optString("option_type")) && dogs.length() < 10) {
					dogs.put(new JSONObject().put("nick_name", nickName(winning.getString("user_id")))
							.put("option_name", winning.getString("option_name")));
				}
			}
			JSONObject set = db.table("game_set").get(0);
			return Reply.ok(new JSONObject().put("game_rules_url", page("game-rules.html", set.getString("rules")))
					.put("game_rules_content", set.getString("rules")).put("game_option_list", options)
					.put("lucky_dog_list", dogs));
		});

		// one free draw a day; later draws cost game_set.fee from the balance
		server.route("income/adduserwinninginfo", req -> {
			String userId = user(req.need("user_id")).getString("user_id");
			JSONObject set = db.table("game_set").get(0);
			int drawnToday = 0;
			for (JSONObject winning : db.where("user_winnings", "user_id", userId)) {
				if (winning.optString("add_time").startsWith(today())) {
					drawnToday++;
				}
			}
			String fee = set.getString("fee");
			if (drawnToday >= set.optInt("free_times", 1)) {
				JSONObject wallet = wallet(userId);
				if (wallet == null || amount(wallet.optString("user_fees")).compareTo(amount(fee)) < 0) {
					return done("今天的免费次数已用完，余额不足，请先充值", new JSONObject().put("is_fees_enough", "0")
							.put("pay_amount", fee));
				}
				credit(userId, "-" + fee);
			}
			JSONObject option = pick();
			JSONObject winning = db.insert("user_winnings", "user_winning_id", new JSONObject().put("user_id", userId)
					.put("option_id", option.getString("option_id")).put("option_name", option.getString("option_name"))
					.put("option_type", option.getString("option_type")).put("key_id", option.optString("goods_id", "0"))
					.put("user_winning_amount", option.optString("amount", "0.00")).put("is_whether", "0")
					.put("add_time", now()));
			winning.put("user_winning_sn", "WN" + stamp() + winning.getString("user_winning_id"));
			if ("2".equals(option.getString("option_type"))) {
				credit(userId, option.getString("amount"));
			}
			String msg = "0".equals(option.getString("option_type")) ? "很遗憾，" + option.getString("option_name")
					: "恭喜您抽中了" + option.getString("option_name");
			return done(msg, new JSONObject().put("option_id", option.getString("option_id"))
					.put("option_name", option.getString("option_name")).put("goods_id", option.optString("goods_id", "0"))
					.put("user_winning_amount", winning.getString("user_winning_amount"))
					.put("option_type", option.getString("option_type")).put("is_fees_enough", "1").put("pay_amount", fee)
					.put("user_winning_sn", winning.getString("user_winning_sn"))
					.put("user_winning_id", winning.getString("user_winning_id")));
		});

		server.route("income/userwinninglist", req -> {
			List<JSONObject> rows = new ArrayList<>(db.where("user_winnings", "user_id", user(req.need("user_id")).getString("user_id")));
			Collections.reverse(rows);
			return Reply.page(rows, req);
		});

		// ---- cooperation ----
		server.route("partner/getitemstate", req -> {
			String userId = user(req.need("user_id")).getString("user_id");
			JSONObject set = db.table("cooperate_set").get(0);
			JSONObject company = last(db.where("branch_companies", "user_id", userId));
			JSONObject partner = last(db.where("partners", "user_id", userId));
			JSONObject supplier = last(db.where("supplier_applications", "user_id", userId));
			return Reply.ok(new JSONObject()
					.put("supply_summary_url", page("supplier-intro.html", set.getString("supply_summary")))
					.put("company_agreement_url", page("company-agreement.html", set.getString("company_agreement")))
					.put("partner_introduction_url", page("partner-protocol.html", set.getString("partner_protocol")))
					.put("company_fees", set.getString("company_fees"))
					.put("province_partner_fee", set.getString("province_partner_fee"))
					.put("country_partner_fee", set.getString("country_partner_fee"))
					.put("branch_company_id", company == null ? "0" : company.getString("branch_company_id"))
					.put("company_audit_state", company == null ? "4" : company.getString("audit_state"))
					.put("company_no_pass_reason", company == null ? "" : company.optString("no_pass_reason"))
					.put("supplier_id", supplier == null ? "0" : supplier.getString("supplier_id"))
					.put("partner_state", partner == null ? "0" : partner.getString("partner_state"))
					.put("partner_no_pass_resaon", partner == null ? "" : partner.optString("no_pass_reason")));
		});

		// apply_type 1: partner provinces, 2: branch company provinces; is_use 0 when taken
		server.route("system/provincelist", req -> {
			String type = req.need("apply_type");
			JSONArray rows = new JSONArray();
			for (JSONObject province : db.table("provinces")) {
				String id = province.getString("region_id");
				boolean taken = "2".equals(type) ? companyIn(id, null) != null : partnerIn(id, null) != null;
				rows.put(new JSONObject(province.toString()).put("is_use", taken ? "0" : "1"));
			}
			return Reply.ok(rows);
		});

		server.route("partner/partnerinfo", req -> {
			JSONObject partner = last(db.where("partners", "user_id", user(req.need("user_id")).getString("user_id")));
			if (partner == null) {
				throw new Reply.Fail(Reply.NO_DATA, "暂无数据");
			}
			return Reply.ok(image(partner).put("province_name", provinceName(partner.getString("province_id"))));
		});

		server.route("partner/addpartnerinfo", req -> {
			String userId = user(req.need("user_id")).getString("user_id");
			String provinceId = req.str("province_id").isEmpty() ? "0" : req.str("province_id");
			String partnerId = req.str("partner_id").isEmpty() ? "0" : req.str("partner_id");
			JSONObject set = db.table("cooperate_set").get(0);
			JSONObject partner;
			if ("0".equals(partnerId)) {
				if (last(db.where("partners", "user_id", userId)) != null) {
					throw new Reply.Fail(103, "您已提交过合伙人申请");
				}
				partner = new JSONObject().put("user_id", userId).put("idcard_face", file(req, "front", true))
						.put("idcard_back", file(req, "back", true));
			} else {
				partner = owned("partners", "partner_id", partnerId, userId, "申请不存在");
				if (!"0".equals(partner.getString("partner_state")) && !"3".equals(partner.getString("partner_state"))) {
					throw new Reply.Fail(103, "申请正在审核或已通过，不能修改");
				}
				putFile(req, "front", partner, "idcard_face");
				putFile(req, "back", partner, "idcard_back");
			}
			if (!"0".equals(provinceId)) {
				provinceName(provinceId);
				if (partnerIn(provinceId, partner) != null) {
					throw new Reply.Fail(103, "该省份已有合伙人");
				}
			}
			String referee = req.str("referee_tel");
			if (!referee.isEmpty() && db.where("users", "login_name", referee).isEmpty()) {
				throw new Reply.Fail(103, "推荐人不存在");
			}
			partner.put("province_id", provinceId).put("referee_tel", referee).put("partner_state", "0").put("no_pass_reason", "")
					.put("total_price", set.getString("0".equals(provinceId) ? "country_partner_fee" : "province_partner_fee"));
			if ("0".equals(partnerId)) {
				db.insert("partners", "partner_id", partner);
				partner.put("partner_no", "PT" + stamp() + partner.getString("partner_id"));
			}
			return done("申请已提交，请支付押金", new JSONObject().put("total_price", Db.encode(partner.getString("total_price")))
					.put("partner_no", Db.encode(partner.getString("partner_no"))));
		});

		server.route("partner/getbranchcompanyinfo", req -> {
			JSONObject company = db.one("branch_companies", "branch_company_id", req.need("branch_company_id"), "分公司不存在");
			return Reply.ok(image(company).put("branchcompany_id", company.getString("branch_company_id"))
					.put("province_name", provinceName(company.getString("province_id"))));
		});

		server.route("partner/addbranchcompanyinfo", req -> {
			String userId = user(req.need("user_id")).getString("user_id");
			String provinceId = req.need("province_id");
			String companyId = req.str("branch_company_id").isEmpty() ? "0" : req.str("branch_company_id");
			JSONObject company;
			if ("0".equals(companyId)) {
				JSONObject mine = last(db.where("branch_companies", "user_id", userId));
				if (mine != null && !"3".equals(mine.getString("audit_state"))) {
					throw new Reply.Fail(103, "您已提交过分公司申请");
				}
				company = new JSONObject().put("user_id", userId).put("id_card_face", file(req, "front", true))
						.put("id_card_back", file(req, "back", true));
			} else {
				company = owned("branch_companies", "branch_company_id", companyId, userId, "分公司不存在");
				if (!"0".equals(company.getString("audit_state")) && !"3".equals(company.getString("audit_state"))) {
					throw new Reply.Fail(103, "申请正在审核或已通过，不能修改");
				}
				putFile(req, "front", company, "id_card_face");
				putFile(req, "back", company, "id_card_back");
			}
			provinceName(provinceId);
			if (companyIn(provinceId, company) != null) {
				throw new Reply.Fail(103, "该省份已有分公司");
			}
			company.put("province_id", provinceId).put("real_name", req.need("real_name")).put("tel", req.need("tel"))
					.put("trade", req.need("trade")).put("team_num", req.need("team_num"))
					.put("work_office_city", req.need("work_office_city")).put("audit_state", "0").put("no_pass_reason", "")
					.put("order_total_fees", db.table("cooperate_set").get(0).getString("company_fees"));
			if ("0".equals(companyId)) {
				db.insert("branch_companies", "branch_company_id", company);
			}
			company.put("order_sn", "BC" + stamp() + company.getString("branch_company_id"));
			return done("申请已提交", new JSONObject().put("order_sn", Db.encode(company.getString("order_sn")))
					.put("order_total_fees", Db.encode(company.getString("order_total_fees"))));
		});

		server.route("partner/addsupplierapplicationinfo", req -> {
			String userId = user(req.need("user_id")).getString("user_id");
			if (last(db.where("supplier_applications", "user_id", userId)) != null) {
				throw new Reply.Fail(103, "您已提交过供应商申请");
			}
			JSONObject row = new JSONObject().put("user_id", userId).put("audit_state", "1").put("add_time", now());
			for (String field : new String[]{"supplier_application_name", "company_name", "business_type", "brand_introduction",
					"brand_name", "product_category_name", "star_product", "sales_platform", "minimum_inventory",
					"deliver_good_city", "business_time", "scale_expectation", "brand_influence_type", "region_or_channel",
					"production_mode", "production_address", "real_name", "tel", "product_report", "product_return"}) {
				row.put(field, req.need(field));
			}
			row.put("id_card_face", file(req, "front", true)).put("id_card_back", file(req, "back", true));
			db.insert("supplier_applications", "supplier_id", row);
			return done("申请已提交，请等待审核", null);
		});

		// ---- cooperation: ad applications ----
		server.route("advert/getadcoopcondition", req -> {
			JSONObject set = db.table("cooperate_set").get(0);
			return Reply.ok(new JSONObject().put("marketing_service_url", page("marketing-service.html", set.getString("marketing_service")))
					.put("price", set.getString("advert_price")).put("mini_num", set.getString("advert_mini_num")));
		});

		server.route("advert/addadvertapplicationinfo", req -> {
			String userId = user(req.need("user_id")).getString("user_id");
			JSONObject set = db.table("cooperate_set").get(0);
			int num = req.num("advert_application_num", -1);
			if (num < set.getInt("advert_mini_num")) {
				throw new Reply.Fail(103, "投放数量不能少于" + set.getString("advert_mini_num"));
			}
			JSONObject row = new JSONObject().put("user_id", userId)
					.put("advert_application_title", req.need("advert_application_title"))
					.put("organization_name", req.need("organization_name")).put("real_name", req.need("real_name"))
					.put("tel", req.need("tel")).put("advert_application_num", String.valueOf(num));
			JSONObject application = newApplication(row, set);
			return done("提交成功，请支付", new JSONObject().put("total_price", Db.encode(application.getString("total_price")))
					.put("advert_application_no", Db.encode(application.getString("advert_application_no"))));
		});

		server.route("advert/advertapplicationlist", req -> {
			List<JSONObject> rows = new ArrayList<>(db.where("advert_applications", "user_id", user(req.need("user_id")).getString("user_id")));
			Collections.reverse(rows);
			return Reply.page(rows, req);
		});

		// buying a paid advert again makes a new order of the same advert
		server.route("advert/secondaddadvertapplicationinfo", req -> {
			JSONObject old = db.one("advert_applications", "advert_application_id", req.need("advert_application_id"), "广告申请不存在");
			if (!"1".equals(old.getString("pay_type"))) {
				throw new Reply.Fail(103, "该广告还未支付");
			}
			JSONObject row = new JSONObject(old.toString());
			JSONObject application = newApplication(row, db.table("cooperate_set").get(0));
			return done("已生成新订单，请支付", new JSONObject().put("total_price", Db.encode(application.getString("total_price")))
					.put("advert_application_no", Db.encode(application.getString("advert_application_no"))));
		});

		server.route("advert/deladvertapplicationinfo", req -> {
			JSONObject row = db.one("advert_applications", "advert_application_id", req.need("advert_application_id"), "广告申请不存在");
			if (!"0".equals(row.getString("pay_type"))) {
				throw new Reply.Fail(103, "已支付的广告不能删除");
			}
			db.table("advert_applications").remove(row);
			return done("删除成功", null);
		});

		// ---- the morning clock-in ----
		server.route("clock/clockmodel", req -> {
			JSONObject user = user(req.need("user_id"));
			String userId = user.getString("user_id");
			JSONObject set = db.table("clock_set").get(0);
			String period = period(0);
			String next = period(1);
			JSONObject one = paidOrder(userId, period);
			JSONObject second = paidOrder(userId, next);
			// seconds to today's window (negative once open), or to the next one once today's has closed
			long now = System.currentTimeMillis();
			long downTime = ((now >= windowEnd(0) ? windowStart(1) : windowStart(0)) - now) / 1000;
			String oneState = one == null ? "0" : orderState(one);
			String oneSign = one == null ? "0" : "1".equals(oneState) ? "1" : "2".equals(oneState) ? "2" : "3";
			int count = 0;
			BigDecimal sum = BigDecimal.ZERO;
			for (JSONObject order : db.where("clock_orders", "periodical", next)) {
				if ("1".equals(order.optString("pay_state"))) {
					count++;
					sum = sum.add(amount(order.getString("total_price")));
				}
			}
			JSONObject info = new JSONObject();
			if ("2".equals(oneSign)) {
				int paid = paidCount(period);
				int rank = one.getInt("clock_rank");
				info.put("clock_rank", String.valueOf(rank)).put("pass_rank", String.valueOf(paid - rank))
						.put("beat_rate", String.valueOf(paid == 0 ? 0 : (double) (paid - rank) / paid))
						.put("reward", one.getString("reward"));
			}
			return Reply.ok(new JSONObject().put("nick_name", user.optString("nick_name")).put("user_sex", user.optString("sex", "0"))
					.put("periodical", period).put("second_periodical", next)
					.put("one_sign_state", oneSign).put("second_sign_state", second == null ? "0" : "1")
					.put("one_down_time", String.valueOf(downTime))
					.put("sign_up_count", String.valueOf(count)).put("sign_up_sum_price", money(sum))
					.put("colck_info", info).put("link_url", page("clock-rules.html", set.getString("rules")))
					.put("share_url", server.baseUrl() + "files/clock-share.html").put("share_title", set.getString("share_title"))
					.put("share_content", set.getString("share_content")).put("invite_reward", set.getString("invite_reward")));
		});

		// signs up for the next period; an unpaid order of that period is answered again
		server.route("clock/addclockinfo", req -> {
			String userId = user(req.need("user_id")).getString("user_id");
			String next = period(1);
			if (paidOrder(userId, next) != null) {
				throw new Reply.Fail(103, "您已报名第" + next + "期");
			}
			JSONObject order = null;
			for (JSONObject row : db.where("clock_orders", "user_id", userId)) {
				if (next.equals(row.getString("periodical"))) {
					order = row;
				}
			}
			if (order == null) {
				order = db.insert("clock_orders", "clock_id", new JSONObject().put("user_id", userId).put("periodical", next)
						.put("total_price", db.table("clock_set").get(0).getString("fee")).put("pay_state", "0")
						.put("order_state", "1").put("clock_time", "").put("clock_rank", "0").put("reward", "0.00")
						.put("invite_count", "0").put("invite_reward", "0.00"));
				order.put("order_sn", "CK" + stamp() + order.getString("clock_id"));
			}
			return done("报名成功，请支付押金", new JSONObject().put("total_price", Db.encode(order.getString("total_price")))
					.put("order_sn", Db.encode(order.getString("order_sn"))));
		});

		server.route("clock/clockoperation", req -> {
			String userId = user(req.need("user_id")).getString("user_id");
			String period = period(0);
			JSONObject order = paidOrder(userId, period);
			if (order == null) {
				throw new Reply.Fail(103, "您没有报名本期晨卡");
			}
			if ("2".equals(order.getString("order_state"))) {
				throw new Reply.Fail(103, "您已打过卡了");
			}
			long now = System.currentTimeMillis();
			if (now < windowStart(0)) {
				throw new Reply.Fail(103, "打卡时间还没到");
			}
			if (now >= windowEnd(0)) {
				throw new Reply.Fail(103, "打卡时间已过");
			}
			int rank = 1;
			for (JSONObject row : db.where("clock_orders", "periodical", period)) {
				if ("2".equals(row.getString("order_state"))) {
					rank++;
				}
			}
			order.put("order_state", "2").put("clock_time", now()).put("clock_rank", String.valueOf(rank))
					.put("reward", db.table("clock_set").get(0).getString("reward"));
			credit(userId, order.getString("reward"));
			return done("打卡成功，您是第" + rank + "位打卡的", null);
		});

		server.route("clock/clocklist", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject order : db.where("clock_orders", "user_id", user(req.need("user_id")).getString("user_id"))) {
				if ("1".equals(order.optString("pay_state"))) {
					rows.add(new JSONObject(order.toString()).put("order_state", orderState(order)));
				}
			}
			Collections.reverse(rows);
			return Reply.page(rows, req);
		});
	}

	// ---- helpers ----

	private JSONObject user(String userId) {
		return db.one("users", "user_id", userId, "用户不存在");
	}

	private String nickName(String userId) {
		List<JSONObject> users = db.where("users", "user_id", userId);
		return users.isEmpty() ? "" : users.get(0).optString("nick_name");
	}

	/** The member level: that of the user's last paid upgrade, else 1. */
	private String level(String userId) throws JSONException {
		String level = "1";
		for (JSONObject upgrade : db.where("user_upgrades", "user_id", userId)) {
			if ("1".equals(upgrade.optString("pay_state"))) {
				level = upgrade.getString("level");
			}
		}
		return level;
	}

	/** A year after the last paid upgrade, or "" for an ordinary member. */
	private String expiry(String userId) {
		String expiry = "";
		for (JSONObject upgrade : db.where("user_upgrades", "user_id", userId)) {
			if ("1".equals(upgrade.optString("pay_state"))) {
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.YEAR, 1);
				expiry = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
			}
		}
		return expiry;
	}

	private JSONObject levelSet(String level) {
		return db.one("level_sets", "level", level, "没有该会员等级");
	}

	private JSONObject advertRow(JSONObject advert, String userId) throws JSONException {
		JSONObject row = image(advert);
		row.put("red_num", String.valueOf(remaining(advert)));
		row.put("is_received", award(userId, advert.getString("red_advert_id")) == null ? "0" : "1");
		row.remove("award_amount");
		return row;
	}

	private int remaining(JSONObject advert) {
		return advert.optInt("red_num", 0) - db.where("red_awards", "red_advert_id", advert.optString("red_advert_id")).size();
	}

	private JSONObject award(String userId, String advertId) {
		for (JSONObject award : db.where("red_awards", "user_id", userId)) {
			if (advertId.equals(award.optString("red_advert_id"))) {
				return award;
			}
		}
		return null;
	}

	private JSONObject prise(String userId, String advertId) {
		for (JSONObject prise : db.where("red_advert_prises", "user_id", userId)) {
			if (advertId.equals(prise.optString("red_advert_id"))) {
				return prise;
			}
		}
		return null;
	}

	/** The wheel's prize, drawn by the options' weights. */
	private JSONObject pick() {
		List<JSONObject> options = db.table("game_options");
		int total = 0;
		for (JSONObject option : options) {
			total += option.optInt("weight", 1);
		}
		int at = random.nextInt(total);
		for (JSONObject option : options) {
			at -= option.optInt("weight", 1);
			if (at < 0) {
				return option;
			}
		}
		return options.get(options.size() - 1);
	}

	/**
	 * The address of the user's invite code drawn as a QR code (as the store sign-in codes are). The code is
	 * the user's own, kept on the user: six digits from the user id (7919 is coprime to 10^6, so no two ids
	 * below a million share one). A guest's is a blank image.
	 */
	private String inviteQrCode(String userId) throws Exception {
		if (userId.isEmpty()) {
			return server.imageUrl("000000");
		}
		JSONObject user = user(userId);
		if (user.optString("invite_code").isEmpty()) {
			user.put("invite_code", String.format(Locale.US, "%06d", (Long.parseLong(user.getString("user_id")) * 7919 + 123456) % 1000000));
		}
		String code = user.getString("invite_code");
		return server.saveFile("invite_" + code + ".png", StoreRoutes.qrCode(code));
	}

	private JSONObject wallet(String userId) {
		List<JSONObject> wallets = db.where("wallets", "user_id", userId);
		return wallets.isEmpty() ? null : wallets.get(0);
	}

	/** Adds the amount (negative: takes it) to the user's cash balance, when the user has a wallet. */
	private void credit(String userId, String amount) throws JSONException {
		JSONObject wallet = wallet(userId);
		if (wallet != null) {
			wallet.put("user_fees", money(amount(wallet.optString("user_fees")).add(amount(amount))));
		}
	}

	private JSONObject owned(String table, String idField, String id, String userId, String msg) {
		JSONObject row = db.one(table, idField, id, msg);
		if (!userId.equals(row.optString("user_id"))) {
			throw new Reply.Fail(102, msg);
		}
		return row;
	}

	private String provinceName(String provinceId) throws JSONException {
		if ("0".equals(provinceId)) {
			return "";
		}
		return db.one("provinces", "region_id", provinceId, "省份不存在").getString("region_name");
	}

	/** Another paid branch company (in review or passed) in the province, or null. */
	private JSONObject companyIn(String provinceId, JSONObject except) {
		for (JSONObject row : db.where("branch_companies", "province_id", provinceId)) {
			String state = row.optString("audit_state");
			if (row != except && ("1".equals(state) || "2".equals(state))) {
				return row;
			}
		}
		return null;
	}

	/** Another paid provincial partner of the province, or null. */
	private JSONObject partnerIn(String provinceId, JSONObject except) {
		for (JSONObject row : db.where("partners", "province_id", provinceId)) {
			String state = row.optString("partner_state");
			if (row != except && ("1".equals(state) || "2".equals(state))) {
				return row;
			}
		}
		return null;
	}

	/** An uploaded file's address; a required file that is missing answers code 101. */
	private String file(Req req, String name, boolean required) {
		byte[] data = req.files.get(name);
		if (data == null || data.length == 0) {
			if (required) {
				throw new Reply.Fail(101, "请上传身份证照片");
			}
			return null;
		}
		return server.saveFile(name + "-" + stamp() + "-" + random.nextInt(1000) + ".jpg", data);
	}

	private void putFile(Req req, String name, JSONObject row, String field) throws JSONException {
		String url = file(req, name, false);
		if (url != null) {
			row.put(field, url);
		}
	}

	private JSONObject newApplication(JSONObject row, JSONObject set) throws JSONException {
		int num = Integer.parseInt(row.getString("advert_application_num"));
		row.put("total_price", money(amount(set.getString("advert_price")).multiply(BigDecimal.valueOf(num))))
				.put("pay_type", "0").put("add_time", now());
		db.insert("advert_applications", "advert_application_id", row);
		return row.put("advert_application_no", "AD" + stamp() + row.getString("advert_application_id"));
	}

	private JSONObject paidOrder(String userId, String period) {
		for (JSONObject order : db.where("clock_orders", "user_id", userId)) {
			if (period.equals(order.optString("periodical")) && "1".equals(order.optString("pay_state"))) {
				return order;
			}
		}
		return null;
	}

	private int paidCount(String period) {
		int count = 0;
		for (JSONObject order : db.where("clock_orders", "periodical", period)) {
			if ("1".equals(order.optString("pay_state"))) {
				count++;
			}
		}
		return count;
	}

	/** 1 to clock in, 2 clocked in, 3 missed: a period whose window has closed without a clock-in. */
	private String orderState(JSONObject order) {
		String state = order.optString("order_state");
		int days = Integer.parseInt(order.optString("periodical")) - Integer.parseInt(period(0));
		if ("1".equals(state) && (days < 0 || days == 0 && System.currentTimeMillis() >= windowEnd(0))) {
			return "3";
		}
		return state;
	}

	/** The period of today plus days: the days since 2024-01-01, counted from 1. */
	private String period(int days) {
		Calendar start = Calendar.getInstance();
		start.clear();
		start.set(2024, Calendar.JANUARY, 1);
		Calendar day = midnight(days);
		long diff = day.getTimeInMillis() - start.getTimeInMillis();
		return String.valueOf(Math.round(diff / 86400000.0) + 1);
	}

	private static Calendar midnight(int days) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	/** When the clock-in window of today plus days opens (clock_set.window_start, HH:mm:ss). */
	private long windowStart(int days) {
		String[] time = db.table("clock_set").get(0).optString("window_start", "05:00:00").split(":");
		Calendar day = midnight(days);
		day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
		day.set(Calendar.MINUTE, Integer.parseInt(time[1]));
		day.set(Calendar.SECOND, time.length > 2 ? Integer.parseInt(time[2]) : 0);
		return day.getTimeInMillis();
	}

	private long windowEnd(int days) {
		return windowStart(days) + db.table("clock_set").get(0).optInt("window_hours", 2) * 3600000L;
	}

	private static JSONObject last(List<JSONObject> rows) {
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	/** A small page served by the stand-in, for the app's web views. */
	private String page(String name, String text) {
		String html = "<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
		return server.saveFile(name, html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	private List<JSONObject> images(List<JSONObject> rows) throws JSONException {
		List<JSONObject> copies = new ArrayList<>();
		for (JSONObject row : rows) {
			copies.add(image(row));
		}
		return copies;
	}

	/** A copy of the row whose colour-name image fields are addresses. */
	private JSONObject image(JSONObject row) throws JSONException {
		JSONObject copy = new JSONObject(row.toString());
		for (String field : IMAGE_FIELDS) {
			String value = copy.optString(field);
			if (COLOUR.matcher(value).matches()) {
				copy.put(field, server.imageUrl(value));
			}
		}
		return copy;
	}

	private static JSONObject done(String msg, Object result) throws JSONException {
		return (result == null ? Reply.ok() : Reply.ok(result)).put("msg", msg);
	}

	private static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	private static String stamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
