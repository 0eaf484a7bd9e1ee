/*
 * A paged list of the user's payout accounts that acts as an editor and, when opened with
 * is_choose_account false, as a picker that returns the tapped account. The top-bar add button
 * starts AccountAddActivity with request code 10 and reloads the list when that returns RESULT_OK.
 * Row buttons either set an account as default or, after a confirmation dialog, delete it. Each
 * request runs on a new background thread and reports back through a handler message, which
 * processHandlerMsg turns into a toast and a refresh.
 */
package com.zenvirix.youchuangbeike.base.account.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.account.adapter.AccountEditAdapter;
import com.zenvirix.youchuangbeike.base.account.AccountRequests;
import com.zenvirix.youchuangbeike.base.account.model.AccountManagerListModel;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

/**
 * 账号管理与编辑界面
 */
public class AccountManagerListActivity
		extends HHBaseRefreshListViewActivity<AccountManagerListModel>
		implements View.OnClickListener, AdapterViewClickListener {

	// 账号的添加和编辑的适配器
	private AccountEditAdapter adapter;
	// 账号管理状态标记，为false时点击条目返回所选账号
	private boolean isChooseAccount;

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.account_edit);
		// This defaults to true, so without the extra the screen only edits and row taps do
		// nothing; the flag is also handed to AccountEditAdapter.
		isChooseAccount = getIntent().getBooleanExtra("is_choose_account",
				true);

		DefaultTopViewManager topView = getTopManager().getAvailableManager();
		TextView rightText = topView.getMoreTextView();
		// Puts the add icon to the left of the top bar's more text and registers this activity for
		// clicks on the whole more layout, which onClick matches by hh_ll_top_more.
		rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address_add,
				0, 0, 0);
		rightText.setPadding(0, 0, 10, 0);
		topView.getMoreLayout().setOnClickListener(this);
	}

	@Override
	protected List<AccountManagerListModel> getListDataInThread(int pageIndex) {
		String userId = UserPrefs.getUserId(getPageContext());
		String result = AccountRequests.getAccountList(userId, pageIndex);
		return ModelUtils.getModelList("code",
				"result", AccountManagerListModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<AccountManagerListModel> list) {
		adapter = new AccountEditAdapter(getPageContext(), list, isChooseAccount);
		return adapter;
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDividerHeight(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload happens only for request code 10 (the add screen) with RESULT_OK; cancelled or
		// other results leave the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				onRefresh();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onItemClickListener(int position) {
		if (!isChooseAccount) {
			Intent intent = new Intent();
			// AccountManagerListModel is Serializable, which lets it go into the result extra.
			intent.putExtra("model", getPageDataList().get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加账号
		case R.id.hh_ll_top_more:
			Intent addIntent = new Intent(getPageContext(),
					AccountAddActivity.class);
			startActivityForResult(addIntent, 10);
			break;
		default:
			break;
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
		// 设为默认账户
		case R.id.tv_item_account_edit_default:
			// Tapping default on the account that already has is_default "1" sends no request.
			if (!"1".equals(getPageDataList().get(position).getIs_default())) {
				setDefaultAccount(position);
			}
			break;
		case R.id.tv_item_account_edit_del:
			// 默认账户，不允许删除
			if ("1".equals(getPageDataList().get(position).getIs_default())) {
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.account_default_not_del);
			} else {
				showDeleteDialog(position);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置默认账号
	 * @param position 账号所在位置
	 */
	public void setDefaultAccount(final int position) {
		// The account ID is read on the calling thread before the worker starts, so the request
		// uses the row as it was when tapped even if a refresh replaces the list.
		final String userAccountId = getPageDataList().get(position)
				.getUser_account_id();
		// The progress dialog stays up until processHandlerMsg dismisses it on the next handler
		// message.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = AccountRequests.setDefaultAccount(userAccountId);
				int responseCode = JsonParser.getCode(result);
				String msg = MessageUtils.getMessage(result);
				// A response code of 100 counts as success and posts what 0 with the position and
				// the message text; any other code goes through MessageUtils.sendMessage.
				if (responseCode == 100) {
					Message defaultAddressMsg = getNewHandlerMessage();
					defaultAddressMsg.what = 0;
					defaultAddressMsg.arg1 = position;
					defaultAddressMsg.obj = msg;
					sendHandlerMessage(defaultAddressMsg);
				} else {
					MessageUtils.sendMessage(getHandler(), responseCode, msg);
				}
			}
		}).start();
	}

	/**
	 * 显示删除账号的确认对话框
	 */
	public void showDeleteDialog(final int position) {
		DialogUtils.showDialog(getPageContext(), getString(R.string.account_is_del),
				new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						deleteAccount(position);
					}
				}, new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * 删除账号
	 * @param position 要删除账号的位置
	 */
	public void deleteAccount(final int position) {
		final String userAccountId = getPageDataList().get(position)
				.getUser_account_id();
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The delete request needs both the user ID, read here on the worker thread, and
				// the account ID captured before the thread started.
				String userId = UserPrefs.getUserId(getPageContext());
				String result = AccountRequests.deleteAccount(userId, userAccountId);
				int responseCode = JsonParser.getCode(result);
				// The toast text here comes straight from the "msg" field, while setDefaultAccount
				// uses MessageUtils.getMessage.
				String msg = JsonParser.getStringField(result, "msg");
				if (responseCode == 100) {
					Message deleteMsg = getNewHandlerMessage();
					// what 1 marks a successful delete, which processHandlerMsg handles the same
					// way as a successful default change.
					deleteMsg.what = 1;
					deleteMsg.arg1 = position;
					deleteMsg.obj = msg;
					sendHandlerMessage(deleteMsg);
				} else {
					MessageUtils.sendMessage(getHandler(), responseCode, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message that reaches here dismisses the progress dialog before the base class sees
		// it.
		TipUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case 0:
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Both success cases reload the list through onRefresh instead of editing the row in
			// place, so the list shows the server's new default or removal.
			onRefresh();
			break;
		case 1:
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			onRefresh();
			break;
		case MessageUtils.WHAT_FAILED:
			// An arg1 of -1 shows the generic network-error string; any other code shows msg.obj
			// as the toast text.
			switch (msg.arg1) {
			case -1:
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
		default:
			break;
		}
	}

}
