/*
 * Looks up a product by typed text or a scanned code and shows either its name and a sized
 * thumbnail or a no-result panel. Pressing Enter in the search box or getting a scanner result
 * calls queryQualityGoods. That method runs the request on a worker thread, stores the parsed
 * model on code 100, and posts what 0 with the code in arg1. processHandlerMsg then shows the
 * result panel for 100, the no-result panel for 101 and the server message for anything else. Any
 * edit to the search text hides both panels.
 */
package com.zenvirix.youchuangbeike.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.utils.qrcode.CaptureActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.MainPageInfoGoodsModel;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

/**
 * 描述：查询商品质量
 */
public class UserQualityGoodsQueryActivity extends HHBaseActivity implements View.OnClickListener {
    private TextView backView, scanView;
    private EditText searchEdit;

    /**
     * Written on the worker thread only when the code is 100, and read in the handler only in that
     * same case.
     */
    private MainPageInfoGoodsModel goodsInfo;

    private LinearLayout noResultLayout, resultLayout;

    private TextView goodsNameView;

    private ImageView goodsImage;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_quality_goods_query, null);
        backView = getViewByID(view, R.id.tv_uqgq_back);
        scanView = getViewByID(view, R.id.tv_uqgq_scan);
        searchEdit = getViewByID(view, R.id.et_uqgq_search);
        noResultLayout = getViewByID(view, R.id.ll_uqgq_no);
        resultLayout = getViewByID(view, R.id.ll_uqgq_yes);
        goodsNameView = getViewByID(view, R.id.tv_uqgq_name);
        goodsImage = getViewByID(view, R.id.img_uqgq_img);
        return view;
    }

    @Override
    public void initValues() {
        // The base top bar is cleared because this page's own layout supplies the back and scan
        // controls.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    public void initListeners() {
        backView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the Enter key-up, so one press sends one query rather than one on
                // down and one on up. Trimmed empty text gets a prompt instead.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String text = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        TipUtils.getInstance().showToast(getPageContext(), R.string.input_search_key_words);
                    } else {
                        InputMethodManager imm = (InputMethodManager) getPageContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            // 隐藏软键盘
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        queryQualityGoods(text);
                    }

                }
                // Returning false leaves the key event unconsumed, so the default handling still
                // runs.
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides both panels, so a result from the previous text is never shown
                // next to new input.
                noResultLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 查询商品质量
     *
     * @param code 二维码或输入的关键字。
     */
    private void queryQualityGoods(final String code) {
        // Shows a progress dialog, then runs the lookup off the UI thread. The code and the server
        // message travel in arg1 and obj of a what 0 message for processHandlerMsg.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.uqgq_checking, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ApiRequests.checkGoodsQuality(code);
                int resultCode = JsonParser.getCode(json);
                if (resultCode == 100) {
                    goodsInfo = ModelUtils.getModel(MainPageInfoGoodsModel.class, json);
                }
                String msg = MessageUtils.getMessage(json);
                Message handlerMessage = getNewHandlerMessage();
                handlerMessage.what = 0;
                handlerMessage.arg1 = resultCode;
                handlerMessage.obj = msg;
                sendHandlerMessage(handlerMessage);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 0 is the scanner started in onClick. The scanned text arrives in the
                // "result" extra and is queried directly; null data is ignored.
                case 0:
                    if (data != null) {
                        queryQualityGoods(data.getStringExtra("result"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_uqgq_back:
                SystemUtils.hideSoftKeyboard(getPageContext(), v);
                finish();
                break;
            case R.id.tv_uqgq_scan:
                // Opens the scanner with request code 0, which onActivityResult matches.
                Intent intent = new Intent(getPageContext(), CaptureActivity.class);
                intent.putExtra("is_check_quality", true);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any message ends a query, so the progress dialog is closed first.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 100:
                        resultLayout.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(goodsInfo.getThumb_img())) {
                            //根据给定的大小，设置图片高度
                            String bigImgStr = goodsInfo.getThumb_img();
                            LogUtils.log("LYb", "bigImgStr==" + bigImgStr);
                            //后缀
                            int underscoreIndex = bigImgStr.lastIndexOf("_");
                            int dotIndex = bigImgStr.lastIndexOf(".");
                            String sizeSuffix = (underscoreIndex >= 0 && dotIndex > underscoreIndex)
                                    ? bigImgStr.substring(underscoreIndex + 1, dotIndex) : "";
                            String[] split = sizeSuffix.split("x");
                            // With fewer than two parts the size defaults to 300 by 400. A part
                            // that does not parse also falls back to 400 for the height or 300 for
                            // the width.
                            if (split.length < 2) {
                                split = new String[]{"300", "400"};
                            }
                            LogUtils.log("LYb", "hight==" + NumberUtils.parseIntOrDefault(split[1], 400));

                            //缩放比例
                            float proportion = (NumberUtils.parseIntOrDefault(split[1], 400) / (NumberUtils.parseIntOrDefault(split[0], 300) * 1.0f));
                            LogUtils.log("LYb", "proportion==" + proportion);

                            // The height is fixed at 200dp and the width is height / proportion,
                            // which keeps the image's aspect. If 200dp is 400 px, the 600x800
                            // example gives a width of 300 and a height of 400.
                            int w2 = DensityUtils.dip2px(getPageContext(), 200);
                            LogUtils.log("LYb", "with==" + (int) (w2 / proportion));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (w2 / proportion), w2);
                            goodsImage.setLayoutParams(layoutParams);
                            ImageLoader.getInstance().loadImageSized(getPageContext(), R.drawable.default_img_round, goodsInfo
                                    .getThumb_img(), goodsImage, (int) (w2 / proportion), w2);
                        }

                        goodsNameView.setText(goodsInfo.getGoods_name());
                        break;
                    case 101:
                        // 101 means no matching product, so only the no-result panel is shown.
                        resultLayout.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Any other code shows the server's message and leaves both panels as they
                        // were.
                        TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                        break;
                }
                break;
            default:
                break;
        }
    }
}
