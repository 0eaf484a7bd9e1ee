/*
 * Shows the signed-in user's profile and lets the user change the head image, nickname, sex,
 * birthday and bound phone, and bind or unbind QQ and WeChat. onPageLoad fetches the profile on a
 * worker thread and sets up the third-party login helper. Every network result comes back as a
 * handler message: what 0 for the load, 5 for a bind change and 9 for a profile edit;
 * processHandlerMsg applies each one to userInfo and the views. Edits share the updateType field
 * and binds share the bindType field, so each must be set before the worker thread starts. The top
 * bar fades from transparent to solid white as the content scrolls.
 */
package com.zenvirix.youchuangbeike.ui.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.DateUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.FormatUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.wheelview.TimePickerPopupWindow;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserCenterApi;
import com.zenvirix.youchuangbeike.base.HHBaseInfoActivity;
import com.zenvirix.youchuangbeike.imp.LoginImg;
import com.zenvirix.youchuangbeike.model.LoginType;
import com.zenvirix.youchuangbeike.model.ParmInfo;
import com.zenvirix.youchuangbeike.model.user.UserInfoModel;
import com.zenvirix.youchuangbeike.utils.AppUtils;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.ThirdPartyLogin;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;
import com.zenvirix.youchuangbeike.view.ObservableScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 用户信息
 */
public class UserInfoActivity extends HHBaseInfoActivity implements View.OnClickListener, LoginImg {

    /**
     * These three views come from the top bar layout and are assigned only in getBottomView, so
     * they stay null until that has run; initListeners, initValues and setTopBarLight all
     * dereference them.
     */
    private TextView backView, titleView, topLineView;
    private LinearLayout nicknameLayout, sexLayout, phoneLayout, birthdayLayout, qqLayout, wxLayout;
    private ImageView iconImg;
    private TextView nicknameView;
    private TextView sexView;
    private TextView birthdayView;
    private TextView phoneView, qqView, wxView, phoneStateView;

    /**
     * Set by the QQ or WeChat row click before login or unbind starts. bindThirdParty sends it as
     * the edit type, and showUnbindDialog and toggleBindState read it to choose the platform.
     */
    private String bindType = "5";// 判断是什么登录 "5"代表QQ "6"代表微信

    private ThirdPartyLogin loginHelper;

    /**
     * Assigned on the loader thread only when the server returns code 100. The click handlers,
     * fillUserInfo and the message handler read it after that.
     */
    private UserInfoModel userInfo;
    /**
     * 1、头像修改； 3、性别修改 4、生日修改
     */
    private String updateType;
    /**
     * imagePath is where the crop writes the picked image, and request
     * SystemUtils.REQUEST_CODE_CROP uploads it. resultInfo is set on the worker thread before
     * message 9 is sent, and the handler reads it.
     */
    private String imagePath, resultInfo = null;

    /**
     * Inflates the main profile layout and caches its views for the click, fill and handler code.
     * The top bar views are taken from getBottomView instead.
     */
    @Override
    protected View getContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_info, null);
        // 头像
        iconImg = getViewByID(view, R.id.img_userinfo_icon);
        // 昵称
        nicknameView = getViewByID(view, R.id.tv_userinfo_nickname);
        // 性别
        sexView = getViewByID(view, R.id.tv_userinfo_sex);
        // 手机号码
        phoneView = getViewByID(view, R.id.tv_userinfo_changetelnum);
        // qq号码
        qqView = getViewByID(view, R.id.tv_userinfo_qq);
        // 微信号码
        wxView = getViewByID(view, R.id.tv_userinfo_bindwx);
        // 出生日期号码
        birthdayView = getViewByID(view, R.id.tv_userinfo_borntime);
        // 手机号码状态 是否绑定
        phoneStateView = getViewByID(view, R.id.state_is_hava);
        // 昵称
        nicknameLayout = getViewByID(view, R.id.linearlayout_userinfo_nickname);
        // 性别
        sexLayout = getViewByID(view, R.id.linearLayout_userinfo_sex);
        // 手机号码
        phoneLayout = getViewByID(view, R.id.linearLayout_userinfo_num);
        // 出生日期号码
        birthdayLayout = getViewByID(view, R.id.linearLayout_userinfo_borntime);
        // qq号码
        qqLayout = getViewByID(view, R.id.linearLayout_userinfo_bindqq);
        // 微信号码
        wxLayout = getViewByID(view, R.id.linearLayout_userinfo_bindwx);
        return view;
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.user_info);
        return false;
    }

    @Override
    public void initListeners() {
        // Each row, the head image and the birthday text share this activity as their listener, so
        // onClick tells them apart by view id. For the birthday, onClick only has a case for the
        // text view's id.
        super.initListeners();
        backView.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        iconImg.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Request codes 6 (nickname) and 10 (phone) started here are matched again in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.tv_user_top_back:// 返回
                finish();
                break;
            case R.id.img_userinfo_icon: // 头像设置
                getImage(1);
                break;
            case R.id.linearlayout_userinfo_nickname: // 昵称设置
                // The current nickname goes out as "content", and the edited text comes back in
                // the same extra under request code 6.
                Intent intent = new Intent(getPageContext(), UserEditInfoActivity.class);
                intent.putExtra("content", userInfo.getNick_name());
                intent.putExtra("type", "1");
                intent.putExtra("title", getString(R.string.edit_name));
                startActivityForResult(intent, 6);
                break;
            case R.id.linearLayout_userinfo_sex: // 性别设置
                showSexDialog();
                break;
            case R.id.linearLayout_userinfo_num: // 修改绑定手机号
                startActivityForResult(new Intent(getPageContext(), UserEditBundPhoneActivity.class), 10);
                break;
            case R.id.tv_userinfo_borntime: // 生日日期设置
                showBirthdayPicker();
                break;
            case R.id.linearLayout_userinfo_bindqq: // qq绑定修改
                // bindType is set before either branch so that the bind request and the unbind
                // dialog both act on QQ. An empty QQ code means not bound, so login starts, and
                // its success reaches loginSuccess and then bindThirdParty. Otherwise the user is
                // asked to confirm unbinding.
                bindType = "5";
                if (TextUtils.isEmpty(userInfo.getQq_code())) {
                    loginHelper.login(LoginType.QQ);
                } else {
                    showUnbindDialog();
                }
                break;
            case R.id.linearLayout_userinfo_bindwx: // 微信绑定修改
                bindType = "6";// 绑定
                if (TextUtils.isEmpty(userInfo.getWei_xin_code())) {
                    loginHelper.login(LoginType.Wechat);
                } else {
                    showUnbindDialog();
                }
                break;
        }
    }

    /**
     * 展示性别选择
     */
    private void showSexDialog() {
        // Set before the dialog opens, because the worker thread picks its request by this field
        // and message 9 treats resultInfo as a sex code when it is "3".
        updateType = "3";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.view_edit_sex_dialog, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog sexDialog = builder.create();
        sexDialog.show();
        final RadioGroup rg = getViewByID(view, R.id.rg_teacher_dialog);
        RadioButton rb_man = getViewByID(view, R.id.rb_sex_dialog_man);
        RadioButton rb_woman = getViewByID(view, R.id.rb_sex_dialog_woman);
        RadioButton rb_none = getViewByID(view, R.id.rb_sex_dialog_none);
        // Preselects the button from the stored code: "0" is man, "1" is woman, anything else is
        // none.
        if (userInfo.getSex().equals("0")) {
            rg.check(rb_man.getId());
        } else if (userInfo.getSex().equals("1")) {
            rg.check(rb_woman.getId());
        } else {
            rg.check(rb_none.getId());
        }
        // The listener is attached after the preselecting check, so opening the dialog does not
        // send an update. A new choice sends 0, 1 or 2 and closes the dialog. Tapping the button
        // that is already checked raises no change, and the dialog stays open.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sex_dialog_man:
                        updateUserInfo("0");
                        sexDialog.dismiss();
                        break;
                    case R.id.rb_sex_dialog_woman:
                        updateUserInfo("1");
                        sexDialog.dismiss();
                        break;
                    case R.id.rb_sex_dialog_none:
                        updateUserInfo("2");
                        sexDialog.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the login helper that onPageLoad got and initialised.
        loginHelper.logout();
    }

    @Override
    public void loginSuccess(ParmInfo p) {
        // Third-party login callback. The ParmInfo carries the openId that bindThirdParty sends to
        // bind the account.
        bindThirdParty(p);
    }

    /**
     * 取消绑定的dialog
     */
    private void showUnbindDialog() {
        // "5" picks the QQ prompt, and any other bindType picks the WeChat one.
        String dialogInfo = bindType.equals("5") ? getString(R.string.canel_bind_qq) : getString(R.string.canel_bind_wx);
        DialogUtils.showDialog(getPageContext(), dialogInfo, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                // Confirming passes null, which makes bindThirdParty send an empty uid; this is
                // the unbind request.
                bindThirdParty(null);
                dialog.dismiss();
            }
        }, new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);

    }

    private void bindThirdParty(final ParmInfo p) {
        // Shows the progress dialog on the UI thread; processHandlerMsg dismisses it whatever
        // message arrives.
        TipUtils.getInstance().showProgressDialog(getPageContext(), getResources().getString(R.string.loginning_bind), false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A null ParmInfo comes from the unbind dialog and becomes an empty uid. A login
                // result supplies its openId.
                String uid = p != null ? p.getOpenId() : "";

                // bindType doubles as the edit type, so the same editUserInfo call handles QQ
                // ("5") and WeChat ("6").
                String result = UserCenterApi.editUserInfo(bindType, UserPrefs.getUserId(getPageContext()), uid, "");// 绑定或解绑
                String msg = MessageUtils.getMessage(result);
                LogUtils.log("LYB", "result==" + result);
                int code = JsonParser.getCode(result);

                // Only code 100 reaches message 5, which flips the bind text. Any other code is
                // sent as what 100 with the server code in arg1.
                if (code == 100) {
                    // 绑定成功
                    MessageUtils.sendMessage(getHandler(), 5, code, msg);
                } else {
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void loginFaild(String msg) {
        // Closes any progress dialog and shows the login helper's failure text.
        TipUtils.getInstance().dismissProgressDialog();
        TipUtils.getInstance().showToast(getPageContext(), msg);
    }

    @Override
    public void loginCancel() {
        // Same clean-up as a failure, but with the fixed cancel text.
        TipUtils.getInstance().dismissProgressDialog();
        TipUtils.getInstance().showToast(getPageContext(), R.string.cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login helper sees every result first, whatever the result code, so third-party login
        // results reach it before the switch below.
        loginHelper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything, and each case reads its value from data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    userInfo.setNick_name(data.getStringExtra("content"));
                    nicknameView.setText(userInfo.getNick_name());
                    break;
                case 10:// 手机号码绑定
                    // The new phone becomes the login name, and the state text turns to "change"
                    // because a number is now bound.
                    userInfo.setLogin_name(data.getStringExtra("phone"));
                    phoneStateView.setText(R.string.change_telnum);
                    phoneView.setText(userInfo.getLogin_name());
                    break;
                // REQUEST_CODE_CROP is handled as the finished crop, and the file at imagePath is
                // uploaded as the head image.
                case SystemUtils.REQUEST_CODE_CROP:
                    // updateType is set to "1" before the upload, so the worker sends the path in
                    // both path fields and message 9 treats resultInfo as the new head image
                    // address.
                    updateType = "1";
                    updateUserInfo(imagePath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 修改用户资料
     * 参数 头像路径、性别或生日
     */
    private void updateUserInfo(final String imgPath) {
        // Shows a waiting dialog and sends the edit on a worker thread. For updateType "1" the
        // image path goes in both the third and fourth arguments; for sex and birthday the value
        // goes in the third and the fourth is empty. On code 100 the decoded result.user_info_str
        // is stored in resultInfo before message 9 is posted, so the handler reads the new value.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                if (updateType.equals("1")) {
                    result = UserCenterApi.editUserInfo(updateType, UserPrefs.getUserId(getPageContext()), imgPath, imgPath);
                } else {
                    result = UserCenterApi.editUserInfo(updateType, UserPrefs.getUserId(getPageContext()), imgPath, "");
                }
                int code = JsonParser.getCode(result);
                if (code == 100) {
                    resultInfo = JsonParser.getDecodedField(result, "result", "user_info_str");
                    MessageUtils.sendMessage(getHandler(), 9, JsonParser.getCode(result), MessageUtils.getMessage(result));
                } else {
                    MessageUtils.sendMessage(getHandler(), JsonParser.getCode(result), MessageUtils.getMessage(result));
                }
            }
        }).start();
    }

    @Override
    public void onPageLoad() {
        // Starts the profile load, then takes the shared login helper and registers this activity
        // as its context and result callback.
        loadUserInfo();
        loginHelper = ThirdPartyLogin.getInstance();
        loginHelper.init(this, this);
    }

    private void loadUserInfo() {
        // Runs the request off the UI thread. userInfo is replaced only on code 100, but what 0 is
        // posted with the code in arg1 on every result. processHandlerMsg maps 100 to success, 101
        // to no data and anything else to failure.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = UserCenterApi.getUserInfo(UserPrefs.getUserId(getPageContext()));
                int code = JsonParser.getCode(result);
                if (code == 100) {// 请求成功
                    userInfo = ModelUtils.getModel(UserInfoModel.class, result);
                }
                MessageUtils.sendMessage(getHandler(), 0, code, "");
            }
        }).start();
    }

    /**
     * Called only after a code 100 load. It copies the profile into the views and saves the login
     * name.
     */
    private void fillUserInfo() {

        nicknameView.setText(userInfo.getNick_name());
        ImageLoader.getInstance().loadCircleImage(getPageContext(), R.drawable.user_center_defalut_head,
                userInfo.getHead_img(), iconImg);
        // The loaded login name is written to prefs first and then read back, so the bind-phone
        // versus change-phone text follows the freshly loaded value; an empty name gives the bind
        // text.
        UserPrefs.putString(getPageContext(), "login_name", userInfo.getLogin_name());
        if (TextUtils.isEmpty(UserPrefs.getLoginName(getPageContext()))) {
            phoneStateView.setText(R.string.bind_phone);
        } else {
            phoneStateView.setText(R.string.change_telnum);
        }
        if (userInfo.getSex().equals("0")) {
            sexView.setText(R.string.man);
        } else if (userInfo.getSex().equals("1")) {
            sexView.setText(R.string.woman);
        } else {
            sexView.setText(R.string.no_sex);
        }
        birthdayView.setText(userInfo.getBirthday());
        phoneView.setText(userInfo.getLogin_name());
        // A non-empty QQ or WeChat code counts as bound, and that is the same test onClick uses to
        // choose login or unbind.
        if (!TextUtils.isEmpty(userInfo.getQq_code())) {
            qqView.setText(R.string.have_bind);
        } else {
            qqView.setText(R.string.go_bind);
        }
        if (!TextUtils.isEmpty(userInfo.getWei_xin_code())) {
            wxView.setText(R.string.have_bind);
        } else {
            wxView.setText(R.string.go_bind);
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> paths) {
        // Only the first selected path is used. The crop output goes to a new path kept in
        // imagePath, which is uploaded when the crop returns with REQUEST_CODE_CROP.
        imagePath = AppUtils.createImagePath();
        SystemUtils.cropImage(this, Uri.fromFile(new File(paths.get(0))), imagePath, 1, 1, 300);
    }

    @Override
    public void initValues() {
        super.initValues();
        // The page opens scrolled to the top, so the bar starts in the light mode that
        // onInfoScrolled uses for t <= 0.
        setTopBarLight(true);
        titleView.setText(R.string.user_info);
    }

    /**
     * 设置头条浅色模式
     *
     * @param b 为true就是浅色模式
     */
    private void setTopBarLight(boolean b) {
        // Light mode hides the divider and uses a white arrow and white title over the transparent
        // bar. Dark mode uses a black arrow and dark title and shows the divider over the solid
        // bar.
        if (b) {
            topLineView.setVisibility(View.GONE);
            backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
            titleView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        } else {
            backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_black, 0, 0, 0);
            titleView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            topLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View getBottomView() {
        // Inflates the top bar and captures its back, title and divider views; these fields are
        // assigned nowhere else.
        View view = View.inflate(getPageContext(), R.layout.inclue_user_info_top, null);
        backView = getViewByID(view, R.id.tv_user_top_back);
        titleView = getViewByID(view, R.id.tv_user_top_title);
        topLineView = getViewByID(view, R.id.tv_top_line);
        return view;
    }

    @Override
    protected void onInfoScrolled(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
        int textColor = ContextCompat.getColor(getPageContext(), R.color.white);
        // Unpacks red, green and blue from the packed colour int with masks and shifts; for white
        // each comes out as 255.
        int red = (textColor & 0xff0000) >> 16;
        int green = (textColor & 0x00ff00) >> 8;
        int blue = (textColor & 0x0000ff);
        // Three bands of scroll offset t: at or above the top the bar is transparent and light; up
        // to 48dp the alpha grows with t; beyond that the bar is opaque and dark. For example, if
        // dip2px gives 96 for 48dp, t = 48 gives scale 0.5 and alpha 127. The middle band only
        // hides the divider and leaves the arrow and title colours as they were.
        if (t <= 0) {
            getInfoTopLayout().setBackgroundColor(Color.argb(0, 0, 0, 0));
            setTopBarLight(true);
        } else if (t > 0 && t <= DensityUtils.dip2px(getPageContext(), 48)) {
            float scale = (float) t / DensityUtils.dip2px(getPageContext(), 48);
            float alpha = (255 * scale);
            topLineView.setVisibility(View.GONE);
            getInfoTopLayout().setBackgroundColor(Color.argb((int) alpha, red, green, blue));
        } else {
            getInfoTopLayout().setBackgroundColor(Color.argb(255, red, green, blue));
            setTopBarLight(false);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message ends a request, so any progress dialog is closed before the message is
        // handled.
        TipUtils.getInstance().dismissProgressDialog();
        int state;
        switch (msg.what) {
            case 0:
                state = msg.arg1;
                if (100 == state) {
                    changeLoadState(HHLoadState.SUCCESS);
                    fillUserInfo();
                } else if (101 == state) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case 5:
                TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Message 5 means the server accepted the bind or unbind, so the platform in
                // bindType is flipped locally without reloading.
                toggleBindState();
                break;
            case 9:
                TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // updateType is read when the message is handled, so it matches the edit whose
                // dialog or picker set it last.
                switch (updateType) {
                    case "1":
                        // 头像修改
                        userInfo.setHead_img(resultInfo);
                        ImageLoader.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, resultInfo, iconImg);
                        break;
                    case "3":
                        // 性别修改 0表示男，1表示女, 2为未选择
                        userInfo.setSex(resultInfo);
                        // resultInfo is taken as the sex code the server stored; a value other
                        // than "0", "1" or "2" leaves the text unchanged.
                        switch (resultInfo) {
                            case "0":
                                sexView.setText(R.string.man);
                                break;
                            case "1":
                                sexView.setText(R.string.woman);
                                break;
                            case "2":
                                sexView.setText(R.string.no_sex);
                                break;
                        }
                        break;
                    case "4":
                        // 生日修改
                        birthdayView.setText(resultInfo);
                        break;
                }
                break;
            case MessageUtils.WHAT_FAILED:
                // arg1 of -1 is shown as a network error, and any other failure shows the server
                // message in obj.
                if (msg.arg1 == -1) {
                    TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 展示日期时间
     */
    private void showBirthdayPicker() {
        // Year-month-day picker limited to 1970 through 2030 and opened at today.
        TimePickerPopupWindow timePickerView = new TimePickerPopupWindow(getPageContext(), TimePickerPopupWindow.PickerType.YEAR_MONTH_DAY);
        //控制时间范围
        timePickerView.setFocusable(true);
        timePickerView.setYearRange(1970, 2030);
        timePickerView.setOnTimeSelectListener
                (new TimePickerPopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        String dateStr = DateUtils.formatDate(date, "yyyy-MM-dd");
                        Date oldDate = FormatUtils.getCurrentDate("yyyy-MM-dd");
                        // A date later than the one getCurrentDate returns is refused with a
                        // toast. Otherwise updateType is set to "4" before the yyyy-MM-dd string
                        // is sent, so message 9 puts the result in the birthday text.
                        if (oldDate.getTime() < date.getTime()) {
                            TipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_error);
                        } else {
                            updateType = "4";
                            updateUserInfo(dateStr);
                        }
                    }
                });
        timePickerView.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0, new Date());
    }


    /***
     * 改变绑定qq或微信的状态值
     */
    private void toggleBindState() {
        // Flips only the platform named by bindType. Binding stores a fixed non-empty code, so the
        // next tap sees it as bound and offers unbinding. Unbinding clears it to "", so the next
        // tap starts login again.
        if (bindType.equals("5")) {
            if (TextUtils.isEmpty(userInfo.getQq_code())) {
                qqView.setText(R.string.have_bind);
                userInfo.setQq_code("4454545444644654");
            } else {
                qqView.setText(R.string.go_bind);
                userInfo.setQq_code("");
            }
        }
        if (bindType.equals("6")) {
            if (TextUtils.isEmpty(userInfo.getWei_xin_code())) {
                wxView.setText(R.string.have_bind);
                userInfo.setWei_xin_code("4454545444644654");
            } else {
                wxView.setText(R.string.go_bind);
                userInfo.setWei_xin_code("");
            }
        }
    }
}
