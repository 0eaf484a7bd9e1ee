/*
 * Lists give-center goods that a logged-in user can sign up for, with a countdown on each row, a
 * rules link in the top bar and a history link below the list. Each page fetch in
 * getListDataInThread stores the parsed header record in giveCenterInfo and the response code in
 * resultCode; the rules button and processHandlerMsg later read these on the main thread. Signing
 * up runs in applyGoods on its own thread and reports back through the same handler, and its
 * success path refreshes the list. A new CountDownManager is attached whenever an adapter is built
 * and is cleared on pause, and every onResume refreshes the list.
 */
package com.zenvirix.youchuangbeike.ui.givecenter;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.givecenter.GiveCenterListAdapter;
import com.zenvirix.youchuangbeike.api.GoodsApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.givecenter.GiveCenterGoosModel;
import com.zenvirix.youchuangbeike.model.givecenter.GiveCenterListModel;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.countdown.CountDownManager;

import java.util.ArrayList;
import java.util.List;

public class GiveCenterListActivity extends HHBaseRefreshListViewActivity<GiveCenterGoosModel> implements
		AdapterViewClickListener {

	/**
	 * Set only when a page fetch returns code 100 and replaced on each such fetch. It stays null
	 * until then, which is the case the rules button checks before it opens the rules page.
	 */
	private GiveCenterListModel giveCenterInfo;

	private DefaultTopViewManager topBar;
	private int resultCode;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.mp_type_3);

		topBar = getTopManager().getAvailableManager();
		TextView rules = topBar.getMoreTextView();
		rules.setText(R.string.rules);
		rules.setTextColor(
				ContextCompat.getColor(getPageContext(), R.color.white_text));
		topBar.getMoreLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (giveCenterInfo != null) {
					Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
					intent.putExtra("title", getString(R.string.give_rules));
					intent.putExtra("url", giveCenterInfo.getRegular_url());
					startActivity(intent);
				} else {
					TipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
				}
			}
		});
		addBottomView();
	}

	@Override
	protected List<GiveCenterGoosModel> getListDataInThread(int pageIndex) {
		String json = GoodsApi.getGoodsGiveList(UserPrefs.getUserId(getPageContext()), pageIndex);
		// resultCode is kept for processHandlerMsg, which shows the no-data state on message
		// GET_LIST_DATA when it is 101. Any code other than 100 returns an empty list.
		resultCode = JsonParser.getCode(json);
		List<GiveCenterGoosModel> list = new ArrayList<>();
		if (resultCode == 100) {
			giveCenterInfo = ModelUtils.getModel(GiveCenterListModel.class, json);
			list = giveCenterInfo.getGoods_give_list();
		}
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GiveCenterGoosModel> list) {
		// Each call creates a new adapter and a new CountDownManager; onPause later uses this
		// adapter field to detach the countdown.
		adapter = new GiveCenterListAdapter(getPageContext(), list);
		adapter.setListenrer(this);
		startCountDown();
		return adapter;
	}

	@Override
	public void initValues() {
		super.initValues();
		//隐藏分割线
		getPageListView().setDividerHeight(0);
	}

	@Override
	public void initListeners() {
		super.initListeners();
	}

	@Override
	protected void onItemClickListener(int position) {
	}

	@Override
	public void adapterViewClick(int position, View viewClicked) {
		if (!UserPrefs.isLogin(getPageContext())) {
			Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
			startActivity(loginIntent);
			return;
		}
		// Sign-up is attempted only when both is_end and is_sign_up are "0"; any other tap by a
		// logged-in user does nothing.
		if ("0".equals(getPageDataList().get(position).getIs_end()) && "0".equals(getPageDataList().get(position).getIs_sign_up())) {
			applyGoods(position);
		}
	}

	private void addBottomView() {
		View bottomView = View.inflate(getPageContext(), R.layout.include_give_center_bottom, null);
		TextView historyText = (TextView) getViewByID(bottomView, R.id.tv_give_center_history);
		historyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getPageContext(), GiveCenterHistoryListActivity.class);
				startActivity(intent);
			}
		});
		getBaseBottomLayout().addView(bottomView);
	}

	/**
	 * Both fields stay null until instanceAdapter first runs, which is why onPause checks them
	 * before it stops the countdown.
	 */
	private GiveCenterListAdapter adapter;
	private CountDownManager countDownTask;
	private void startCountDown() {
		countDownTask=CountDownManager.create();
		adapter.setCountDownTask(countDownTask);
	}

	private void stopCountDown() {
		// The adapter is detached from the task before the task is cleared.
		adapter.setCountDownTask(null);
		countDownTask.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(adapter!=null&&countDownTask!=null) {
			stopCountDown();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// super.onResume runs first, then the list is refreshed each time the page comes back to
		// the foreground.
		onRefresh();
	}

	private void applyGoods(final int position) {
		// The progress dialog opened here is closed in processHandlerMsg, which dismisses it for
		// every message it handles.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
		new Thread() {
			@Override
			public void run() {
				super.run();
				// position is read on the worker thread, so it indexes getPageDataList as that
				// list stands when the thread runs.
				String json = GoodsApi.addGoodsGiveSignup(UserPrefs.getUserId(getPageContext()),
						getPageDataList().get(position).getGoods_give_id());
				int code = JsonParser.getCode(json);
				String message = MessageUtils.getMessage(json);
				Message msg = getHandler().obtainMessage();
				// arg1 carries the server code, arg2 the row position and obj the server message;
				// what is 0 only for code 100.
				msg.arg1 = code;
				msg.arg2 = position;
				msg.obj = message;
				if (code == 100) {
					msg.what = 0;
				} else {
					msg.what = MessageUtils.WHAT_FAILED;
				}
				sendHandlerMessage(msg);
			}
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Runs for every message, including list-load messages, so any open progress dialog also
		// closes when a page load finishes.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				onRefresh();
				break;
			case MessageUtils.WHAT_FAILED:
				switch (msg.arg1) {
					// A code of -1 shows the hh_net_error string; any other code shows the message
					// text taken from the response.
					case -1:
						TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
						break;
					default:
						TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
						break;
				}
				break;
			case GET_LIST_DATA:
				// resultCode holds the code of the most recent page fetch, and only 101 switches
				// the page to the no-data state.
				if (101 == resultCode) {
					// 没有数据
					changeLoadState(HHLoadState.NODATA);
				}
				break;
		}
	}

	//每页数据的条数
	@Override
	protected int getPageSize() {
		return 30;
	}
}
