/*
 * Builds and shows a two-button dialog from the rong_diaolog_operation layout, sized relative to
 * the screen. Each button calls its listener, if given, with the dialog and the pressed view, then
 * dismisses the dialog, so listeners need not dismiss it themselves.
 */
package com.zenvirix.youchuangbeike.rong;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.youchuangbeike.R;

public class OperationDialog {


    /**
     * 显示两个操作按钮的弹框
     */
    public static void showTwoButtonDialog(Context context, String left_text,
                                           String right_text, HHDialogListener confirmListener,
                                           final HHDialogListener cancelListener) {
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
        View view = View.inflate(context,
                R.layout.rong_diaolog_operation, null);
        // confirmTV shows right_text; the other button keeps the text set in the layout.
        final TextView confirmTV = ViewHelper.findView(view,
                R.id.tv_ti_shi_rong_ding);
        final TextView cancelTV = ViewHelper.findView(view,
                R.id.tv_ti_shi_rong_yi);

        dialog.setContentView(view);

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        //宽度为屏幕宽度减去50dp
        int widthPixels = ScreenUtils.getScreenWidth(context);
        int dimensionPixelSize = DensityUtils.dip2px(context, 50F);
        // Width is the screen width minus 50dp in pixels: on a 1080-pixel screen where 50dp is 150
        // pixels, the width is 930.
        int width = widthPixels - dimensionPixelSize;
        attributes.width = width;
        dialog.getWindow().setAttributes(attributes);
        confirmTV.setText(right_text);
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(dialog, confirmTV);
                }
                // Dismissal comes after the listener call, so the listener still receives an open
                // dialog.
                dialog.dismiss();
            }
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(dialog, cancelTV);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
