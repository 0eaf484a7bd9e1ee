/*
 * Receives push-service callbacks, stores the client id and turns pass-through payloads into
 * system notifications. A new client id is saved to preferences and, for a logged-in user,
 * uploaded on a background thread. Each payload is acknowledged, parsed into a PushModel and, if
 * it carries a type, shown as a notification. Its tap action comes from buildClickIntent and its
 * sound from applySoundSettings. The static lastNotifyTime is shared by all deliveries in the
 * process and limits how often sound and vibration play.
 */
package com.zenvirix.youchuangbeike.utils.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.text.TextUtils;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.setting.ClientIdReporter;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息 <br>
 * onReceiveMessageData 处理透传消息 <br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执
 */
public class GetuiIntentService extends GTIntentService {
	/**
	 * Time in milliseconds of the last notification that was allowed to sound or vibrate; starting
	 * at 0 makes the first notification eligible.
	 */
	private static long lastNotifyTime = 0l;

	/**
	 * 获取clientid
	 */
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		LogUtils.log("GetuiIntentService", "onReceiveClientId==" + clientid);
		saveClientId(context, clientid);
	}

	/**
	 * 推送的消息
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();
		msg.getPkgName();
		msg.getClientId();

		// 发送消息回执
		boolean ack = PushManager.getInstance().sendFeedbackMessage(context,
				taskid, messageid, 90001);
		LogUtils.log("GetuiIntentService", "onReceiveMessageData"
				+ (ack ? "成功" : "失败"));

		// An absent payload skips parsing, but the acknowledgement above has already been sent.
		if (payload != null) {
			String data = new String(payload);
			LogUtils.log("GetuiIntentService", "data==" + data);
			// Any exception while parsing or building the notification is caught and printed, so a
			// malformed payload yields no notification instead of escaping the callback.
			try {
				PushModel model = ModelUtils.getModel(PushModel.class, data, false);
				// Only a non-empty type produces a notification, but any non-empty type is shown;
				// only type "0" gets a tap action in buildClickIntent, so other types show a
				// notification with no click target.
				if (!TextUtils.isEmpty(model.getType())) {
					this.showNotification(context, model);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 命令执行
	 */
	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage msg) {

	}

	/**
	 * cid离线上线通知
	 */
	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		LogUtils.log("GetuiIntentService", "onReceiveServicePid==");
	}

	// 保存clientId
	private void saveClientId(Context context, String clientid) {
		// The id is stored even when nobody is logged in; only the upload depends on a login.
		UserPrefs.putString(context, "clientid", clientid);
		if (UserPrefs.isLogin(context)) {
			final String clientId = clientid;
			final String userId = UserPrefs.getUserId(context);
			// The upload runs on a new thread so the callback does not wait on it; the final
			// copies fix the id and user id as they were at call time.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ClientIdReporter.uploadClientId(clientId, userId);
				}
			}).start();
		}
	}

	/**
	 * 显示通知
	 * 
	 * @param context
	 * @param model
	 */
	private void showNotification(Context context, PushModel model) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context)
				.setAutoCancel(true).setContentTitle(model.getTitle())
				.setContentText(model.getContent())
				.setSmallIcon(R.mipmap.logo)
				.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
								R.mipmap.logo))
				.setWhen(System.currentTimeMillis());
		Notification notification = builder.getNotification();
		// A null intent, which is any type other than "0", leaves contentIntent unset, so the
		// notification has no tap action.
		Intent intent = buildClickIntent(context, model);
		if (intent != null) {
			notification.contentIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		notification = applySoundSettings(context, notification, model);
		// Every push uses id 1, so a new push replaces the one still showing instead of stacking
		// beside it.
		notificationManager.notify(1, notification);
	}

	private Intent buildClickIntent(Context context, PushModel model) {
		Intent intent = null;
		String type = model.getType();
		if (!TextUtils.isEmpty(type)) {
			switch (type) {
			// 网页
			case "0":
				// Type "0" opens the web view activity with the item's URL, and the content text
				// is also passed as the page title.
				intent = new Intent(context, WebViewHelperActivity.class);
				intent.putExtra("url", model.getInfo_url());
				intent.putExtra("title", model.getContent());
				break;
			case "1":
				break;
			case "2":

				break;
			case "3":

				break;
			case "4":

				break;
			default:
				break;
			}
		}
		if (intent != null) {
			// The intent is launched from a notification rather than from an activity, so it needs
			// its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	private Notification applySoundSettings(Context context,
			Notification notification, PushModel model) {
		// A notification within 5 seconds of the last sounded one is silent, and lastNotifyTime
		// moves only in the else branch. With pushes at 0s, 3s and 6s, the first and third sound
		// and the second stays silent.
		if (System.currentTimeMillis() - lastNotifyTime < 5 * 1000) {
			notification.sound = null;
			notification.vibrate = null;
		} else {
			lastNotifyTime = System.currentTimeMillis();

			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// Outside the quiet window the ringer mode decides: silent clears both, vibrate adds
			// default vibration with no sound, and normal adds default vibration plus the default
			// notification sound.
			switch (audioManager.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
				notification.sound = null;
				notification.vibrate = null;
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.sound = null;
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.sound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				break;
			default:
				break;
			}

		}

		return notification;
	}

}
