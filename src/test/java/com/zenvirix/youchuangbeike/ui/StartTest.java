/*
 * Runs the launch flow and the main screen's tabs under Robolectric against a StubServer started
 * fresh for each test and stopped after it. Unlike the logged-in tests, these start as a guest: a
 * test that needs a user writes user_id "1" into UserPrefs before building MainActivity.
 * goodsShown is the shared wait for the home tab's asynchronous goods; the user center tests wait
 * on their own fields after the tab click. Started screens are read from the shadow's next started
 * intent, and each read consumes one intent in start order.
 */
package com.zenvirix.youchuangbeike.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.fragment.MainPageFragment;
import com.zenvirix.youchuangbeike.fragment.UserCenterFragment;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsClassActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsInfoActivity;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.ui.store.StoreManagerActivity;
import com.zenvirix.youchuangbeike.ui.store.StoreMemberSignInActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.Until;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the splash into the main screen, the home tab filled from the server, the user
 * center logged in and logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLaunchReachesTheMainScreenWithItsThreeTabs() throws Exception {
        // This is the package's launcher intent, the one the splash receives at a real start.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // The splash must lead on to MainActivity and finish itself; the three tab labels then
        // prove the main layout is shown.
        FragmentActivity main = Screens.follow(splash);

        assertTrue(main instanceof MainActivity);
        assertTrue(splash.isFinishing());
        assertEquals("首页", ((RadioButton) main.findViewById(R.id.rb_main_home)).getText().toString());
        assertEquals("健康", ((RadioButton) main.findViewById(R.id.rb_main_healthy)).getText().toString());
        assertEquals("我的", ((RadioButton) main.findViewById(R.id.rb_main_user)).getText().toString());
        // the start page the server names is kept for the next splash
        assertEquals(server.imageUrl("1e88e5"), UserPrefs.getString(context, "preference_splash_drawable_local_path"));
    }

    @Test
    public void homeShowsTheServersBannerModulesAndGoods() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView goods = goodsShown(main);

        // The server's data gives two banner indicator dots, nine module cells and three goods,
        // and only the third goods item carries the special mark.
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.banner_indicator_container)).getChildCount());
        assertEquals(9, ((GridView) main.findViewById(R.id.gv_mp_type)).getAdapter().getCount());
        assertEquals("优创智能手表", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_imprg_goods_name)).getText().toString());
        assertEquals("￥299.00", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_imprg_goods_price)).getText().toString());
        assertEquals(View.GONE, goods.getChildAt(0).findViewById(R.id.tv_imprg_is_special).getVisibility());
        assertEquals(View.VISIBLE, goods.getChildAt(2).findViewById(R.id.tv_imprg_is_special).getVisibility());
    }

    @Test
    public void aGoodsItemOpensItsDetailAndALoginModuleAsksAGuestToLogIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView goods = goodsShown(main);

        // Position 2 opens goods id "3" with order_source "2". The class entry in a later test
        // sends order_source "1" instead.
        goods.performItemClick(goods.getChildAt(2), 2, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopsGoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("goods_id"));
        assertEquals("2", detail.getStringExtra("order_source"));

        GridView modules = main.findViewById(R.id.gv_mp_type);
        // Module 8 needs a login, so for a guest it opens LoginActivity.
        modules.performItemClick(null, 8, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meShowsTheLoggedInUsersCenterInfoAndOrderCounts() throws Exception {
        // Stored before the activity is built, so the user center treats the user as logged in
        // when its tab loads.
        UserPrefs.putString(context, "user_id", "1");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ((RadioButton) main.findViewById(R.id.rb_main_user)).performClick();
        // The user center's views are absent until the tab click adds them, so the wait checks
        // that the view exists before it compares the name loaded from the server.
        Until.done(() -> main.findViewById(R.id.tv_user_name) != null
                && "张晓明".equals(((TextView) main.findViewById(R.id.tv_user_name)).getText().toString()));

        assertEquals("能量：120", ((TextView) main.findViewById(R.id.tv_user_energy)).getText().toString());
        assertEquals("广告等级：二级", ((TextView) main.findViewById(R.id.tv_user_ad_level)).getText().toString());
        TextView waitPay = main.findViewById(R.id.tv_user_center_no_pay_count);
        // An unpaid count of 1 shows its badge, while the unsent badge stays hidden for this user.
        assertEquals(View.VISIBLE, waitPay.getVisibility());
        assertEquals("1", waitPay.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_user_center_no_send_count).getVisibility());
    }

    @Test
    public void homesClassEntryOpensTheGoodsClasses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        goodsShown(main);

        main.findViewById(R.id.tv_mp_class).performClick();
        Intent classes = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopsGoodsClassActivity.class.getName(), classes.getComponent().getClassName());
        assertEquals("1", classes.getStringExtra("order_source"));
    }

    @Test
    public void meShowsTheUnreadNewsAndOpensTheNewsAndTheStoreScreens() throws Exception {
        UserPrefs.putString(context, "user_id", "1");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_main_user)).performClick();
        Until.done(() -> main.findViewById(R.id.tv_user_news_count) != null
                && main.findViewById(R.id.tv_user_news_count).getVisibility() == View.VISIBLE);
        // The news badge appears only once the server's unread count has arrived; here the count
        // is 16.
        assertEquals("16", ((TextView) main.findViewById(R.id.tv_user_news_count)).getText().toString());

        // The two arrays are paired by index. Each click's intent is consumed before the next
        // click, so each assertion sees only its own screen.
        int[] entries = {R.id.tv_user_news, R.id.tv_user_store_manager, R.id.tv_user_sign_in_code};
        Class<?>[] screens = {SystemNewsListActivity.class, StoreManagerActivity.class, StoreMemberSignInActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The home tab's goods, once the server's answer is shown. */
    private static GridView goodsShown(final MainActivity main) throws Exception {
        // getChildAt is used on the result, so the wait needs three laid-out children and not just
        // an adapter; children exist only after the server's goods are bound and laid out.
        Until.done(() -> main.findViewById(R.id.gv_mp_goods) != null
                && ((GridView) main.findViewById(R.id.gv_mp_goods)).getChildCount() == 3);
        return main.findViewById(R.id.gv_mp_goods);
    }

    @Test
    public void meAsksAGuestToLogIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_main_user)).performClick();
        // The guest case only idles the main looper before checking, and it does not wait on the
        // server.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        TextView name = main.findViewById(R.id.tv_user_name);
        assertEquals("点击登录", name.getText().toString());
        // Settings, news, store manager and sign-in code each send a guest to LoginActivity.
        for (int entry : new int[] {R.id.tv_setup, R.id.tv_user_news, R.id.tv_user_store_manager, R.id.tv_user_sign_in_code}) {
            main.findViewById(entry).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
