/*
 * Opens a RongIM chat of a given type after screening the target and the connection state. Target
 * id "0" and the user's own id are refused with a toast, and a non-empty rong_error preference
 * blocks the start with a connection message. Otherwise any open ConversationActivity for the same
 * target is finished first, so the new page starts with fresh user info.
 */
package com.zenvirix.youchuangbeike.rong;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.albetia.hhbaseutils.ActivityUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Iterator;

public class ConversationStarter {

    public static void startChat(Context context,
                                 Conversation.ConversationType type, String userId,
                                 String userName) {

        // "0" is the id treated as a user who does not exist.
        if ("0".equals(userId)) {
            TipUtils.getInstance().showToast(context, R.string.they_do_not_exist);

        } else if (UserPrefs.getUserId(context).equals(userId)) {
            TipUtils.getInstance().showToast(context, R.string.chat_with_myself);

        } else {
            // An empty value lets the chat start. "000" shows the connecting message, and any
            // other value fills the failure format string's placeholder; a stored 12, for example,
            // is inserted as is.
            String rongError = UserPrefs.getString(context, "rong_error");
            if (TextUtils.isEmpty(rongError)) {
                finishConversationActivities(userId);
                // Only PRIVATE, GROUP and CHATROOM open anything; for other types the old pages
                // are still finished but no chat starts.
                if (type.equals(Conversation.ConversationType.PRIVATE)) {
                    RongIM.getInstance().startConversation(context, type,
                            userId, userName);
                } else if (type.equals(Conversation.ConversationType.GROUP)) {
                    RongIM.getInstance().startGroupChat(context,
                            userId, userName);
                } else if (type
                        .equals(Conversation.ConversationType.CHATROOM)) {
                    // For chat rooms userName is not used.
                    RongIM.getInstance().startChatRoomChat(context,
                            userId, true);
                }
            } else {
                String onText;
                if (rongError.equals("000")) {
                    onText = context.getString(R.string.connecting_chat_server
                    );
                } else {
                    String format = context.getString(R.string.failed_to_connect_to_the_chat_server);
                    onText = String.format(format,
                            rongError);
                }
                TipUtils.getInstance().showToast(context, onText);
            }
        }
    }

    /**
     * Finishes every open ConversationActivity whose intent data has a targetId query parameter
     * equal to userId.
     */
    public static void finishConversationActivities(String userId) {
        Iterator<Activity> iterator = ActivityUtils.getInstance().getActivityList().iterator();
        while (iterator.hasNext()){
            Activity activity = iterator.next();
            //找到之前打开的聊天界面
            if (activity instanceof ConversationActivity){
                //Finish掉之前的聊天界面，刷新之后就可以重新设置userinfo的值
                ConversationActivity conversationActivity = (ConversationActivity) activity;
                String targetId1 = conversationActivity.getIntent().getData().getQueryParameter("targetId");
                //如果当前点击的和之前打开的聊天界面，说明是同一个人和自己式聊天，那么移除之前打开的聊天界面，重新设置个人信息
                if (userId.equals(targetId1)){
                    // finish only schedules destruction, so the page's onDestroy removal from this
                    // list happens after the loop ends.
                    conversationActivity.finish();
                }
            }
        }
    }
}
