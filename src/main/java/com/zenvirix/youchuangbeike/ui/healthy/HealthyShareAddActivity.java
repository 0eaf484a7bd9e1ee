/*
 * Lets the signed-in user share health data with another user. A user is picked in
 * HealthyUserListActivity, a remark may be typed, and submit posts both on a background thread.
 * The handler closes the page with RESULT_OK on success and shows a toast on failure.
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
 * 发布分享用户页
 * 
 */
public class HealthyShareAddActivity extends HHBaseActivity implements
		View.OnClickListener {
	/**
	 * Set only from the picker result; submit will not send while it is empty.
	 */
	private String targetUserId;
	/**
	 * 选择用户
	 */
	private TextView chooseUserView;
	/**
	 * 备注
	 */
	private EditText remarkEdit;
	/**
	 * 确定
	 */
	private TextView sureView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.healthy_activity_share_add, null);
		chooseUserView = (TextView) getViewByID(view, R.id.tv_hsa_choose_user);
		remarkEdit = (EditText) getViewByID(view, R.id.et_hsa_remark);
		sureView = (TextView) getViewByID(view, R.id.tv_hsa_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.healthy_add_share);
	}

	@Override
	public void initListeners() {
		chooseUserView.setOnClickListener(this);
		sureView.setOnClickListener(this);
	}

	/**
	 * 提交数据
	 */
	private void submit() {
		if (TextUtils.isEmpty(targetUserId)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.healthy_choose_user_hint);
			return;
		}

		// The remark may be empty; only the chosen user is required.
		final String remark = remarkEdit.getText().toString().trim();
		final String userId = UserPrefs.getUserId(getPageContext());
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing);
		// Success is posted as what 0 with the server message in obj, while other codes go through
		// MessageUtils.sendMessage and are handled under WHAT_FAILED.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ApiRequests.addHealthyShareInfo(userId,
						targetUserId, remark);
				int code = JsonParser.getCode(result);
				String message = MessageUtils.getMessage(result);
				if (code == 100) {
					Message msg = getNewHandlerMessage();
					msg.what = 0;
					msg.arg1 = code;
					msg.obj = message;
					sendHandlerMessage(msg);
				} else {
					MessageUtils.sendMessage(getHandler(), code, message);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the one used to open the picker, whose result supplies user_id
		// and nick_name.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					targetUserId = data.getStringExtra("user_id");
					String name = data.getStringExtra("nick_name");
					chooseUserView.setText(name);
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
		case R.id.tv_hsa_choose_user:
			startActivityForResult(new Intent(getPageContext(),
					HealthyUserListActivity.class), 0);
			break;
		case R.id.tv_hsa_sure:
			submit();
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismisses the progress dialog shown by submit, whatever the message.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// RESULT_OK tells the opening page that a share was added.
			setResult(RESULT_OK);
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
