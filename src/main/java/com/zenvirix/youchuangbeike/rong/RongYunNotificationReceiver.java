/*
 * Handles RongIM push notifications. On arrival it does nothing and returns false. On a click it
 * first finishes any open ConversationActivity whose target matches the notification's, so no
 * older chat page for that target remains.
 */
package com.zenvirix.youchuangbeike.rong;

import android.content.Context;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 集成融云的通知
 */
public class RongYunNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        boolean isReturn = false;
        if (!pushNotificationMessage.getObjectName().equals("HH:CustomMsg")){

        }
        return isReturn;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        boolean isReturn = false;
        ConversationStarter.finishConversationActivities (pushNotificationMessage.getTargetId());
        return isReturn;
    }
}
