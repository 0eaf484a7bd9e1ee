/*
 * Hosts a RongIM chat page configured from the intent's data URI: its title and targetId query
 * parameters and its last path segment. On create it swaps in CustomExtensionModule and reads the
 * target and conversation type; initValues then caches the local user's info and starts a
 * background fetch of the target's profile. When that fetch returns code 100, processHandlerMsg
 * turns the profile into a RongIM UserInfo that sets the title and fills the cache. getUserInfo
 * returns that same object for targetId. The page registers itself as behaviour listener, and only
 * for private chats as user info provider.
 */
package com.zenvirix.youchuangbeike.rong;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ActivityUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserCenterApi;
import com.zenvirix.youchuangbeike.model.user.UserInfoModel;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.List;
import java.util.Locale;

/**
 * 聊天室
 */
public class ConversationActivity extends HHBaseDataActivity implements RongIM.ConversationBehaviorListener, RongIM.UserInfoProvider  {
	/**
	 * 会话类型
	 */
	private Conversation.ConversationType conversationType;
	/**
	 * 目标用户id
	 */
	private String targetId;
	/**
	 * 目标用户的详细信息
	 */
	private UserInfoModel targetUserInfo;
	/**
	 * 目标用户的聊天信息
	 */
	private UserInfo rongUserInfo;

	@Override
	public boolean initOnCreate() {

		// A non-empty title query parameter wins; otherwise the fixed custom string stays until a
		// successful profile load replaces it with the target's nick name.
		String title = getIntent().getData().getQueryParameter("title");
		if (!TextUtils.isEmpty(title)) {
			setPageTitle(title);
		} else {
			setPageTitle(R.string.custom);
		}

		replaceExtensionModule();
		targetId = getIntent().getData().getQueryParameter("targetId");
		// The type is the URI's last path segment upper-cased, so a segment such as private maps
		// to PRIVATE; a segment matching no enum constant makes valueOf throw
		// IllegalArgumentException.
		conversationType = Conversation.ConversationType.valueOf(getIntent()
				.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));

		// The page is marked loaded at once; the target's profile arrives later and only updates
		// the title and cache.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public void onPageLoad() {

	}

	@Override
	public View initView() {
		return View.inflate(getPageContext(),
				R.layout.rong_activity_conversation, null);
	}

	@Override
	public void initValues() {
		// The user's own info goes into RongIM's cache synchronously, while the target's info
		// arrives later through loadTargetUserInfo.
		refreshLocalUserInfo();
		loadTargetUserInfo();
		//让自己的信息显示在消息中
		RongIM.getInstance().setMessageAttachedUserInfo(true);
	}

	@Override
	public void initListeners() {
		RongIM.setConversationBehaviorListener(this);
		// Only private chats get the provider, where getUserInfo tells apart just two parties:
		// targetId and everyone else.
		if (conversationType == Conversation.ConversationType.PRIVATE) {
			RongIM.setUserInfoProvider(this, true);//设置用户信息提供者。
		}
	}

	/**
	 * 移除当前页面的聊天界面
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops this page from the ActivityUtils list that
		// ConversationStarter.finishConversationActivities scans.
		ActivityUtils.getInstance().removeActivity(this);//移除当前页面
	}

	/**
	 * 刷新自己的个人信息
	 */
	private void refreshLocalUserInfo() {
		UserInfo userInfo = UserPrefs.getRongUserInfo(getPageContext());
		RongIM.getInstance().refreshUserInfoCache(userInfo);
	}
	/**
	 * 加载对方的用户信息
	 */
	private void loadTargetUserInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A blocking network call, which is why it runs on a worker thread.
				String userInfo = UserCenterApi.getUserInfo(targetId);
				int code = JsonParser.getCode(userInfo);
				// Any code other than 100 sends nothing and leaves targetUserInfo and rongUserInfo
				// unset, so the title keeps its initial value.
				if (code == 100) {
					// targetUserInfo is assigned before the message is sent, so processHandlerMsg
					// can read it under what 0.
					targetUserInfo = ModelUtils.getModel(
							UserInfoModel.class, userInfo);

					MessageUtils.sendMessage(getHandler(), 0, code,
							MessageUtils.getMessage(userInfo));
				}
			}
		}).start();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// A progress dialog, if one is showing, is dismissed for every message, whatever its what.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			setPageTitle(targetUserInfo.getNick_name());
			// The head image URL becomes the portrait URI; getUserInfo returns this object for
			// targetId.
			rongUserInfo = new UserInfo(targetId, targetUserInfo.getNick_name(), Uri.parse(targetUserInfo.getHead_img()));
			RongIM.getInstance().refreshUserInfoCache(rongUserInfo);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/*下面是点击头像消息长按的点击事件*/

	@Override
	public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
		if (message.getContent() instanceof LocationMessage) {
		}
		return false;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String s) {
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
		return false;
	}

	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		return true;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		return false;
	}


	/**
	 * 获取用户信息
	 */
	@Override
	public UserInfo getUserInfo(final String userId) {
		LogUtils.log("dev_a","getUserInfo=="+userId+"=="+targetId);
		// Any id other than targetId is treated as the local user: with targetId "7",
		// getUserInfo("42") returns id 42 with the stored local name and portrait.
		if (!userId.equals(targetId)) {
			UserInfo localInfo = UserPrefs.getRongUserInfo(getPageContext());
			return new UserInfo(userId, localInfo.getName(), localInfo.getPortraitUri());
		}
		// This stays null until processHandlerMsg has handled a successful profile load.
		return rongUserInfo;

	}

	/**
	 * Replaces the first DefaultExtensionModule in RongExtensionManager with a new
	 * CustomExtensionModule. Because CustomExtensionModule extends DefaultExtensionModule, a later
	 * page finds the custom one and swaps in a fresh instance. If the list is null or holds no
	 * such module, nothing is registered.
	 */
	public void replaceExtensionModule() {

		List<IExtensionModule> moduleList = RongExtensionManager.getInstance()
				.getExtensionModules();

		IExtensionModule defaultModule = null;
		if (moduleList != null) {
			for (IExtensionModule module : moduleList) {
				if (module instanceof DefaultExtensionModule) {
					defaultModule = module;
					break;
				}
			}
			if (defaultModule != null) {
				RongExtensionManager.getInstance().unregisterExtensionModule(
						defaultModule);

				RongExtensionManager.getInstance().registerExtensionModule(
						new CustomExtensionModule());
			}

		}
	}
}
