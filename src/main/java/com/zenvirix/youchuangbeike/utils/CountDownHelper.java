/*
 * Runs a countdown on a send-code TextView. Each tick keeps the view unclickable and shows the
 * seconds left, and when the countdown finishes it restores the original label and makes the view
 * clickable again.
 */
package com.zenvirix.youchuangbeike.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenvirix.youchuangbeike.R;

public class CountDownHelper {
    private static CountDownHelper instance;

    public static CountDownHelper getInstance() {
        if (instance == null) {
            instance = new CountDownHelper();
        }
        return instance;
    }

    public void startCountDown(final TextView tv_send_code, int totalSecond, final Context context) {
        // No reference to the timer is kept, so a started countdown cannot be cancelled and each
        // call runs its own timer. For example, 60 seconds becomes 60000 ms with a tick every 1000
        // ms.
        new CountDownTimer(totalSecond * 1000, 1000) {

            @Override
            public void onFinish() {
                tv_send_code.setText(R.string.user_send_code);
                tv_send_code.setClickable(true);

            }

            @Override
            public void onTick(long millisUntilFinished) {
                tv_send_code.setClickable(false);
                String text = String.format(context.getString(R.string.get_code_latter), millisUntilFinished / 1000);
                tv_send_code.setText(text);
            }
        }.start();
    }
}
