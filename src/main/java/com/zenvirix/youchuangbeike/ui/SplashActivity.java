/*
 * Shows a full-screen splash with a local image for 3000 ms, then opens MainActivity and finishes.
 * initValues clears the top bar and starts a background request for the start-page image path,
 * which is stored in preferences under the splash key. It then forwards any "error" extra on the
 * launching Intent to the crash-log upload.
 */
package com.zenvirix.youchuangbeike.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.base.BaseSplashActivity;
import com.zenvirix.youchuangbeike.utils.CrashHandler;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

public class SplashActivity extends BaseSplashActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate, because Android
        // requires window features to be requested before a content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initValues() {
        getBaseTopLayout().removeAllViews();
        setSplashImage();
        super.initValues();
        // A non-empty "error" extra is uploaded as a crash log once the page is set up.
        String error = getIntent().getStringExtra("error");
        if (!TextUtils.isEmpty(error)) {
            CrashHandler.getInstance().uploadCrashLog(getPageContext(), error);
        }
    }

    @Override
    protected void onSplashFinished() {
        startActivity(new Intent(getPageContext(), MainActivity.class));
        finish();
    }

    @Override
    protected int getSplashImageResId() {
        return R.drawable.splash;
    }

    @Override
    protected boolean shouldShowLocalSplash() {
        return true;
    }

    @Override
    protected int getSplashDelay() {
        return 3000;
    }

    private void setSplashImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread. The start_page value is stored only when the reply code
                // is 100, so a failed request keeps the previously saved path.
                String startPageInfo = UserApi.getStartPageInfo();
                int code = JsonParser.getCode(startPageInfo);
                String startPage = JsonParser.getDecodedField(startPageInfo, "result", "start_page");
                String timestamp = JsonParser.getDecodedField(startPageInfo, "result", "timestamp");
                Log.i("splash_debug", "img===" + startPage);
                if (code == 100) {
                    UserPrefs.putString(getPageContext(), "preference_splash_drawable_local_path", startPage);
                }

            }
        }).start();

    }

}
