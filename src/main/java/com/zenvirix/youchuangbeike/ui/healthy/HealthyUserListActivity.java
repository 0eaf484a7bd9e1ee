/*
 * Lets the user search and page through all users and return the one they pick to the calling
 * screen. The base top bar is replaced by a 48dp search bar. Pressing Enter stores the trimmed
 * text in keyWords and calls onRefresh, and the base list class then calls getListDataInThread
 * with keyWords and the page number. Tapping a row puts that row's user_id and nick_name into the
 * result with RESULT_OK and closes the screen.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.healthy.HealthyUserListAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.model.healthy.HealthyUserModel;

import java.util.List;

/**
 * 用户列表
 */
public class HealthyUserListActivity extends HHBaseListViewActivity<HealthyUserModel> implements View.OnClickListener {

    private View topView;
    private ImageView backButton;
    private EditText searchEdit;

    /**
     * Shared between the Enter-key handler, which writes it, and the page loader, which reads it
     * on its thread for every page request.
     */
    private String keyWords = "";

    @Override
    public boolean initOnCreate() {
        getBaseTopLayout().removeAllViews();
        topView = View.inflate(getPageContext(), R.layout.healthy_activity_healthy_user_list_top, null);
        getBaseTopLayout().addView(topView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48)));
        backButton = (ImageView) getViewByID(topView, R.id.img_hult_back);
        searchEdit = (EditText) getViewByID(topView, R.id.et_hult_search);
        // A keyword passed in by the caller is kept only when it is non-empty; it filters the
        // first load, but the search box is not filled with it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("key_words"))) {
            keyWords = getIntent().getStringExtra("key_words");
        }
        backButton.setOnClickListener(this);
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    protected void loadActivityInfo() {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //如果点击Enter键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    keyWords = searchEdit.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) getPageContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard only while an input method is active, before the list
                    // reloads.
                    if (imm.isActive()) {  //隐藏软键盘
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    onRefresh();
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal handling.
                return false;
            }
        });
    }

    @Override
    protected List<HealthyUserModel> getListDataInThread(int startPage) {
        return ModelUtils.getModelList(HealthyUserModel.class, ApiRequests.getAllUserList(keyWords, startPage));

    }

    @Override
    protected BaseAdapter instanceAdapter(List<HealthyUserModel> list) {
        return new HealthyUserListAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        // Each call to getListDataInThread asks for one page of up to this many users.
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent();
        // The position indexes the page data list the base class holds, so rows loaded across
        // several pages are all covered.
        intent.putExtra("user_id", getPageDataList().get(position).getUser_id());
        intent.putExtra("nick_name", getPageDataList().get(position).getNick_name());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_hult_back:
                SystemUtils.hideSoftKeyboard(getPageContext(), v);
                finish();
                break;
        }
    }


}
