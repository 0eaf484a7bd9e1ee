/*
 * Opens a bottom popup with two share targets. A tap dismisses the popup and, for either target,
 * checks that the WX app is installed, registers the app id and runs ShareToWXTask on a new
 * thread. The result comes back through shareHandler on the main looper, which shows a toast and
 * calls onShareFinishListener with the platform and result code.
 */
package com.albetia.hhbaseutils.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.wxshare.ShareToWXTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 可以分享的Activity：{@link #showShareWindow(HHShareModel)}从底部弹出分享的平台，
 * 分享的结果通过{@link #onShareFinishListener(int, int)}返回。
 */
public abstract class HHShareActivity extends HHBaseImageActivity {
	/** 分享平台：微信好友 */
	public static final int PLATFORM_WX_FRIEND = 0;
	/** 分享平台：微信朋友圈 */
	public static final int PLATFORM_WX_TIMELINE = 1;
	/** 分享结果：成功 */
	public static final int SHARE_SUCCESS = 2000;
	/** 分享结果：失败 */
	public static final int SHARE_FAILED = 2001;
	/** 微信开放平台的AppID，与登录用的相同 */
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * 分享结果的Handler：what是结果(2000成功，2001失败)，arg1为1时是朋友圈
	 */
	private Handler shareHandler = new Handler(Looper.getMainLooper()) {
		// Runs on the main looper, so toasts and subclass callbacks happen on the UI thread
		// whatever thread sent the message.
		@Override
		public void handleMessage(Message msg) {
			// Any what other than SHARE_SUCCESS shows the failure text, and any arg1 other than 1
			// is reported as a friend share.
			TipUtils.getInstance().showToast(getPageContext(), msg.what == SHARE_SUCCESS ? R.string.hh_share_success : R.string.hh_share_failed);
			onShareFinishListener(msg.arg1 == 1 ? PLATFORM_WX_TIMELINE : PLATFORM_WX_FRIEND, msg.what);
		}
	};

	/**
	 * 显示分享窗口
	 *
	 * @param shareModel 分享的内容
	 */
	protected void showShareWindow(final HHShareModel shareModel) {
		View view = View.inflate(getPageContext(), R.layout.hh_window_share, null);
		// Focusable, together with the transparent background set below, lets the back key and
		// touches outside close the popup.
		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setAnimationStyle(R.style.hh_window_share_anim);
		window.setBackgroundDrawable(new ColorDrawable(0));
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first for every button, so cancel, whose id matches neither branch,
				// only closes the popup.
				window.dismiss();
				int id = v.getId();
				if (id == R.id.hh_tv_share_wx_friend) {
					shareToWX(shareModel, false);
				} else if (id == R.id.hh_tv_share_wx_timeline) {
					shareToWX(shareModel, true);
				}
			}
		};
		view.findViewById(R.id.hh_tv_share_wx_friend).setOnClickListener(listener);
		view.findViewById(R.id.hh_tv_share_wx_timeline).setOnClickListener(listener);
		view.findViewById(R.id.hh_tv_share_cancel).setOnClickListener(listener);
		window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 分享到微信：在子线程中运行ShareToWXTask，结果发给{@link #getShareHandler()}；没有安装微信时只提示。
	 *
	 * @param shareModel 分享的内容
	 * @param toTimeline true：朋友圈，false：好友
	 */
	private void shareToWX(HHShareModel shareModel, boolean toTimeline) {
		// A new API object is made for every share.
		IWXAPI wxApi = WXAPIFactory.createWXAPI(getPageContext(), WX_APP_ID, false);
		if (!wxApi.isWXAppInstalled()) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.hh_share_wx_not_installed);
			return;
		}
		wxApi.registerApp(WX_APP_ID);
		// The result goes to whatever getShareHandler returns, so overriding that method redirects
		// it away from the default toast and callback.
		new Thread(new ShareToWXTask(shareModel, toTimeline, wxApi, getShareHandler())).start();
	}

	/** 接收分享结果的Handler */
	protected Handler getShareHandler() {
		return shareHandler;
	}

	/**
	 * 分享完成
	 *
	 * @param platform 平台，{@link #PLATFORM_WX_FRIEND}或{@link #PLATFORM_WX_TIMELINE}
	 * @param stCode 结果，{@link #SHARE_SUCCESS}或{@link #SHARE_FAILED}
	 */
	protected abstract void onShareFinishListener(int platform, int stCode);
}
