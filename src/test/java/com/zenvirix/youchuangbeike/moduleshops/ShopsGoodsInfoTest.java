/*
 * Tests the goods detail screen: the prices and comments it shows, the specification popup with
 * its stock checks, adding to the cart, the parameter popup, sharing, and the rules for won or
 * unknown goods. open only waits until loading is no longer LOADING, so a NODATA result also
 * returns. popup takes the application's latest popup window, and label picks a value tag inside
 * one specification group of that popup, so both read whichever popup opened last.
 */
package com.zenvirix.youchuangbeike.moduleshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsCommentListActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The goods detail: price, comments, specifications chosen in the popup (adding to the cart),
 * parameters and all comments; its stock and source rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsGoodsInfoTest extends LoggedInTestBase {

	private ShopsGoodsInfoActivity open(String goodsId, String orderSource) throws Exception {
		// key_id is always 0; only goodsId and orderSource vary between tests.
		Intent intent = new Intent().putExtra("goods_id", goodsId).putExtra("order_source", orderSource).putExtra("key_id", "0");
		final ShopsGoodsInfoActivity activity = Screens.open(ShopsGoodsInfoActivity.class, intent);
		Until.clocked(() -> activity.getLoadViewManager().getLoadState() != HHLoadState.LOADING);
		return activity;
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The value label of a specification group in the choose popup. */
	private static View label(int group, int value) {
		// The group index follows the children of ll_goods_detail_w_spec and the value index
		// follows the tags in that group's flex layout; an index out of range gives null from
		// getChildAt.
		ViewGroup specs = (ViewGroup) popup().getContentView().findViewById(R.id.ll_goods_detail_w_spec);
		FlexboxLayout flex = (FlexboxLayout) specs.getChildAt(group).findViewById(R.id.flex_goods_w);
		return flex.getChildAt(value);
	}

	@Test
	public void detailChoosesSpecificationsAddsToCartAndShowsParametersAndComments() throws Exception {
		final ShopsGoodsInfoActivity activity = open("1", "1");
		assertEquals("优创智能手表", Screens.text(activity, R.id.tv_goods_info_goods_name));
		assertEquals("399.00", Screens.text(activity, R.id.tv_goods_info_goods_price));
		assertEquals("会员价￥299.00购买", Screens.text(activity, R.id.tv_goods_info_buy));
		// The detail shows two comments, while the full list opened below has three.
		assertEquals(2, ((ListView) activity.findViewById(R.id.lv_goods_info_comment_list)).getAdapter().getCount());

		activity.findViewById(R.id.tv_goods_info_add_shopping_cart).performClick();
		// Value 1 of group 0 and value 0 of group 1 are stored as value ids 102 and 201, priced at
		// 309.00 with 3 in stock.
		label(0, 1).performClick();
		label(1, 0).performClick();
		View panel = popup().getContentView();
		assertEquals("￥309.00", ((TextView) panel.findViewById(R.id.tv_shop_detail_w_price)).getText().toString());
		assertEquals("库存3件", ((TextView) panel.findViewById(R.id.tv_shop_detail_w_stock)).getText().toString());
		// One tap on the add button raises the count to 2, which is the buy_num the cart row
		// stores.
		panel.findViewById(R.id.tv_goods_detail_w_add).performClick();
		panel.findViewById(R.id.tv_shop_detail_w_car).performClick();
		Until.toast("已加入购物车");
		JSONObject cart = Screens.row(server, "shop_carts", "goods_id", "1");
		assertEquals("102", cart.getString("first_specification_value_id"));
		assertEquals("201", cart.getString("second_specification_value_id"));
		assertEquals("2", cart.getString("buy_num"));

		// one tap fetches the parameters and shows them
		activity.findViewById(R.id.tv_goods_info_goods_parameter).performClick();
		// The parameter list appears only after its data is fetched, so the test waits for the
		// view before counting its rows.
		Until.clocked(() -> popup().getContentView().findViewById(R.id.lv_goods_para_w) != null);
		assertEquals(2, ((ListView) popup().getContentView().findViewById(R.id.lv_goods_para_w)).getAdapter().getCount());

		activity.findViewById(R.id.tv_goods_info_all_comment).performClick();
		Intent intent = next(activity);
		assertEquals("1", intent.getStringExtra("goods_id"));
		final ShopsCommentListActivity comments = Screens.open(ShopsCommentListActivity.class, intent);
		Until.clocked(() -> rows(comments) == 3);
	}

	@Test
	public void specificationsWithoutStockOrNotChosenAreRefused() throws Exception {
		ShopsGoodsInfoActivity activity = open("1", "1");
		activity.findViewById(R.id.tv_goods_info_buy).performClick();
		popup().getContentView().findViewById(R.id.tv_shop_detail_w_sure_huy).performClick();
		Until.toast("请选择颜色");
		label(0, 0).performClick();
		// This pair has no stock, so choosing it shows not_enough and the second value is not
		// kept; confirming then asks for the band again.
		label(1, 1).performClick();
		Until.toast(string(R.string.not_enough));
		popup().getContentView().findViewById(R.id.tv_shop_detail_w_sure_huy).performClick();
		Until.toast("请选择表带");
	}

	@Test
	public void wonGoodsAreFreeAndCannotGoToTheCartAndUnknownGoodsShowNoData() throws Exception {
		ShopsGoodsInfoActivity won = open("3", "3");
		// orderSource 3 shows a price of 0.00 and a cart button that cannot be clicked.
		assertEquals("0.00", Screens.text(won, R.id.tv_goods_info_goods_price));
		assertFalse(won.findViewById(R.id.tv_goods_info_add_shopping_cart).isClickable());
		assertEquals(HHLoadState.NODATA, open("99", "1").getLoadViewManager().getLoadState());
	}

	@Test
	public void shareAsksForWeChatAndSendsThePageToFriends() throws Exception {
		ShopsGoodsInfoActivity activity = open("1", "1");
		// The finally block resets WXAPIFactory's static flag and last request, so later tests
		// start with the client absent and no request recorded.
		try {
			activity.findViewById(R.id.tv_goods_info_share).performClick();
			popup().getContentView().findViewById(R.id.hh_tv_share_wx_friend).performClick();
			Until.toast("请先安装微信客户端");

			WXAPIFactory.installed = true;
			WXAPIFactory.lastRequest = null;
			activity.findViewById(R.id.tv_goods_info_share).performClick();
			popup().getContentView().findViewById(R.id.hh_tv_share_wx_friend).performClick();
			Until.toast("分享成功");
			// The recorded request goes to the session scene, is titled with the goods name, and
			// points to a page URL ending in the share path for goods 1.
			SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
			assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
			assertEquals("优创智能手表", req.message.title);
			assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("goods/share?goods_id=1"));
		} finally {
			WXAPIFactory.installed = false;
			WXAPIFactory.lastRequest = null;
		}
	}

	@Test
	public void theEnergyPopupsCartButtonAddsToTheCart() throws Exception {
		final ShopsGoodsInfoActivity activity = open("1", "1");
		activity.findViewById(R.id.tv_goods_info_energy_buy).performClick();
		label(0, 1).performClick();
		label(1, 0).performClick();
		popup().getContentView().findViewById(R.id.tv_shop_detail_w_car).performClick();
		Until.toast("已加入购物车");
		assertEquals("102", Screens.row(server, "shop_carts", "goods_id", "1").getString("first_specification_value_id"));
		// The energy popup's cart button adds to the cart without starting any other screen.
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void goodsWithoutPicturesStillOpenTheChoosePopup() throws Exception {
		// The server's row for goods 1 gets an empty gallery before the screen opens, so the
		// detail loads with no pictures.
		Screens.row(server, "goods", "goods_id", "1").put("goodsgallerylist", new JSONArray());
		final ShopsGoodsInfoActivity activity = open("1", "1");
		activity.findViewById(R.id.tv_goods_info_add_shopping_cart).performClick();
		label(0, 1).performClick();
		assertTrue(popup().isShowing());
		// Choosing only the first value shows 库存10件, which differs from the 3 shown for the full
		// pair.
		assertEquals("库存10件", ((TextView) popup().getContentView().findViewById(R.id.tv_shop_detail_w_stock)).getText().toString());
	}
}
