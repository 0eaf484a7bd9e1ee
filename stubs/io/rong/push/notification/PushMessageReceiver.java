/*
 * Stand-in for io.rong.push.notification.PushMessageReceiver of the RongCloud push (not served).
 * The IM pushes each message it hands to the signed-in user as the broadcast MESSAGE_ARRIVED (extra
 * "message": a PushNotificationMessage); the notification's tap comes back as MESSAGE_CLICKED. When
 * the app's receiver leaves them (returns false), the push shows one notification for all waiting
 * messages, and a tap opens the conversation, or the conversation list when several users wrote.
 */
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

import io.rong.imkit.RongIM;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
	public static final String MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
	public static final int NOTIFICATION_ID = 1001;

	/** The users whose messages the notification stands for. */
	private static final Set<String> WAITING = new LinkedHashSet<>();

	@Override
	public void onReceive(Context context, Intent intent) {
		PushNotificationMessage message = (PushNotificationMessage) intent.getSerializableExtra("message");
		if (message == null) {
			return;
		}
		if (MESSAGE_ARRIVED.equals(intent.getAction())) {
			if (!onNotificationMessageArrived(context, message)) {
				WAITING.add(message.getTargetId());
				Intent click = new Intent(MESSAGE_CLICKED).setClass(context, getClass()).putExtra("message", message);
				Notification notification = new Notification.Builder(context)
						.setContentTitle(WAITING.size() > 1 ? WAITING.size() + "位联系人发来消息" : message.getTargetUserName())
						.setContentText(message.getPushContent())
						.setSmallIcon(context.getApplicationInfo().icon)
						.setAutoCancel(true)
						.setContentIntent(PendingIntent.getBroadcast(context, 0, click,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
						.build();
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
			}
		} else if (MESSAGE_CLICKED.equals(intent.getAction())) {
			boolean several = WAITING.size() > 1;
			WAITING.clear();
			if (!onNotificationMessageClicked(context, message)) {
				if (several) {
					RongIM.getInstance().startConversationList(context);
				} else {
					RongIM.getInstance().startConversation(context, message.getConversationType(),
							message.getTargetId(), message.getTargetUserName());
				}
			}
		}
	}

	public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

	public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
