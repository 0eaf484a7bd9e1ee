package com.zenvirix.youchuangbeike.moduleshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvirix.youchuangbeike.base.address.model.UserAddressListModel;
import com.zenvirix.youchuangbeike.base.address.ui.UserAddressListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The address list: picking one for an order, only browsing from the me page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAddressListTest extends ShopTestBase {

	@Test
	public void addressesArePickedOnlyWhenChoosingForAnOrder() throws Exception {
		final UserAddressListActivity browse = start(UserAddressListActivity.class, new Intent().putExtra("isChooseAddress", false));
		waitUntil(() -> rows(browse) == 2);
		tapRow(browse, 0);
		assertFalse(browse.isFinishing());

		final UserAddressListActivity choose = start(UserAddressListActivity.class, new Intent().putExtra("isChooseAddress", true));
		waitUntil(() -> rows(choose) == 2);
		tapRow(choose, 0);
		assertTrue(choose.isFinishing());
		UserAddressListModel picked = (UserAddressListModel) shadowOf(choose).getResultIntent().getSerializableExtra("model");
		assertEquals("1", picked.getId());
		assertEquals("文三路100号", picked.getAddress());
	}
}
