/*
 * Edits a director's memo name. The screen is opened with the extras "memo", "director_id" and
 * "posi", and saves the edited name to the server on a worker thread. On success it returns the
 * position and the new memo to the caller with RESULT_OK.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.utils.MessageUtils;

/**
 * 备注董事界面
 */

public class StoreMemoDirectorActivity extends HHBaseActivity implements View.OnClickListener {
	private EditText nameEdit;
	private TextView memoText;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.store_activity_memo_director, null);
		nameEdit = (EditText) getViewByID(view, R.id.et_smd_name);
		memoText = (TextView) getViewByID(view, R.id.tv_smd_memo);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.memo);
		nameEdit.setText(getIntent().getStringExtra("memo"));
		// Puts the cursor at the length of the trimmed text, which is the end of the text unless
		// it begins or ends with spaces.
		nameEdit.setSelection(nameEdit.getText().toString().trim().length());
	}

	@Override
	public void initListeners() {
		memoText.setOnClickListener(this);
	}

	/**
	 * 保存备注
	 */
	private void saveMemo() {
		final String name = nameEdit.getText().toString().trim();
		// A blank or whitespace-only name is rejected before any request is made.
		if (TextUtils.isEmpty(name)) {
			TipUtils.getInstance().showToast(getPageContext(),R.string.samm_name_hint);
			return;
		}
		final String directorId = getIntent().getStringExtra("director_id");
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = ApiRequests.editDirectorInfo(directorId, name);
				int code = JsonParser.getCode(json);
				String msg = MessageUtils.getMessage(json);
				// Code 100 is success and is posted as what 0 with the server message; every other
				// code is passed to MessageUtils.sendMessage together with that message.
				if (code == 100) {
					Message message = getNewHandlerMessage();
					message.what = 0;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_smd_memo:
			saveMemo();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MessageUtils.WHAT_FAILED:
			switch (msg.arg1) {
			case -1:
			// Codes -1 and 100001 get the generic network-error toast; other failures show the
			// server's own message.
			case 100001:
				TipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
				break;
			default:
				TipUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
				break;
			}
			break;
		case 0:
			TipUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			// 保存并返回上一页
			Intent intent = new Intent();
			// The caller's list position is echoed back, defaulting to 0 if absent, together with
			// the trimmed memo so the caller can update that row.
			intent.putExtra("posi", getIntent().getIntExtra("posi", 0));
			intent.putExtra("memo", nameEdit.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

}
