/*
 * Loads and edits a member's memo record (name, gender, birthday and free text) for the merchant
 * and user passed as the extras "merchant_id" and "user_id". onPageLoad fetches the record on a
 * worker thread and posts what 1, after which processHandlerMsg fills the form. Gender is held in
 * the gender field and set either by fillForm or by the sex dialog, while the birthday comes from
 * a date picker. submitMemo validates the form and posts it, and a what 0 reply closes the screen
 * with RESULT_OK.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.DateUtils;
import com.albetia.hhbaseutils.FormatUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.wheelview.TimePickerPopupWindow;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.MerchantApi;
import com.zenvirix.youchuangbeike.model.store.StoreMemoModel;
import com.zenvirix.youchuangbeike.utils.MessageUtils;

import java.util.Date;

/**
 * 备注会员界面
 * 
 */

public class StoreMemoMemberActivity extends HHBaseDataActivity implements View.OnClickListener {

	private EditText nameEdit, otherEdit;
	private TextView bornTimeText, sexText, sureText;
	/**
	 * Set by loadMemo only when the response code is 100; it stays null otherwise.
	 */
	private StoreMemoModel memoModel;

	/** 0为男，1为女 */
	private String gender;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.memo);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadMemo();
	}

	/**
	 * 加载备注信息
	 */
	private void loadMemo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = MerchantApi.getMerchantMemberInfo(getIntent().getStringExtra("merchant_id"),
						getIntent().getStringExtra("user_id"));
				int code = JsonParser.getCode(json);
				String msg = MessageUtils.getMessage(json);
				// The model is parsed only on code 100, but what 1 is posted for every code.
				// processHandlerMsg therefore marks the page loaded either way, and fillForm then
				// finds memoModel null and leaves the fields empty.
				if (100 == code) {
					memoModel = ModelUtils.getModel(StoreMemoModel.class, json);
				}
				MessageUtils.sendMessage(getHandler(), 1, code, msg);
			}
		}).start();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.store_activity_memo_member, null);
		nameEdit = (EditText) getViewByID(view, R.id.et_sa_name);
		sexText = (TextView) getViewByID(view, R.id.tv_sa_sex);
		bornTimeText = (TextView) getViewByID(view, R.id.tv_sa_born_time);
		otherEdit = (EditText) getViewByID(view, R.id.et_sa_other);
		sureText = (TextView) getViewByID(view, R.id.tv_sa_sure);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		sexText.setOnClickListener(this);
		bornTimeText.setOnClickListener(this);
		sureText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sa_sex:// 选择性别
			// When isKeyboardShown reports the soft keyboard as visible, it is hidden before the
			// sex dialog opens; the birthday case below does the same before the picker.
			if (isKeyboardShown()) {
				SystemUtils.hideSoftKeyboard(getPageContext(), sexText);
			}
			showSexDialog();
			break;
		case R.id.tv_sa_born_time:
			if (isKeyboardShown()) {
				SystemUtils.hideSoftKeyboard(getPageContext(), bornTimeText);
			}
			showDatePicker();
			break;
		case R.id.tv_sa_sure:// 确定
			submitMemo();
			break;
		}
	}

	private void submitMemo() {
		final String name = nameEdit.getText().toString().trim();
		final String bornTime = bornTimeText.getText().toString().trim();
		// 判断是否填写信息
		if (TextUtils.isEmpty(name)) {
			TipUtils.getInstance().showToast(getPageContext(),R.string.samm_name_hint);
			return;
		}
		if (TextUtils.isEmpty(gender)) {
			TipUtils.getInstance().showToast(getPageContext(),R.string.samm_sex_hint);
			return;
		}
		if (TextUtils.isEmpty(bornTime)) {
			TipUtils.getInstance().showToast(getPageContext(),R.string.samm_birthday_hint);
			return;
		}
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Arguments go to editMerchantMemberInfo in the order memo, birthday, gender,
				// name, merchant id, user id.
				String json = MerchantApi.editMerchantMemberInfo(otherEdit.getText().toString().trim(), bornTime,
						gender, name, getIntent().getStringExtra("merchant_id"),
						getIntent().getStringExtra("user_id"));
				int code = JsonParser.getCode(json);
				String msg = MessageUtils.getMessage(json);
				// Success is posted as what 0 with the server message; other codes go through
				// MessageUtils.sendMessage with the code and message.
				if (100 == code) {
					MessageUtils.sendMessage(getHandler(), 0, code, msg);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}
		}).start();

	}

	/**
	 * 键盘是否在显示
	 * 
	 * @return true为显示
	 */
	private boolean isKeyboardShown() {
		// Any gap between the decor view's height and the bottom of the visible display frame
		// counts as an open keyboard. With height 1920 and bottom 1200 the gap is 720 and the
		// result is true; with bottom 1920 it is false.
		int screenHeight = getWindow().getDecorView().getHeight();
		Rect rt = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rt);
		return (screenHeight - rt.bottom) != 0;
	}

	/**
	 * 选择生日界面
	 */
	private void showDatePicker() {
		TimePickerPopupWindow picker = new TimePickerPopupWindow(getPageContext(), TimePickerPopupWindow.PickerType.YEAR_MONTH_DAY);
		picker.setFocusable(true);
		// Years offered run from 1970 to 2030.
		picker.setYearRange(1970, 2030);
		picker.setOnTimeSelectListener(new TimePickerPopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				String timeString = DateUtils.formatDate(date, "yyyy-MM-dd");
				Date currentDate = FormatUtils.getCurrentDate("yyyy-MM-dd");
				// A chosen date later than the current date from FormatUtils is rejected with a
				// toast, and the birthday text is left unchanged.
				if (currentDate.getTime() < date.getTime()) {
					TipUtils.getInstance().showToast(getPageContext(),R.string.choose_time_error);
					return;
				}
				bornTimeText.setText(timeString);
			}
		});
		// The picker is shown at the bottom of the base layout and is given the current date.
		picker.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0, new Date());
	}

	/**
	 * 选择性别对话框
	 */
	private void showSexDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View editView = View.inflate(this, R.layout.view_edit_sex_dialog, null);
		builder.setView(editView);
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();
		dialog.show();
		RadioGroup rgSex = (RadioGroup) getViewByID(editView, R.id.rg_teacher_dialog);
		RadioButton rbMan = (RadioButton) getViewByID(editView, R.id.rb_sex_dialog_man);
		RadioButton rbWoman = (RadioButton) getViewByID(editView, R.id.rb_sex_dialog_woman);
		// The "none" option of the shared dialog layout is hidden, so only man or woman can be
		// chosen.
		View view = getViewByID(editView, R.id.rb_sex_dialog_none);
		view.setVisibility(View.GONE);
		// Preselects man for "0", woman for any other non-null value, and nothing when gender has
		// not been set yet.
		if ("0".equals(gender)) {
			rgSex.check(rbMan.getId());
		} else if (gender != null) {
			rgSex.check(rbWoman.getId());
		}
		// The listener is attached after the preselection. A pick then stores the gender, updates
		// the text and closes the dialog.
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
				case R.id.rb_sex_dialog_man:
					gender = "0";
					sexText.setText(R.string.man);
					dialog.dismiss();
					break;
				case R.id.rb_sex_dialog_woman:
					gender = "1";
					sexText.setText(R.string.woman);
					dialog.dismiss();
					break;
				}
			}
		});
	}

	/**
	 * 填充信息
	 */
	private void fillForm() {
		if (memoModel != null) {
			nameEdit.setText(memoModel.getName());
			// Gender "0" is shown as man; any other value is shown as woman and stored as "1".
			if (memoModel.getGender().equals("0")) {
				sexText.setText(R.string.man);
				gender = "0";
			} else {
				sexText.setText(R.string.woman);
				gender = "1";
			}
			bornTimeText.setText(memoModel.getBirthday());
			otherEdit.setText(memoModel.getMemo());
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// On a successful save the server message is toasted and the caller gets RESULT_OK
			// with no data.
			TipUtils.getInstance().showToast(getPageContext(),msg.obj.toString());
			setResult(RESULT_OK);
			finish();
			break;
		case 1:
			changeLoadState(HHLoadState.SUCCESS);
			fillForm();
			break;

		case MessageUtils.WHAT_FAILED:
			// Code -1 gets the network-error toast; any other failure shows the server message.
			if (-1 == msg.arg1) {
				TipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
			} else {
				TipUtils.getInstance().showToast(getPageContext(),msg.obj.toString());
			}
			break;
		}
	}

}
