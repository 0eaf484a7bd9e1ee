/*
 * Creates a new work diary entry or edits an existing one, chosen by the "is_edit" extra. In add
 * mode initOnCreate marks the page loaded at once. In edit mode onPageLoad fetches the entry's
 * text through loadDiaryContent. Both the fetch and the save run on worker threads and report to
 * processHandlerMsg: what 1 carries the fetched content, and what 0 means saved. After a save,
 * RESULT_OK is set and the screen closes so the list screen can refresh.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 * 新建或修改商店工作日志界面
 */
public class StoreDiaryAddActivity extends HHBaseDataActivity implements View.OnClickListener {

	private EditText contentEdit;
	private TextView submitView;
	/**
	 * Sent with both the fetch and the save; StoreDiaryListActivity passes "0" when adding.
	 */
	private String diaryId;
	private boolean isEdit = false;

	@Override
	public boolean initOnCreate() {
		isEdit = getIntent().getBooleanExtra("is_edit", false);
		diaryId = getIntent().getStringExtra("diary_id");
		// Edit mode sets no load state here, so the result of the fetch decides it. Add mode has
		// nothing to fetch and is marked SUCCESS immediately.
		if (isEdit) {
			setPageTitle(R.string.da_edit_diary);
			return false;
		} else {
			setPageTitle(R.string.da_add_diary);
			changeLoadState(HHLoadState.SUCCESS);
			return true;
		}
	}

	@Override
	public void onPageLoad() {
		loadDiaryContent();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.store_activity_diary_add, null);
		contentEdit = getViewByID(view, R.id.et_da_content);
		submitView = getViewByID(view, R.id.tv_da_submit);
		return view;
	}

	@Override
	public void initValues() {
		// Prefills from a "content" extra if the caller gave one, then puts the cursor at the
		// trimmed text's length.
		contentEdit.setText(getIntent().getStringExtra("content"));
		contentEdit.setSelection(contentEdit.getText().toString().trim().length());
	}

	@Override
	public void initListeners() {
		submitView.setOnClickListener(this);
	}

	private void loadDiaryContent() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = ApiRequests.getDirectorDiaryInfo(diaryId);
				int code = JsonParser.getCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = 1;
				msg.arg1 = code;
				// Only a 100 reply carries content, taken from the decoded diary_content field
				// under result. Other codes leave obj null and let arg1 pick the load state.
				if (code == 100) {
					msg.obj = JsonParser.getDecodedField(json, "result", "diary_content");
				}
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void submitDiary() {
		// The text is trimmed, so input of only spaces counts as empty and only shows the hint
		// toast, with no request.
		final String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.da_diary_add_hint);
		} else {
			final String userId = UserPrefs.getUserId(getPageContext());
			final String merchantId = getIntent().getStringExtra("merchant_id");
			TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The same call serves both add and edit, told apart only by diaryId.
					String json = ApiRequests.addDirectorDiaryInfo(userId, merchantId, diaryId, content);
					int code = JsonParser.getCode(json);
					String msg = MessageUtils.getMessage(json);
					if (code == 100) {
						Message msgToPost = getNewHandlerMessage();
						msgToPost.what = 0;
						msgToPost.obj = msg;
						sendHandlerMessage(msgToPost);
					} else {
						// Failures arrive in processHandlerMsg under WHAT_FAILED.
						MessageUtils.sendMessage(getHandler(), code, msg);
					}
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_da_submit: {
			submitDiary();
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// RESULT_OK tells the calling list to reload.
			setResult(RESULT_OK);
			finish();
			break;
		case 1:
			// Code 100 fills the editor and focuses it. Codes 100001 and -1 mark the page FAILED,
			// and any other code marks it NODATA.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				contentEdit.setText(msg.obj.toString());
				contentEdit.setSelection(contentEdit.getText().toString().trim().length());
				contentEdit.requestFocus();
				break;
			case 100001:
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case MessageUtils.WHAT_FAILED:
			switch (msg.arg1) {
			case 100001:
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
