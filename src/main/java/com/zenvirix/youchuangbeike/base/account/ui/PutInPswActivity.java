/*
 * Base activity that collects a six-digit payment password through a full-screen popup with its
 * own number pad. showPswWindow resets the entry, inflates the pad and shows it below the top
 * layout. The activity is the pad's click listener, so onClick turns digit and delete keys into
 * addDigit and deleteLastDigit calls. The sixth digit hands the text and the popup to the
 * subclass's onPswComplete, and the forgot link calls onForgetPsw. Subclasses that override
 * onClick must call super for the pad to respond.
 */
package com.zenvirix.youchuangbeike.base.account.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;

/**
 * 输入密码框activity
 */
public abstract class PutInPswActivity extends HHBaseDataActivity implements View.OnClickListener {
    private ImageView psw1Image, psw2Image, psw3Image, psw4Image, psw5Image, psw6Image;
    /**
     * Created on the first showPswWindow call and reused afterwards; its content view is replaced
     * on each call.
     */
    private PopupWindow popupWindow;
    private String pswText = "";
    /**
     * Always equals pswText.length() and stays between 0 and 6; dots 1 to pswLength show the
     * filled round drawable.
     */
    private int pswLength = 0;

    protected void showPswWindow() {
        // Entry restarts empty on each call, matching the freshly inflated view with no filled
        // dots.
        pswText = "";
        pswLength = 0;
        View view = View.inflate(getPageContext(), R.layout.pwd_window_putin, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view);
        }
        TextView popCancelText = getViewByID(view, R.id.tv_putin_cancel);
        TextView num1Text = getViewByID(view, R.id.tv_psw_1);
        TextView num2Text = getViewByID(view, R.id.tv_psw_2);
        TextView num3Text = getViewByID(view, R.id.tv_psw_3);
        TextView num4Text = getViewByID(view, R.id.tv_psw_4);
        TextView num5Text = getViewByID(view, R.id.tv_psw_5);
        TextView num6Text = getViewByID(view, R.id.tv_psw_6);
        TextView num7Text = getViewByID(view, R.id.tv_psw_7);
        TextView num8Text = getViewByID(view, R.id.tv_psw_8);
        TextView num9Text = getViewByID(view, R.id.tv_psw_9);
        TextView num0Text = getViewByID(view, R.id.tv_psw_0);
        TextView pswFindText = getViewByID(view, R.id.tv_psw_find);
        psw1Image = getViewByID(view, R.id.img_psw1);
        psw2Image = getViewByID(view, R.id.img_psw2);
        psw3Image = getViewByID(view, R.id.img_psw3);
        psw4Image = getViewByID(view, R.id.img_psw4);
        psw5Image = getViewByID(view, R.id.img_psw5);
        psw6Image = getViewByID(view, R.id.img_psw6);

        // Six square dots share the screen width less 87 dp. On a 1080 px screen where 87 dp is
        // 261 px, each dot is (1080 - 261) / 6 = 136 px by integer division.
        int width = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 87)) / 6;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        psw1Image.setLayoutParams(params);
        psw2Image.setLayoutParams(params);
        psw3Image.setLayoutParams(params);
        psw4Image.setLayoutParams(params);
        psw5Image.setLayoutParams(params);
        psw6Image.setLayoutParams(params);

        ImageView pswDelImage = getViewByID(view, R.id.img_psw_del);
        popCancelText.setOnClickListener(this);
        popCancelText.setOnClickListener(this);
        num1Text.setOnClickListener(this);
        num2Text.setOnClickListener(this);
        num3Text.setOnClickListener(this);
        num4Text.setOnClickListener(this);
        num5Text.setOnClickListener(this);
        num6Text.setOnClickListener(this);
        num7Text.setOnClickListener(this);
        num8Text.setOnClickListener(this);
        num9Text.setOnClickListener(this);
        num0Text.setOnClickListener(this);
        pswDelImage.setOnClickListener(this);
        pswFindText.setOnClickListener(this);

        psw1Image = getViewByID(view, R.id.img_psw1);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
        popupWindow.setAnimationStyle(R.style.hh_window_share_anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_putin_cancel:
                // Cancel dismisses without calling onPswComplete; the entry stays as it was until
                // the next showPswWindow resets it.
                popupWindow.dismiss();
                break;
            case R.id.tv_psw_find:
                onForgetPsw();
                break;
            case R.id.tv_psw_1:
                addDigit("1");
                break;
            case R.id.tv_psw_2:
                addDigit("2");
                break;
            case R.id.tv_psw_3:
                addDigit("3");
                break;
            case R.id.tv_psw_4:
                addDigit("4");
                break;
            case R.id.tv_psw_5:
                addDigit("5");
                break;
            case R.id.tv_psw_6:
                addDigit("6");
                break;
            case R.id.tv_psw_7:
                addDigit("7");
                break;
            case R.id.tv_psw_8:
                addDigit("8");
                break;
            case R.id.tv_psw_9:
                addDigit("9");
                break;
            case R.id.tv_psw_0:
                addDigit("0");
                break;
            case R.id.img_psw_del:
                deleteLastDigit();
                break;
        }
    }

    /**
     * 删除最后一位
     */
    private void deleteLastDigit() {
        // The dot at the current length is cleared before the length drops. With "123" entered,
        // dot 3 is emptied and the text becomes "12"; at length 0 nothing changes.
        switch (pswLength) {
            case 1:
                psw1Image.setImageResource(0);
                break;
            case 2:
                psw2Image.setImageResource(0);
                break;
            case 3:
                psw3Image.setImageResource(0);
                break;
            case 4:
                psw4Image.setImageResource(0);
                break;
            case 5:
                psw5Image.setImageResource(0);
                break;
            case 6:
                psw6Image.setImageResource(0);
                break;
        }
        if (0 < pswLength) {
            pswText = pswText.substring(0, pswText.length() - 1);
            pswLength--;
        }
    }

    /**
     * 添加数字
     */
    private void addDigit(String digit) {
        // Digits past the sixth are not appended. The switch still runs on the capped length, so a
        // press at 6 reaches case 6 and calls onPswComplete again with the same text.
        if (pswLength < 6) {
            pswText += digit;
            pswLength++;
        }
        switch (pswLength) {
            case 1:
                psw1Image.setImageResource(R.drawable.account_pwd_round);
                break;
            case 2:
                psw2Image.setImageResource(R.drawable.account_pwd_round);
                break;
            case 3:
                psw3Image.setImageResource(R.drawable.account_pwd_round);
                break;
            case 4:
                psw4Image.setImageResource(R.drawable.account_pwd_round);
                break;
            case 5:
                psw5Image.setImageResource(R.drawable.account_pwd_round);
                break;
            case 6:
                psw6Image.setImageResource(R.drawable.account_pwd_round);
                // The popup is passed along so the subclass decides when to dismiss it.
                onPswComplete(pswText, popupWindow);
                break;
        }
    }

    /**
     * 密码输入完成
     */
    protected abstract void onPswComplete(String psw, PopupWindow popupWindow);

    /**
     * 密码忘记点击事件
     */
    protected abstract void onForgetPsw();
}
