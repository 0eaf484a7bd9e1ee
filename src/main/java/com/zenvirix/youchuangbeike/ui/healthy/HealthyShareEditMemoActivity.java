/*
 * Edits the memo of an existing health share. The current memo arrives in the "memo" extra, and
 * submit sends the trimmed text with the share ID from "healthy_share_id" on a background thread.
 * On success the page shows the server message, returns the new memo and the caller's "posi"
 * position as its result, and closes.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 * 编辑备注页
 * 
 */
public class HealthyShareEditMemoActivity extends HHBaseActivity implements
		View.OnClickListener {
	/**
	 * 备注信息
	 */
	private EditText memoEdit;
	/**
	 * 确定
	 */
	private TextView sureView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.healthy_activity_healthy_share_edit_memo, null);
		memoEdit = (EditText) getViewByID(view, R.id.et_hsem_remark);
		sureView = (TextView) getViewByID(view, R.id.tv_hsem_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.healthy_edit_memo);
		String memo = getIntent().getStringExtra("memo");
		// A missing or empty memo leaves the field blank.
		if (!TextUtils.isEmpty(memo)) {
			memoEdit.setText(memo);
			// The cursor is placed at the trimmed length, so for "note  " it lands right after
			// "note".
			memoEdit.setSelection(memoEdit.getText().toString().trim().length());
		}
	}

	@Override
	public void initListeners() {
		sureView.setOnClickListener(this);
	}

	private void submit() {
		final String memo = memoEdit.getText().toString().trim();
		// An empty memo after trimming shows a hint and sends no request.
		if (TextUtils.isEmpty(memo)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.healthy_remark_hint);
			return;
		}
		final String shareId = getIntent().getStringExtra("healthy_share_id");
		final String userId = UserPrefs.getUserId(getPageContext());
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing);
		// Success is posted as what 0 with the server message in obj, while failures go through
		// MessageUtils.sendMessage.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ApiRequests.editHealthyShareInfo(userId,
						shareId, memo);
				int code = JsonParser.getCode(result);
				String message = MessageUtils.getMessage(result);
				if (code == 100) {
					Message msg = getNewHandlerMessage();
					msg.what = 0;
					msg.obj = message;
					sendHandlerMessage(msg);
				} else {
					MessageUtils.sendMessage(getHandler(), code, message);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hsem_sure:
			submit();
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			Intent intent = new Intent();
			// Echoes back the position given by the caller, 0 when absent, so the caller can match
			// the new memo to its row.
			intent.putExtra("posi", getIntent().getIntExtra("posi", 0));
			// The memo is read from the field again and trimmed the same way as in submit.
			intent.putExtra("memo", memoEdit.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case MessageUtils.WHAT_FAILED:
			switch (msg.arg1) {
			// A code of -1 shows the app's network-error string in place of the server message.
			case -1:
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;

		default:
			break;
		}

	}
}
