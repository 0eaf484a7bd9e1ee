/*
 * Tests the user's coupon list. Its tab strip shows three states with counts, and each tab is a
 * UserCouponListFragment that loads its own list. The helpers find a tab's fragment by its "state"
 * argument and wait for its list. They also read the tab texts by walking the strip's views,
 * because the counts arrive asynchronously. A long press on a coupon, confirmed in a dialog, asks
 * the server to delete it, and the tests check both the refreshed counts and the user_coupons
 * table.
 */
package com.zenvirix.youchuangbeike.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.fragment.UserCouponListFragment;
import com.zenvirix.youchuangbeike.model.UserCouponModel;
import com.zenvirix.youchuangbeike.LoggedInTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * My coupons (the user center's "my red packets"): three tabs by state with their counts from the
 * server stand-in, a coupon deleted by a long press, the red packet page opened from the button.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCouponListActivityTest extends LoggedInTestBase {

	private Application app;
	private UserCouponListActivity activity;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The activity is built straight through Robolectric and set up to resumed, which also
		// creates the tab fragments.
		activity = Robolectric.buildActivity(UserCouponListActivity.class).setup().get();
	}

	private List<String> tabs() {
		List<String> texts = new ArrayList<>();
		// The tab titles are read from every TextView inside the strip, whatever their nesting.
		collect(activity.findViewById(R.id.pst_ucl_coupon), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Text views are taken as leaves; other groups are walked into, and any other view is
		// ignored.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The list of the tab of the state ("1" unused, "2" used, "3" expired), once loaded. */
	private ListView list(String state) throws Exception {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			// A tab is found by the "state" argument of its fragment, not by its position.
			if (fragment instanceof UserCouponListFragment && state.equals(fragment.getArguments().getString("state"))) {
				final View view = fragment.getView();
				// The fragment's view and its list can exist before the list has data, so both the
				// list and its adapter are waited for.
				Until.done(() -> view.findViewById(R.id.hh_lv_base) != null
						&& ((ListView) view.findViewById(R.id.hh_lv_base)).getAdapter() != null);
				return view.findViewById(R.id.hh_lv_base);
			}
		}
		// No fragment with this state means that tab was never created.
		throw new AssertionError("no tab " + state);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// Only positions between the headers and the footers hold coupons.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			names.add(((UserCouponModel) list.getAdapter().getItem(i)).getCoupon_name());
		}
		return names;
	}

	@Test
	public void couponsByStateWithTheirCounts() throws Exception {
		// The counts come from the server after opening, so the first one is waited for and the
		// others are then already in place.
		Until.done(() -> tabs().contains("未使用(3)"));
		assertTrue(tabs().contains("已使用(1)"));
		assertTrue(tabs().contains("已过期(1)"));
		assertEquals(3, names(list("1")).size());
		// A list's toString gives "[...]", so each of these tabs holds exactly one coupon.
		assertEquals("[满200减20]", names(list("2")).toString());
		assertEquals("[满50减5]", names(list("3")).toString());
	}

	@Test
	public void aLongPressDeletesACoupon() throws Exception {
		ListView unused = list("1");
		int first = unused.getHeaderViewsCount();
		// The first unused coupon is the one with coupon id 1, as the database check below shows.
		unused.getOnItemLongClickListener().onItemLongClick(unused, null, first, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		// The tab count drops with the deletion, which shows the counts are fetched again.
		Until.done(() -> tabs().contains("未使用(2)"));
		assertEquals(2, names(unused).size());
		assertEquals(0, server.db().where("user_coupons", "coupon_id", "1").size());
	}

	@Test
	public void aCouponGoneFromTheServerIsNotDeleted() throws Exception {
		ListView unused = list("1");
		// The list still shows coupon 1 while the server no longer has it.
		server.db().table("user_coupons").removeAll(server.db().where("user_coupons", "coupon_id", "1"));
		unused.getOnItemLongClickListener().onItemLongClick(unused, null, unused.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		// The server refuses to delete a coupon it does not have.
		Until.done(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the list keeps all three coupons.
		assertEquals(3, names(unused).size());
	}

	@Test
	public void theButtonOpensTheRedPackets() {
		activity.findViewById(R.id.tv_ucl_coupon_add).performClick();
		// The red packet page is started for a result, so the next activity started for a result
		// is checked.
		assertEquals(UserGrabRedPackageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
