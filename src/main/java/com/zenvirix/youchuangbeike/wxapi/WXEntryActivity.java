/*
 * Receives WeChat's sign-in result and turns it into the app's login data. Both onCreate and
 * onNewIntent pass the incoming intent to the SDK, which reports back through onResp. onResp then
 * either closes at once, or starts a worker thread that makes two HTTP calls in a fixed order,
 * builds a ParmInfo and hands the outcome back to the main thread, where the page always finishes.
 */
package com.zenvirix.youchuangbeike.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.model.LoginType;
import com.zenvirix.youchuangbeike.model.ParmInfo;

import org.json.JSONObject;

/**
 * 微信登录结果的回调页面(微信按包名.wxapi.WXEntryActivity打开)：
 * 授权成功时用code换取access_token和openid，再获取昵称和头像，
 * 以本地广播WechatLogin(ParmInfo放在para中)发给ThirdPartyLogin后关闭；
 * 其他结果或换取失败时关闭正在登录对话框后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate and reused by onNewIntent, which only runs on an instance that has
	 * already been created.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, null, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so a later getIntent sees this result rather than the one
		// that first opened the page.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any response that is not a sign-in, or a sign-in that carries an error, ends here
		// without a network call.
		if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ERR_OK) {
			// ThirdPartyLogin的正在登录对话框不可取消，由这里关闭；取消时与QQ一样提示取消
			TipUtils.getInstance().dismissProgressDialog();
			if (resp.errCode == BaseResp.ERR_USER_CANCEL) {
				TipUtils.getInstance().showToast(this, R.string.cancel);
			}
			finish();
			return;
		}
		final String code = ((SendAuth.Resp) resp).code;
		// Both HTTP calls block, so they run on a new thread, and the dialog and finish calls go
		// back through runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ParmInfo info = null;
				try {
					// The token answer supplies both openid and access_token, so the user-info
					// call has to come second.
					JSONObject token = new JSONObject(UserApi.getWeixinAccessToken(code));
					String openid = token.getString("openid");
					JSONObject user = new JSONObject(UserApi.getWeixinUserInfo(token.getString("access_token"), openid));
					info = new ParmInfo();
					info.setOpenId(openid);
					info.setNickName(user.getString("nickname"));
					info.setAvatar(user.getString("headimgurl"));
					info.setType(LoginType.Wechat);
				} catch (Exception e) {
					// 网络失败(null)或微信返回错误(errcode、errmsg)时没有这些字段
					LogUtils.log("zxk", "微信登录失败==" + e.getMessage());
				}
				final ParmInfo result = info;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null result means one of the steps threw. On success the dialog is
						// left open and only the broadcast is sent.
						if (result != null) {
							LocalBroadcastManager.getInstance(WXEntryActivity.this)
									.sendBroadcast(new Intent("WechatLogin").putExtra("para", result));
						} else {
							TipUtils.getInstance().dismissProgressDialog();
						}
						finish();
					}
				});
			}
		}).start();
	}
}
