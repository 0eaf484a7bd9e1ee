/*
 * Form for adding a payout account, either a bank card or Alipay depending on the "position"
 * argument. A bank card needs a bank picked from AccountManagerBankListActivity under request code
 * 1, and that result fills bankId. On submit the fields are checked in order and the request runs
 * on a worker thread. The reply comes back through the fragment's Handler to processHandlerMsg,
 * which closes the progress dialog and, on success, finishes the host activity with RESULT_OK.
 */
package com.zenvirix.youchuangbeike.base.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.account.AccountRequests;
import com.zenvirix.youchuangbeike.base.account.model.AccountManagerBankListModel;
import com.zenvirix.youchuangbeike.base.account.ui.AccountManagerBankListActivity;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 * 添加账户的表单："position"为1时添加银行卡(银行从银行列表选择)，为2时添加支付宝
 */
public class AccountAddFragment extends HHBaseFragment implements View.OnClickListener {

	private LinearLayout bankLayout;
	private TextView bankTextView;
	private EditText masterEdit;
	private EditText accountEdit;
	private TextView sureTextView;
	/**
	 * Set once in initValues. It drives the hint, the bank row's visibility, validation, and the
	 * account type and bank id sent.
	 */
	private boolean isBankCard;
	/**
	 * Empty until a bank is picked; while it is empty a bank card cannot be submitted.
	 */
	private String bankId = "";

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.account_fragment_add, null);
		bankLayout = getViewByID(view, R.id.ll_account_add_bank);
		bankTextView = getViewByID(view, R.id.tv_account_add_bank);
		masterEdit = getViewByID(view, R.id.et_account_add_master);
		accountEdit = getViewByID(view, R.id.et_account_add_account);
		sureTextView = getViewByID(view, R.id.tv_account_add_sure);
		return view;
	}

	@Override
	public void initValues() {
		getBaseTopLayout().setVisibility(View.GONE);
		// A missing "position" defaults to 1, which gives the bank card form; any other value
		// gives the Alipay form.
		isBankCard = 1 == getArguments().getInt("position", 1);
		if (isBankCard) {
			accountEdit.setHint(R.string.account_add_card_hint);
		} else {
			bankLayout.setVisibility(View.GONE);
			accountEdit.setHint(R.string.account_add_alipay_hint);
		}
	}

	@Override
	public void initListeners() {
		bankTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_account_add_bank:
			startActivityForResult(new Intent(getPageContext(), AccountManagerBankListActivity.class), 1);
			break;
		case R.id.tv_account_add_sure:
			addAccount();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request code 1 that carries data is used, so backing out of
		// the bank list keeps the earlier choice.
		if (Activity.RESULT_OK == resultCode && 1 == requestCode && data != null) {
			AccountManagerBankListModel bank = (AccountManagerBankListModel) data.getSerializableExtra("model");
			bankId = bank.getBank_id();
			bankTextView.setText(bank.getBank_name());
		}
	}

	private void addAccount() {
		final String master = masterEdit.getText().toString().trim();
		final String account = accountEdit.getText().toString().trim();
		// The checks run in the order holder, bank, account number and stop at the first failure
		// with its own toast.
		if (TextUtils.isEmpty(master)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.account_add_master_hint);
			return;
		}
		if (isBankCard && TextUtils.isEmpty(bankId)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.account_add_bank_hint);
			return;
		}
		if (TextUtils.isEmpty(account)) {
			TipUtils.getInstance().showToast(getPageContext(),
					isBankCard ? R.string.account_add_card_hint : R.string.account_add_alipay_hint);
			return;
		}
		final String userId = UserPrefs.getUserId(getPageContext());
		// 1支付宝 3银行卡
		final String accountType = isBankCard ? "3" : "1";
		// Alipay accounts have no bank, so "0" is sent as the bank id.
		final String bank = isBankCard ? bankId : "0";
		// The dialog is not cancelable; processHandlerMsg dismisses it for every message.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A blocking network call, which is why it runs on this worker thread.
				String result = AccountRequests.addAccount(userId, accountType, account, master, bank);
				int code = JsonParser.getCode(result);
				String msg = MessageUtils.getMessage(result);
				// Code 100 is success and is sent with what 0. Any other code goes out on the
				// failure path with the code as arg1, and processHandlerMsg reads that as
				// MessageUtils.WHAT_FAILED.
				if (code == 100) {
					MessageUtils.sendMessage(getHandler(), 0, code, msg);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// RESULT_OK lets the page that opened this form know an account was added.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
			break;
		case MessageUtils.WHAT_FAILED:
			// An arg1 of -1 shows the generic network error instead of the server's message.
			if (-1 == msg.arg1) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		default:
			break;
		}
	}
}
