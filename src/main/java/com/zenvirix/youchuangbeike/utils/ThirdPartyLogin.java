/*
 * Drives QQ, Wechat and Sina login through their SDKs behind one shared instance. init must run
 * before login, because login uses the stored Activity and the SDK objects that init creates.
 * login shows a progress dialog, records the chosen type and starts the SDK flow. QQ and Sina
 * results come back through handleActivityResult and their listeners, while the Wechat result
 * arrives as the "WechatLogin" local broadcast. Every path fills the shared loginInfo and reports
 * to the LoginImg callback through loginSuccess, loginFaild or loginCancel.
 */
package com.zenvirix.youchuangbeike.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.LoginImg;
import com.zenvirix.youchuangbeike.model.LoginType;
import com.zenvirix.youchuangbeike.model.ParmInfo;
import com.zenvirix.youchuangbeike.model.sinaapi.LogoutAPI;
import com.zenvirix.youchuangbeike.model.sinaapi.User;
import com.zenvirix.youchuangbeike.model.sinaapi.UsersAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登陆
 */
public class ThirdPartyLogin {
    private static ThirdPartyLogin instance;

    private Activity activity;
    private LoginImg loginCallback;

    /**
     * Shared result object. The QQ auth step writes only the openId and the profile step adds
     * avatar, nickname and type, whereas LoginReceiver replaces the whole object with the
     * broadcast's extra.
     */
    private ParmInfo loginInfo = new ParmInfo();

    /**
     * Stays false in this class, so every valid Sina authorization is followed by a token logout
     * request, issued right after the profile request.
     */
    private boolean keepLogin = false;

    // QQ 相关
    private Tencent tencent;
    private IUiListener qqAuthListener;
    private IUiListener qqUserInfoListener;

    // Sina 相关
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    /**
     * Set when Sina authorization completes, and cleared by WeiboLogoutListener once the logout
     * response parses.
     */
    private Oauth2AccessToken accessToken;
    private UsersAPI usersApi;

    // Wechat 相关
    private IWXAPI wxApi;
    /**
     * filter, broadcastManager and loginReceiver are created and registered together in init and
     * nulled together in logout, so the next init registers a fresh receiver.
     */
    private IntentFilter filter;
    private LocalBroadcastManager broadcastManager;
    private LoginReceiver loginReceiver;
    /**
     * Remembered by login so that handleActivityResult knows which SDK gets the result. Wechat has
     * no branch there because its result comes by broadcast.
     */
    private LoginType loginType;

    public static ThirdPartyLogin getInstance() {
        if (instance == null) {
            instance = new ThirdPartyLogin();
        }
        return instance;
    }

    /**
     * The Activity and callback are replaced on every call. Each SDK object below except
     * SsoHandler is built only once. Tencent, WXAPI and the receiver keep the Activity from the
     * first init, while SsoHandler is rebuilt for the current Activity.
     */
    public void init(Activity activity, LoginImg loginCallback) {
        this.activity = activity;
        this.loginCallback = loginCallback;

        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.activity);
            Log.i("cyb", "init mTencent==" + tencent);
        }

        if (qqAuthListener == null) {
            qqAuthListener = new QQLoginListener();
        }

        if (qqUserInfoListener == null) {
            qqUserInfoListener = new QQUserInfoListener();
        }

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this.activity, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }

        // Testing broadcastManager keeps repeated init calls from registering the receiver more
        // than once per init/logout cycle.
        if (broadcastManager == null) {
            filter = new IntentFilter();
            filter.addAction("WechatLogin");
            // 接收广播
            broadcastManager = LocalBroadcastManager.getInstance(this.activity);
            loginReceiver = new LoginReceiver();
            broadcastManager.registerReceiver(loginReceiver, filter);
        }

        if (authInfo == null) {
            authInfo = new AuthInfo(this.activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        }
        // handleActivityResult forwards Sina results to this field, so they go to the handler
        // built by the latest init.
        ssoHandler = new SsoHandler(activity, authInfo);

    }

    /**
     * Requires a prior init; without one, activity and the SDK fields are null and the first
     * dereference throws. The outcome is asynchronous, so this method returns before any callback
     * fires.
     */
    public void login(LoginType type) {
        TipUtils.getInstance().showProgressDialog(activity, activity.getString(R.string.loginning), false);
        this.loginType = type;
        switch (type) {
            // 执行qq登录
            case QQ:
                Log.i("cyb", "mActivity==" + activity + "loginListener==" + qqAuthListener + "mTencent==" + tencent);
                tencent.login(activity, "all", qqAuthListener);
                break;
            // 执行微信登录
            case Wechat:
                // Without the Wechat app, the dialog is dismissed and a toast is shown, but
                // loginCallback receives no call.
                if (!wxApi.isWXAppInstalled()) {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(activity, R.string.please_install_the_wechat_application_first);
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";// 用于获取当前的用户信息
                    req.state = "clothing_wechat_sdk";
                    // The reply is expected as the "WechatLogin" local broadcast that
                    // LoginReceiver is registered for.
                    wxApi.sendReq(req);
                    LogUtils.log("zxk", "执行完毕这句话之后，会在WXEntryActivity回调");
                }
                break;
            // 执行微博登录
            case Sina:
                // A fresh listener is built for each attempt; it only gets a result if
                // handleActivityResult forwards to ssoHandler.
                ssoHandler.authorize(new WeiboLoginListener());
                break;

            default:
                break;
        }

    }


    /**
     * Meant to be called from the host Activity's onActivityResult. Before any login, loginType is
     * null and everything is ignored; for QQ, only the two request codes checked here reach the
     * Tencent SDK.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginType == null) {
            return;
        }
        switch (loginType) {
            case QQ:
                if (requestCode == 11101 || requestCode == 10102) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
                }
                break;
            case Sina:
                if (ssoHandler != null) {
                    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
                break;

            default:
                break;
        }
    }


    public void logout() {
        // Needs init first, since tencent is dereferenced unconditionally. Only the QQ session and
        // the broadcast registration are dropped; the Sina fields are left as they are.
        tencent.logout(activity);
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(loginReceiver);
            broadcastManager = null;
            loginReceiver = null;
            filter = null;
        }
    }


    /**
     * 与微信后台交互结束，会回调这个广播
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces loginInfo with the serialized "para" extra. If the extra is absent,
            // getSerializableExtra yields null and loginSuccess receives null.
            loginInfo = (ParmInfo) intent.getSerializableExtra("para");
            loginCallback.loginSuccess(loginInfo);
        }

    }


    // 新浪微博授权回调
    class WeiboLoginListener implements WeiboAuthListener {

        private WeiboLogoutListener logoutListener = new WeiboLogoutListener();

        private RequestListener userInfoListener = new RequestListener() {

            @Override
            public void onWeiboException(WeiboException e) {
                loginCallback.loginFaild(e.getMessage());
            }

            @Override
            public void onComplete(String response) {
                // An empty response ends the flow with no callback at all.
                if (!TextUtils.isEmpty(response)) {
                    User user = User.parse(response);
                    loginInfo.setOpenId(user.id);
                    loginInfo.setAvatar(user.avatar_large);
                    loginInfo.setType(LoginType.Sina);
                    loginInfo.setNickName(user.name);
                    loginCallback.loginSuccess(loginInfo);
                }
            }
        };

        /**
         * Parses the token from the SSO bundle. A valid session triggers the profile request,
         * whose reply reaches userInfoListener, and then, since keepLogin is false, a logout that
         * revokes the same token.
         */
        @Override
        public void onComplete(Bundle values) {
            Log.i("cyb", "onComplete");
            // 从 Bundle 中解析 Token
            accessToken = Oauth2AccessToken.parseAccessToken(values);

            // 通过判断accessToken是否有效来判断当前用户是否已授权
            if (accessToken.isSessionValid()) {
                usersApi = new UsersAPI(activity, "YOUR_WEIBO_APP_KEY", accessToken);
                // Long.parseLong throws NumberFormatException if the uid is not numeric, and
                // nothing here catches it.
                long uid = Long.parseLong(accessToken.getUid());
                usersApi.show(uid, userInfoListener);// 获取用户资料
                if (!keepLogin) {
                    LogoutAPI logoutAPI = new LogoutAPI(activity, "YOUR_WEIBO_APP_KEY", accessToken);
                    logoutAPI.logout(logoutListener);
                }

            } else {
                // An invalid session reports the bundle's "code" value as the failure message;
                // that value is null when the key is missing.
                String code = values.getString("code");
                loginCallback.loginFaild(code);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            loginCallback.loginFaild(e.getMessage());
        }

        @Override
        public void onCancel() {
            Log.i("cyb", "onCancel");
            loginCallback.loginCancel();
        }

        private class WeiboLogoutListener implements RequestListener {

            @Override
            public void onComplete(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        org.json.JSONObject obj = new org.json.JSONObject(response);
                        // getString throws JSONException when "result" is missing, which skips
                        // clearing accessToken. Only a non-empty JSON reply containing that key
                        // clears it.
                        obj.getString("result");
                        Log.i("cyb", "新浪微博注销授权结果 response==" + response);
                        accessToken = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
            }

        }

    }

    // QQ授权回调
    class QQLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // There are three outcomes. A null response or an empty JSON object fails with the
            // grant-failed message; anything else is cast to JSONObject, which throws
            // ClassCastException for any other type.
            if (null == response) {
                String str = "AuthorizeListener response== null" + activity.getString(R.string.privilege_grant_failed);
                loginCallback.loginFaild(str);
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                String str = "AuthorizeListener response length==0" + activity.getString(R.string.privilege_grant_failed);
                loginCallback.loginFaild(str);
                return;
            }
            // Must run before UserInfo is built, because UserInfo is built from
            // tencent.getQQToken() after the token and openId have been set on tencent.
            saveAccessToken(jsonResponse);

            UserInfo info = new UserInfo(activity.getApplicationContext(), tencent.getQQToken());// 获取用户资料
            info.getUserInfo(qqUserInfoListener);
        }

        @Override
        public void onError(UiError e) {
            String str = activity.getString(R.string.privilege_grant_failed) + e.errorDetail;
            loginCallback.loginFaild(str);
        }

        @Override
        public void onCancel() {
            loginCallback.loginCancel();
        }

        // 将获取到的AccessToken和OpenId设置到Tencent实例中
        private void saveAccessToken(JSONObject response) {
            // All three values must be non-empty to be applied. A missing key throws and the
            // exception is swallowed, leaving tencent and loginInfo untouched while the profile
            // request still goes ahead.
            try {
                String accessToken = response.getString("access_token");
                String expires = response.getString("expires_in");
                String openId = response.getString("openid");
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    tencent.setAccessToken(accessToken, expires);
                    tencent.setOpenId(openId);
                    loginInfo.setOpenId(openId);
                }
            } catch (Exception e) {
            }
        }

    }

    // QQ 获取用户资料的回调
    class QQUserInfoListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                loginCallback.loginFaild(activity.getString(R.string.privilege_grant_failed));
                return;
            }
            try {
                // A missing "figureurl_qq_2" or "nickname" key throws and is reported as a failure
                // with the exception message appended. On success, the openId stored during
                // authorization completes loginInfo.
                JSONObject jo = (JSONObject) response;
                String headImg = jo.getString("figureurl_qq_2");
                String name = jo.getString("nickname");
                loginInfo.setAvatar(headImg);
                loginInfo.setNickName(name);
                loginInfo.setType(LoginType.QQ);
                loginCallback.loginSuccess(loginInfo);
            } catch (Exception e) {
                String str = activity.getString(R.string.privilege_grant_failed) + "e==" + e.getMessage();
                loginCallback.loginFaild(str);
            }

        }

        @Override
        public void onError(UiError e) {
            String str = activity.getString(R.string.privilege_grant_failed) + e.errorDetail;
            loginCallback.loginFaild(str);
        }

        @Override
        public void onCancel() {
            loginCallback.loginCancel();
        }
    }

}
