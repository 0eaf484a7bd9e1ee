/*
 * Drives the shopping cart from the goods detail screen and checks its lists against the server's
 * shop_carts table. Both tests begin with openFromDetail, so every check starts from a fully
 * loaded cart. The first test raises a count and selects both rows to read the total. It then
 * settles into the order confirm screen and deletes the single invalid row. The second test checks
 * three refusals: a count of 1 cannot drop, settling with nothing selected, and a count at its
 * limit cannot rise.
 */
package com.zenvirix.youchuangbeike.moduleshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsInfoActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsShopCartOrderConfirmActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsShoppingCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cart, opened from the goods detail: counts, choosing, deleting, and going to the order confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsShoppingCartTest extends LoggedInTestBase {

	/**
	 * Both screens are waited on until SUCCESS, so the cart entry is clicked on a loaded detail
	 * and the tests never read a half-filled cart list.
	 */
	private ShopsShoppingCartActivity openFromDetail() throws Exception {
		Intent detail = new Intent().putExtra("goods_id", "2").putExtra("order_source", "1").putExtra("key_id", "0");
		final ShopsGoodsInfoActivity info = Screens.open(ShopsGoodsInfoActivity.class, detail);
		Until.clocked(() -> info.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		info.findViewById(R.id.tv_goods_info_shopping_cart).performClick();
		final ShopsShoppingCartActivity cart = Screens.open(ShopsShoppingCartActivity.class, next(info));
		Until.clocked(() -> cart.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		return cart;
	}

	@Test
	public void cartChangesCountsChoosesAndSettles() throws Exception {
		final ShopsShoppingCartActivity cart = openFromDetail();
		ListView goods = (ListView) cart.findViewById(R.id.lv_shopping_cart_goods);
		ListView invalid = (ListView) cart.findViewById(R.id.lv_shopping_cart_invalid);
		// The seeded cart has two sellable rows in the goods list and one row in the invalid list,
		// and the invalid row is shop_cart_id 3.
		assertEquals(2, goods.getAdapter().getCount());
		assertEquals(1, invalid.getAdapter().getCount());

		// The add is checked on both sides: the server row for shop_cart_id 1 and the count in a
		// freshly built adapter row must both read 3. The wait therefore covers the request and
		// the list refresh.
		clickInRow(goods, 0, R.id.tv_shop_cart_list_add);
		Until.clocked(() -> "3".equals(Screens.row(server, "shop_carts", "shop_cart_id", "1").getString("buy_num"))
				&& "3".equals(Screens.text(goods.getAdapter().getView(0, null, goods), R.id.tv_shop_cart_list_count)));
		// Both rows are selected after the count change, so the total includes buy_num 3 on the
		// first row.
		clickInRow(goods, 0, R.id.tv_shop_cart_list_select);
		clickInRow(goods, 1, R.id.tv_shop_cart_list_select);
		assertEquals("合计：￥365.00", Screens.text(cart, R.id.tv_shopping_cart_total));

		// Settling passes the chosen cart ids joined by commas in row order, 1 then 2, with from
		// set to 2. The address test opens the same confirm screen directly with from 1 and a
		// goods map instead.
		cart.findViewById(R.id.tv_shopping_cart_settle).performClick();
		Intent confirm = next(cart);
		assertEquals(ShopsShopCartOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("2", confirm.getStringExtra("from"));
		assertEquals("1,2", confirm.getStringExtra("shop_cart_id_str"));

		// a long press deletes, here the goods no longer sold
		invalid.getOnItemLongClickListener().onItemLongClick(invalid, null, 0, 0);
		// Screens.sure answers the confirmation. The row must then leave both the invalid list and
		// the server table.
		Screens.sure();
		Until.clocked(() -> invalid.getAdapter().getCount() == 0);
		assertTrue(server.db().where("shop_carts", "shop_cart_id", "3").isEmpty());
	}

	@Test
	public void countsStayWithinStockAndNothingChosenIsNotSettled() throws Exception {
		final ShopsShoppingCartActivity cart = openFromDetail();
		ListView goods = (ListView) cart.findViewById(R.id.lv_shopping_cart_goods);
		// Row 1 is shop_cart_id 2 with buy_num 1, as the last assertion shows, so this cut must
		// leave its count unchanged.
		clickInRow(goods, 1, R.id.tv_shop_cart_list_cut);
		cart.findViewById(R.id.tv_shopping_cart_settle).performClick();
		// Nothing has been selected in this test, so settling only shows this toast.
		Until.toast(string(R.string.please_choose_settle_goods));
		// The first row's stored count is raised to 10 on the server. Setting LOADING makes the
		// cart fetch again, as the wait for 10 on screen shows, and only then is the add tried,
		// which gives the not_enough toast.
		Screens.row(server, "shop_carts", "shop_cart_id", "1").put("buy_num", "10");
		cart.changeLoadState(HHLoadState.LOADING);
		Until.clocked(() -> "10".equals(Screens.text(goods.getAdapter().getView(0, null, goods), R.id.tv_shop_cart_list_count)));
		clickInRow(goods, 0, R.id.tv_shop_cart_list_add);
		Until.toast(string(R.string.not_enough));
		// The earlier cut was refused, so shop_cart_id 2 still stores 1.
		assertEquals("1", Screens.row(server, "shop_carts", "shop_cart_id", "2").getString("buy_num"));
	}
}
