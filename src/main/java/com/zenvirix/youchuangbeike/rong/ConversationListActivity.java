/*
 * Shows the RongIM conversation list in a fragment and adds a long-press menu for pinning and
 * removing conversations. A long press first reads the stored Conversation to learn whether it is
 * pinned and keeps the answer in isTop. It then opens an OperationDialog whose confirm button
 * toggles pinning and whose other button removes the conversation. isTop is shared by the lookup
 * callback, the confirm handler and the pin callback, so it tracks the conversation last
 * long-pressed. Taps on conversations and portraits, and long presses on portraits, return false.
 */
package com.zenvirix.youchuangbeike.rong;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListActivity extends HHBaseActivity implements
        RongIM.ConversationListBehaviorListener {

    /**
     * Cached in initValues; the long-press and dialog handlers use it, so they depend on
     * initValues having run first.
     */
    private RongIM rongInstance;
    /**
     * The pinned state of the conversation most recently long-pressed: it is set in the lookup
     * callback and flipped after a successful pin change.
     */
    private boolean isTop;

    @Override
    public View initView() {
        return View.inflate(getPageContext(),
                R.layout.rong_activity_chat_list, null);
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.chat_list);
        FragmentTransaction transaction = getSupportFragmentManager ().beginTransaction ();
        // The list fragment goes into the fl_chat_list container of the inflated layout.
        transaction.replace (R.id.fl_chat_list,createConversationListFragment ());
        transaction.commit ();
        rongInstance = RongIM.getInstance();
    }

    @Override
    public void initListeners() {
        RongIM.setConversationListBehaviorListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }

    /**
     * 得到会话的fragment
     */
    private Fragment createConversationListFragment() {
       ConversationListFragment conversationListFragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://"
                + getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(
                        Conversation.ConversationType.PRIVATE.getName(),
                        "false")
                .appendQueryParameter(
                        Conversation.ConversationType.GROUP.getName(),
                        "false")
                .appendQueryParameter(
                        Conversation.ConversationType.DISCUSSION.getName(),
                        "false" ).build();
        conversationListFragment.setUri(uri);
        return conversationListFragment;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, final UIConversation uiConversation) {
        Log.i("dev_b","tid="+uiConversation.getConversationTargetId());

        // The dialog opens only inside onSuccess; on error nothing is shown and isTop keeps its
        // previous value.
        rongInstance.getConversation(uiConversation.getConversationType(), uiConversation.getConversationTargetId(),
                new RongIMClient.ResultCallback<Conversation>() {

                    @Override
                    public void onSuccess(Conversation conversation) {
                        // A null result counts as unpinned.
                        if (conversation == null) {
                            isTop = false;
                        } else {
                            isTop = conversation.isTop();
                        }
                     // The confirm label follows the current state: cancel-top when pinned, pin
                     // otherwise.
                     String left_text = isTop ? getString(R.string.cancel_the_top) : getString(R.string.top_the_conversation);
                        showTopDialog(left_text,uiConversation);

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
        // Returning true marks the long press as handled here.
        return true;
    }


    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    /**
     * 显示置顶的弹框
     */
    private void showTopDialog(String left_text,final UIConversation uiConversation) {
        // The conversation title is passed as left_text and the computed label as right_text,
        // which OperationDialog puts on its confirm button.
        OperationDialog.showTwoButtonDialog(getPageContext(), uiConversation.getUIConversationTitle() ,
                left_text, new HHDialogListener() {
                    @Override
                    public void onClick(final Dialog dialog, View view) {
                        rongInstance.setConversationToTop(uiConversation.getConversationType(), uiConversation.getConversationTargetId(),
                               //true为置顶，false为取消置顶
                                !isTop,  new RongIMClient.ResultCallback<Boolean>() {

                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        // The flag flips only after the server call succeeds; on
                                        // error it keeps the old value.
                                        if (isTop){
                                            isTop = false;
                                        }else {
                                            isTop = true;
                                        }

                                    }
                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }

                                });
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        // The second button removes the conversation; both callbacks are empty, so
                        // the result is not shown to the user.
                        RongIM.getInstance().removeConversation (uiConversation.getConversationType(),uiConversation.getConversationTargetId(),new RongIMClient.ResultCallback<Boolean> () {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                });
    }
}
