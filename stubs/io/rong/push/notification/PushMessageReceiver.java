/*
 * Stand-in for io.rong.push.notification.PushMessageReceiver of the RongCloud push (not served).
 * The IM pushes a message that arrives while the app is not in a conversation as the broadcast
 * MESSAGE_ARRIVED (extra "message": a PushNotificationMessage); the notification's tap comes back as
 * MESSAGE_CLICKED. When the app's receiver leaves it (returns false), the push shows the
 * notification, and a tap opens the conversation.
 */
package io.rong.push.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
	public static final String MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

	@Override
	public void onReceive(Context context, Intent intent) {
		PushNotificationMessage message = (PushNotificationMessage) intent.getSerializableExtra("message");
		if (message == null) {
			return;
		}
		if (MESSAGE_ARRIVED.equals(intent.getAction())) {
			if (!onNotificationMessageArrived(context, message)) {
				Intent click = new Intent(MESSAGE_CLICKED).setClass(context, getClass()).putExtra("message", message);
				android.app.Notification notification = new android.app.Notification.Builder(context)
						.setContentTitle(message.getTargetUserName())
						.setContentText(message.getPushContent())
						.setSmallIcon(context.getApplicationInfo().icon)
						.setAutoCancel(true)
						.setContentIntent(PendingIntent.getBroadcast(context, message.getTargetId().hashCode(), click,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
						.build();
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
						.notify(message.getTargetId().hashCode(), notification);
			}
		} else if (MESSAGE_CLICKED.equals(intent.getAction())) {
			if (!onNotificationMessageClicked(context, message)) {
				RongIM.getInstance().startConversation(context, message.getConversationType(),
						message.getTargetId(), message.getTargetUserName());
			}
		}
	}

	public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

	public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
