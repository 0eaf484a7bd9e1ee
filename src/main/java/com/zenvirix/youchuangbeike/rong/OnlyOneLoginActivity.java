/*
 * Ends the local session and leads only to the login screen. initValues hides the top bar, cancels
 * all notifications, reports the client id for the logged-in user in the background, clears the
 * stored user and logs out of RongIM. The confirm button and the back key both open LoginActivity
 * in a new, cleared task and finish this page.
 */
package com.zenvirix.youchuangbeike.rong;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.setting.ClientIdReporter;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import io.rong.imkit.RongIM;

/**
 * 当前设备已登录
 */
public class OnlyOneLoginActivity extends HHBaseActivity implements
        View.OnClickListener {
    private TextView confirmTextView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(),
                R.layout.rong_activity_only_one_login, null);
        confirmTextView = ViewHelper.findView(view, R.id.tv_only_one_login_sure);

        return view;
    }

    @Override
    public void initValues() {
        getBaseTopLayout().removeAllViews();

        NotificationManager manager = (NotificationManager) getPageContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        // Runs before clearUser so that the login check and the user id read in uploadLogoutState
        // still see the stored user.
        uploadLogoutState(getPageContext(),
                UserPrefs.getClientId(getPageContext()));
        UserPrefs.clearUser(getPageContext());
        RongIM.getInstance().logout();//回复T下线

    }

    /**
     * 退出提交登录成功后的id到你的服务器上
     */
    private void uploadLogoutState(final Context context, final String clientId) {
        // Nothing is reported when no user is logged in.
        if (UserPrefs.isLogin(context)) {
            // The id is read on the calling thread, so the worker uses it even though clearUser
            // runs right after the thread starts.
            final String userId = UserPrefs.getUserId(context);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ClientIdReporter.uploadClientId(clientId, userId);
                }
            }).start();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void initListeners() {
        confirmTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getPageContext(), LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the task, so back from the login screen cannot return
        // to this page or any earlier one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isRe = false;
        // Only the first back event is handled here; repeats from holding the key, and all other
        // keys, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(getPageContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            isRe = true;
        } else {
            isRe = super.onKeyDown(keyCode, event);
        }
        return isRe;
    }
}
