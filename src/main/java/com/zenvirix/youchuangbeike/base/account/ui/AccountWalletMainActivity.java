/*
 * Shows the user's wallet. When the page loads, a background thread fetches two fee balances into
 * string fields and posts what 0 with the reply code. The handler then shows both balances and
 * their sum, or the failed state. Clicking a label opens a detail list, recharge, withdrawal,
 * records, accounts or the team page. Recharge and withdrawal are started for a result, and a
 * RESULT_OK return reloads the balances.
 */
package com.zenvirix.youchuangbeike.base.account.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.account.AccountRequests;
import com.zenvirix.youchuangbeike.base.account.model.AccountUserFeesModel;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

public class AccountWalletMainActivity extends HHBaseDataActivity implements OnClickListener {

	private ImageView backView;
	private TextView totalMoneyView, rechargeView, promoteView, capitalFlowView, accountEditView;
	private TextView cashBonusTextView, cashBonusNumView, buyBonusTextView, buyBonusNumView, fenrunDetailView, myTeamView;
	private LinearLayout withdrawLayout;
	/**
	 * Both balances are kept as the server's text. They stay empty until the first successful load
	 * and are parsed with a default of 0 when the total is computed.
	 */
	private String userFees = "";
	private String consumptionFees = "";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.account_my_wallet);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadWalletData();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.account_activity_my_wallet, null);
		backView = (ImageView) getViewByID(view, R.id.img_account_my_wallet_back);
		totalMoneyView = (TextView) getViewByID(view, R.id.tv_account_my_wallet_money);
		rechargeView = (TextView) getViewByID(view, R.id.tv_account_my_wallet_recharge);
		promoteView = (TextView) getViewByID(view, R.id.tv_account_my_wallet_promote);
		capitalFlowView = (TextView) getViewByID(view, R.id.tv_account_my_wallet_capital_flow);
		accountEditView = (TextView) getViewByID(view, R.id.tv_account_my_wallet_account_edit);
		cashBonusTextView = (TextView) getViewByID(view, R.id.tv_cash_bonus_text);
		cashBonusNumView = (TextView) getViewByID(view, R.id.tv_cash_bonus_num);
		buyBonusTextView = (TextView) getViewByID(view, R.id.tv_buy_bonus_text);
		buyBonusNumView = (TextView) getViewByID(view, R.id.tv_buy_bonus_num);
		withdrawLayout = (LinearLayout) getViewByID(view, R.id.linearlayout_withdraw);
		fenrunDetailView = (TextView) getViewByID(view, R.id.tv_fenrun_detail);
		myTeamView = (TextView) getViewByID(view, R.id.tv_my_team);
		return view;
	}

	@Override
	public void initValues() {
		// Removes the shared top bar's views; this layout has its own back image, which onClick
		// handles.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public void initListeners() {
		backView.setOnClickListener(this);
		rechargeView.setOnClickListener(this);
		promoteView.setOnClickListener(this);
		capitalFlowView.setOnClickListener(this);
		accountEditView.setOnClickListener(this);
		cashBonusTextView.setOnClickListener(this);
		cashBonusNumView.setOnClickListener(this);
		buyBonusTextView.setOnClickListener(this);
		buyBonusNumView.setOnClickListener(this);
		fenrunDetailView.setOnClickListener(this);
		myTeamView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.img_account_my_wallet_back:
			finish();
			break;
		// The text and number views of each entry open the same target. The type extra differs per
		// entry: 1 for the cash bonus, 2 for the buy bonus and 3 for the fenrun detail.
		case R.id.tv_cash_bonus_text:
		case R.id.tv_cash_bonus_num:
			intent = new Intent(getPageContext(), AccountCashListActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.tv_buy_bonus_text:
		case R.id.tv_buy_bonus_num:
			intent = new Intent(getPageContext(), AccountCashListActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.tv_account_my_wallet_promote:
			intent = new Intent(getPageContext(), AccountWithDrawActivity.class);
			// Request codes 11 and 10 match the cases in onActivityResult, so a successful
			// withdrawal or recharge reloads the balances.
			startActivityForResult(intent, 11);
			break;
		case R.id.tv_account_my_wallet_recharge:
			intent = new Intent(getPageContext(), AccountRechargeActivity.class);
			startActivityForResult(intent, 10);
			break;
		case R.id.tv_fenrun_detail:
			intent = new Intent(getPageContext(), AccountCashListActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.tv_my_team:
			intent = new Intent(getPageContext(), AccountMyTeamActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_account_my_wallet_capital_flow:
			intent = new Intent(getPageContext(), AccountWithDrawRecordListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_account_my_wallet_account_edit:
			intent = new Intent(getPageContext(), AccountManagerListActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload. A child page that returns any other result leaves the
		// shown data unchanged.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 10:
			case 11:
			case 12:
			case 13:
				onPageLoad();
				break;

			default:
				break;
			}
		}
	}

	private void loadWalletData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = AccountRequests.getUserFees(UserPrefs.getUserId(getPageContext()));
				int code = JsonParser.getCode(result);
				// what is always 0, and the handler branches on arg1: 100 shows the data, and
				// every other code shows the failed state.
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = code;
				// The fields are set only on code 100 and before the message is sent, so the
				// handler reads the new values. On failure the previous values remain.
				if (code == 100) {
					// The same answer fills PayActivity's AccountUserFeesModel: its fees are plain text.
					AccountUserFeesModel feesModel = ModelUtils.getModel(AccountUserFeesModel.class, result);
					consumptionFees = feesModel.getConsumption_fees();
					userFees = feesModel.getUser_fees();
				}
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void showWalletData() {
		cashBonusNumView.setText(userFees + "");
		buyBonusNumView.setText(consumptionFees + "");
		// Text that cannot be parsed counts as 0 in the sum. For example, "12.5" and "3" give
		// 15.5, which is then formatted to 2 decimals by NumberUtils.
		double total = NumberUtils.parseDoubleOrDefault(userFees, 0.0) + NumberUtils.parseDoubleOrDefault(consumptionFees, 0.0);
		totalMoneyView.setText(NumberUtils.formatWithDecimals(total, 2) + "");
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			// Both -1 and any other code except 100 show the failed state.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				showWalletData();
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		}
	}
}
