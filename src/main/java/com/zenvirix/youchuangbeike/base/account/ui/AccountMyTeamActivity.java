/*
 * Shows the signed-in user's team size. When the page loads, a background thread asks the server
 * for the team counts, parses the reply into a model and posts a handler message. The handler then
 * sets the load state and fills the page title and the two level labels. The parsed model stays in
 * a field, and the rules button later reads its page address from it. Tapping a level label opens
 * the member list for that level, with the level passed as an extra.
 */
package com.zenvirix.youchuangbeike.base.account.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.account.AccountRequests;
import com.zenvirix.youchuangbeike.base.account.model.AccountMyTeamModel;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

public class AccountMyTeamActivity extends HHBaseDataActivity implements OnClickListener {

	/**
	 * Set by the loader thread only when the reply code is 100, and read on the UI thread after
	 * the handler message arrives. It stays null until a load succeeds.
	 */
	private AccountMyTeamModel teamModel;

	private TextView firstTeamText, secondTeamText;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.my_team);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadTeamData();
	}

	/**
	 * Runs the request off the UI thread. On code 100 it stores the model and sends an explicit
	 * what of 0, the success branch in processHandlerMsg. Any other code is sent through the
	 * sendMessage overload that carries only the code and message.
	 */
	private void loadTeamData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = AccountRequests.getMyTeam(UserPrefs.getUserId(getPageContext()));
				int code = JsonParser.getCode(result);
				String msg = MessageUtils.getMessage(result);
				// 100 is the success code. The model is parsed before the message is posted, so
				// the handler finds the field already set.
				if (100 == code) {
					teamModel = ModelUtils.getModel(AccountMyTeamModel.class, result);
					MessageUtils.sendMessage(getHandler(), 0, code, msg);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public View initView() {
		View mainView = View.inflate(getPageContext(), R.layout.account_activity_my_team, null);
		firstTeamText = (TextView) getViewByID(mainView, R.id.tv_first_team);
		secondTeamText = (TextView) getViewByID(mainView, R.id.tv_second_team);
		return mainView;
	}

	@Override
	public void initValues() {
		// Turns the top bar's right-hand text into the rules button. Its clicks reach onClick
		// under the hh_tv_top_more id.
		DefaultTopViewManager topManager = getTopManager().getAvailableManager();
		topManager.getMoreTextView().setText(R.string.rules);
		topManager.getMoreTextView().setOnClickListener(this);
		topManager.getMoreTextView().setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void initListeners() {
		firstTeamText.setOnClickListener(this);
		secondTeamText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each matching case builds an Intent. An unmatched id leaves it null, so nothing is
		// started.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_first_team:
			intent = new Intent(getPageContext(), AccountUserTeamListActivity.class);
			// AccountUserTeamListActivity reads the level extra (1, 2 or 3) to choose its title
			// and the level it requests.
			intent.putExtra("level", 1);
			break;
		case R.id.tv_second_team:
			intent = new Intent(getPageContext(), AccountUserTeamListActivity.class);
			intent.putExtra("level", 2);
			break;
		case R.id.tv_third_team:
			intent = new Intent(getPageContext(), AccountUserTeamListActivity.class);
			intent.putExtra("level", 3);
			break;
		case R.id.hh_tv_top_more:
			intent = new Intent(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("title", getString(R.string.rules));
			intent.putExtra("url", teamModel.getRegular_url());
			break;
		default:
			break;
		}
		if (null != intent) {
			startActivity(intent);
		}
	}

	private void showTeamCounts() {
		// Each format string takes one count from the model. For example, a total of 12 fills the
		// placeholder in my_team_num and becomes the page title.
		setPageTitle(String.format(getString(R.string.my_team_num), teamModel.getTotal_num()));
		firstTeamText.setText(String.format(getString(R.string.first_team), teamModel.getFirst_num()));
		secondTeamText.setText(String.format(getString(R.string.second_team), teamModel.getSecond_num()));
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case 0:
			changeLoadState(HHLoadState.SUCCESS);
			showTeamCounts();
			break;
		case MessageUtils.WHAT_FAILED:
			// Code 101 means an empty team and shows the no-data state; any other failure code
			// shows the failed state.
			if (101 == msg.arg1) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
		}
	}

}
