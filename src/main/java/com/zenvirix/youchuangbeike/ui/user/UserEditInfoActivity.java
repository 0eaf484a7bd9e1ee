/*
 * Edits one text field of the user profile. It is opened with "title", "content" and "type" extras
 * and saves the text on a worker thread. A response code of 100 is posted as what 0, after which
 * the trimmed text is returned to the caller under "content" with RESULT_OK. Other codes are
 * posted as failures and shown as toasts.
 */
package com.zenvirix.youchuangbeike.ui.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserCenterApi;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 *编辑用户信息
 */
public class UserEditInfoActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText contentEdit;
	private TextView sureButton;
	private TextView topRightText;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_userinfo_edit, null);
		contentEdit = (EditText) getViewByID(view, R.id.edit_user_info);
		sureButton = (TextView) getViewByID(view, R.id.tv_userinfo_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(getIntent().getStringExtra("title"));
		topRightText = (getTopManager().getAvailableManager()).getMoreTextView();
		fillContent();
	}

	private void fillContent() {
		String text = getIntent().getStringExtra("content");
		contentEdit.setText(text);
		String intputHint = "";
		String type = getIntent().getStringExtra("type");
		// Switching on a String throws NullPointerException when the "type" extra is absent, so
		// callers must always pass it; only "1" sets a hint.
		switch (type) {
		case "1":// 用户昵称
			intputHint = getString(R.string.input_name);
			contentEdit.setHint(intputHint);
			break;

		default:
			break;
		}
		// Places the cursor at the trimmed length, which never exceeds the full text length, so
		// the index stays in range; for text without surrounding spaces this is the end.
		contentEdit.setSelection(contentEdit.getText().toString().trim().length());
	}

	@Override
	public void initListeners() {
		sureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_userinfo_sure:
			saveContent();
			break;

		default:
			break;
		}
	}

	private void saveContent() {
		// Any empty or whitespace-only entry is rejected with the name prompt, whatever the type.
		if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_name);
		} else {
			TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The text is read from the field inside the worker and sent trimmed; the last
					// argument is always empty here.
					String result = UserCenterApi.editUserInfo("2", UserPrefs.getUserId(getPageContext()),
							contentEdit.getText().toString().trim(), "");
					int code = JsonParser.getCode(result);
					if (code == 100) {
						MessageUtils.sendMessage(getHandler(), 0, code, MessageUtils.getMessage(result));
					} else {
						MessageUtils.sendMessage(getHandler(), code, MessageUtils.getMessage(result));
					}
				}
			}).start();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			Intent intent = new Intent();
			intent.putExtra("content", contentEdit.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case MessageUtils.WHAT_FAILED:
			// An arg1 of -1 means a network error; otherwise the server message in obj is shown.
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
}
