/*
 * Drives the login, registration, password-reset, QQ and WeChat login, profile-edit, phone-rebind
 * and logout screens under Robolectric, with a StubServer started before each test and stopped
 * after it. Each test builds a screen, fills its EditTexts through type, clicks the real views and
 * checks three things: the toast or started intent the screen produced, what UserPrefs saved on
 * the application context, and the rows in the server's db. Server replies arrive asynchronously,
 * so results are awaited with Until.done, mostly through toast, rather than asserted right after a
 * click. code reads a verification code from the server, so a get-code click must come first.
 */
package com.zenvirix.youchuangbeike.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.base.setting.ui.SettingMainActivity;
import com.zenvirix.youchuangbeike.ui.MainActivity;
import com.zenvirix.youchuangbeike.ui.user.UserEditBundPhoneActivity;
import com.zenvirix.youchuangbeike.ui.user.UserEditInfoActivity;
import com.zenvirix.youchuangbeike.ui.user.UserInfoActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.wxapi.WXEntryActivity;
import com.zenvirix.youchuangbeike.Until;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account's jobs against the server stand-in: login, registration, a forgotten password,
 * third-party login, the user's info and phone, logout. Users 13800000001 and 13800000002 have
 * the password 123456; user 2 is bound to the QQ account QQOPENID0002; no user to a WeChat account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Tests also read this server's db directly, both to check what a screen wrote and to fetch
     * verification codes.
     */
    private StubServer server;
    /**
     * The Robolectric application; UserPrefs is read and written on it, so tests can preset or
     * check login state without a screen.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, because every screen here calls the server as soon
        // as it is used.
        server = StubServer.start(0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // These static sign-in fields outlive the test instance, so a QQ or WeChat user set in one
        // test would otherwise make the next test's third-party login succeed, or see WeChat as
        // installed.
        Tencent.signedInUser = null;
        WXAPIFactory.installed = false;
        WXAPIFactory.signedInUser = null;
    }

    @Test
    public void loginWithPhoneAndPasswordLandsLoggedInInTheMainScreen() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before anything is typed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_account, "13800000001");
        type(login, R.id.et_login_pwd, "123456");
        ((CheckBox) login.findViewById(R.id.cb_login_remember)).setChecked(true);
        // The remember box is ticked before the click; that is what makes the second login screen
        // below come up with the password filled in.
        login.findViewById(R.id.tv_login_sure).performClick();

        // The intent the login screen launched after the server replied; a MainActivity target
        // means the login went through.
        Intent main = Screens.startedBy(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // User id 1 and the profile fields were saved to UserPrefs by the login flow from the
        // server's reply, not by the test.
        assertEquals("1", UserPrefs.getUserId(context));
        assertEquals("张晓明", UserPrefs.getString(context, "nick_name"));
        assertEquals("13800000001", UserPrefs.getString(context, "phone"));

        // remembered: the next login screen is filled in
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new instance of the login screen reads the remembered password back from storage.
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_login_pwd)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyAccountIsAskedFor() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the account check fails before any request, and its toast appears
        // at once, so it is read without waiting.
        login.findViewById(R.id.tv_login_sure).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_account, "13800000001");
        type(login, R.id.et_login_pwd, "654321");
        // A wrong password does reach the server; its error message comes back asynchronously,
        // hence toast() below.
        login.findViewById(R.id.tv_login_sure).performClick();
        toast("密码错误");
        // A failed login saves nothing, so the user stays logged out.
        assertFalse(UserPrefs.isLogin(context));
    }

    @Test
    public void registerWithAVerificationCode() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.et_regist_account, "13900000009");
        // Asking for a code makes the server store one in verify_codes for this phone, which
        // code() reads later.
        regist.findViewById(R.id.tv_regist_get_code).performClick();
        toast("验证码已发送");
        type(regist, R.id.et_regist_pwd, "abc123");
        type(regist, R.id.et_regist_pwd_again, "abc123");
        ((CheckBox) regist.findViewById(R.id.cb_regist_agree)).setChecked(true);

        // The rest of the form is valid, so the only thing the server can reject here is the wrong
        // code.
        type(regist, R.id.et_regist_code, "wrong");
        regist.findViewById(R.id.tv_regist_sure).performClick();
        toast("验证码错误");

        // The real code, read from the server's table in place of the SMS.
        type(regist, R.id.et_regist_code, code("13900000009"));
        regist.findViewById(R.id.tv_regist_sure).performClick();
        toast("注册成功");
        // The screen does not log in itself: it hands the new account name back to its caller as a
        // RESULT_OK result.
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        assertEquals("13900000009", shadowOf(regist).getResultIntent().getStringExtra("name"));
        // Logging in through UserApi directly returns code 100 for the new account and password,
        // so both were stored.
        assertEquals(100, JsonParser.getCode(UserApi.login("13900000009", "abc123", "")));
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_forget_account, "13900000001");
        forget.findViewById(R.id.tv_forget_get_code).performClick();
        // A phone with no account is refused at the get-code step, so no code is stored for it.
        toast("该手机号未注册");

        type(forget, R.id.et_forget_account, "13800000002");
        forget.findViewById(R.id.tv_forget_get_code).performClick();
        toast("验证码已发送");
        type(forget, R.id.et_forget_code, code("13800000002"));
        type(forget, R.id.et_forget_pwd, "newpwd1");
        type(forget, R.id.et_forget_pwd_again, "newpwd1");
        forget.findViewById(R.id.tv_forget_sure).performClick();
        toast("密码已重置");
        // A successful reset finishes the screen.
        assertTrue(forget.isFinishing());
        // The old password now returns code 104 and the new one 100, so the server replaced user
        // 2's stored password.
        assertEquals(104, JsonParser.getCode(UserApi.login("13800000002", "123456", "")));
        assertEquals(100, JsonParser.getCode(UserApi.login("13800000002", "newpwd1", "")));
    }

    @Test
    public void qqLoginLogsInTheBoundUserAndWeChatAsksToBeInstalled() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_wechat).performClick();
        // WXAPIFactory.installed is still false, so the WeChat click stops at the install check
        // with an immediate toast.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.tv_login_qq).performClick();
        // No QQ user is signed in yet, so the QQ login reports a cancel.
        toast("取消");

        // The openid matches user 2's QQ binding, while the nickname QQ sends differs from the
        // stored one; the stored nickname is expected afterwards, so the login maps to the
        // existing account and keeps its profile.
        Tencent.signedInUser = new JSONObject().put("openid", "QQOPENID0002").put("nickname", "静")
                .put("figureurl_qq_2", server.imageUrl("8e24aa"));
        login.findViewById(R.id.tv_login_qq).performClick();
        Intent main = Screens.startedBy(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", UserPrefs.getUserId(context));
        assertEquals("李静", UserPrefs.getString(context, "nick_name"));
    }

    @Test
    public void weChatLoginThroughItsEntryScreenMakesAnAccountAndLogsItInAgain() throws Exception {
        // Lets the WeChat click get past the install check.
        WXAPIFactory.installed = true;
        // nobody signed in to WeChat: the sign-in is cancelled, the 正在登录… dialog closes
        LoginActivity cancelled = Robolectric.buildActivity(LoginActivity.class).setup().get();
        cancelled.findViewById(R.id.tv_login_wechat).performClick();
        // The login progress dialog stays open until WeChat's answer comes back.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // WXEntryActivity is built with the intent the login screen launched, as WeChat's reply
        // would reach it; with no signed-in WeChat user it reports a cancel.
        Robolectric.buildActivity(WXEntryActivity.class, Screens.startedBy(cancelled)).setup();
        toast("取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A cancelled sign-in starts no further screen.
        assertEquals(null, shadowOf(cancelled).getNextStartedActivity());

        WXAPIFactory.signedInUser = new JSONObject().put("openid", "WXOPENID0009").put("nickname", "小雨")
                .put("headimgurl", server.imageUrl("43a047"));
        Intent main = null;
        // Two logins with the same openid: the first must create the account and the second must
        // find it, which is why exactly one users row with this wei_xin_code is expected after the
        // loop.
        for (int i = 0; i < 2; i++) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.tv_login_wechat).performClick();
            // WeChat answers by opening the app's entry screen
            Robolectric.buildActivity(WXEntryActivity.class, Screens.startedBy(login)).setup();
            main = Screens.startedBy(login);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        }
        List<JSONObject> users = server.db().where("users", "wei_xin_code", "WXOPENID0009");
        assertEquals(1, users.size());
        // The logged-in id is the id of the row that was created.
        assertEquals(users.get(0).getString("user_id"), UserPrefs.getUserId(context));

        // MainActivity is built from the last login's intent; the user tab must then show the
        // WeChat nickname saved for the new account.
        final MainActivity me = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ((RadioButton) me.findViewById(R.id.rb_main_user)).performClick();
        Until.done(() -> me.findViewById(R.id.tv_user_name) != null
                && "小雨".equals(((TextView) me.findViewById(R.id.tv_user_name)).getText().toString()));
    }

    @Test
    public void editTheNicknameAndTheSex() throws Exception {
        // Only user_id is preset; the info screen loads the rest of user 1 from the server.
        UserPrefs.putString(context, "user_id", "1");
        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Until.done(() -> info.findViewById(R.id.tv_userinfo_nickname) != null
                && "张晓明".equals(((TextView) info.findViewById(R.id.tv_userinfo_nickname)).getText().toString()));
        final TextView nickname = info.findViewById(R.id.tv_userinfo_nickname);

        info.findViewById(R.id.linearlayout_userinfo_nickname).performClick();
        // The intent is only peeked, not consumed, before Screens.follow opens the editor, because
        // it is needed later to route the editor's result back.
        Intent editIntent = shadowOf(info).peekNextStartedActivityForResult().intent;
        UserEditInfoActivity edit = Screens.follow(info);
        assertEquals("张晓明", ((EditText) edit.findViewById(R.id.edit_user_info)).getText().toString());
        // A single space counts as an empty nickname.
        type(edit, R.id.edit_user_info, " ");
        edit.findViewById(R.id.tv_userinfo_sure).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_user_info, "晓明");
        edit.findViewById(R.id.tv_userinfo_sure).performClick();
        Until.done(edit::isFinishing);
        // Robolectric does not pass results between activities on its own, so the editor's result
        // is handed to the info screen by hand; the nickname view captured earlier must then show
        // the new value.
        shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("晓明", nickname.getText().toString());

        info.findViewById(R.id.linearLayout_userinfo_sex).performClick();
        // Sex is picked in a dialog rather than a separate screen, and choosing a radio button
        // saves it without a confirm step.
        Dialog sexDialog = ShadowDialog.getLatestDialog();
        ((RadioButton) sexDialog.findViewById(R.id.rb_sex_dialog_woman)).performClick();
        final TextView sex = info.findViewById(R.id.tv_userinfo_sex);
        Until.done(() -> "女".equals(sex.getText().toString()));

        // The server row shows both edits were sent, with choosing the woman button stored as sex
        // "1".
        JSONObject user = server.db().one("users", "user_id", "1", "");
        assertEquals("晓明", user.getString("nick_name"));
        assertEquals("1", user.getString("sex"));
    }

    @Test
    public void changeTheBoundPhone() throws Exception {
        UserPrefs.putString(context, "user_id", "1");
        // The rebind screen needs the current login_name as well as user_id, and replaces
        // login_name with the new phone on success.
        UserPrefs.putString(context, "login_name", "13800000001");
        UserEditBundPhoneActivity phone = Robolectric.buildActivity(UserEditBundPhoneActivity.class).setup().get();
        type(phone, R.id.et_edit_bund_phone_phone, "13900000001");
        phone.findViewById(R.id.tv_edit_bund_phone_get_code).performClick();
        toast("验证码已发送");
        type(phone, R.id.et_edit_bund_phone_code, code("13900000001"));

        // The code is valid but the login password is wrong, and the server refuses the rebind for
        // that alone.
        type(phone, R.id.et_edit_bund_phone_pwd, "111111");
        phone.findViewById(R.id.tv_edit_bund_phone_submit).performClick();
        toast("登录密码错误");

        type(phone, R.id.et_edit_bund_phone_pwd, "123456");
        phone.findViewById(R.id.tv_edit_bund_phone_submit).performClick();
        toast("绑定成功");
        // The new phone goes back to the caller in the result intent under "phone".
        assertEquals("13900000001", shadowOf(phone).getResultIntent().getStringExtra("phone"));
        assertEquals("13900000001", UserPrefs.getLoginName(context));
        // The account now logs in with the new phone and its unchanged password.
        assertEquals(100, JsonParser.getCode(UserApi.login("13900000001", "123456", "")));
    }

    @Test
    public void logoutFromTheSettingsReturnsToTheMainScreenLoggedOut() throws Exception {
        UserPrefs.putString(context, "user_id", "1");
        SettingMainActivity setting = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        setting.findViewById(R.id.tv_setting_logout).performClick();
        // Logout waits for a confirm dialog; only its sure button logs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();

        Intent main = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the back stack, so settings cannot be returned to after
        // logout.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserPrefs.isLogin(context));
    }

    /**
     * Replaces the field's whole text; the activity must already be set up so that the view
     * exists.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the latest toast says the text. */
    private static void toast(final String text) throws Exception {
        // Polls through Until.done. If an earlier step left a toast with the same text, it returns
        // at once.
        Until.done(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the server keeps for the phone, in place of the SMS. */
    private String code(String phone) throws Exception {
        // Takes the first verify_codes row for the phone and throws if there is none, so a
        // successful get-code click must come first.
        return server.db().where("verify_codes", "user_tel", phone).get(0).getString("verify_code");
    }
}
