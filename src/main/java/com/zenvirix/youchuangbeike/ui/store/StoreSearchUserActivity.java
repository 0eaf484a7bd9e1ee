/*
 * A screen for finding users by keyword and adding one as a director of the merchant whose id
 * comes from the launching intent's "merchant_id" extra. Pressing Enter in the search box calls
 * searchUsers, which empties the shown list, fetches matches on a worker thread and posts what=0
 * to the handler; processHandlerMsg then builds a fresh adapter. Tapping a row asks for
 * confirmation, and addManager posts what=1 on success, which sets RESULT_OK and closes the page.
 * The users field is written on the worker thread and read on the UI thread once the handler
 * message arrives.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.store.StoreSearchUserAdapter;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.MerchantApi;
import com.zenvirix.youchuangbeike.model.store.StoreSearchUserModel;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;

import java.util.List;

/**
 * 搜索用户的页面
 */
public class StoreSearchUserActivity extends HHBaseActivity implements
		AdapterView.OnItemClickListener {
	/** 声明输入框 **/
	private EditText searchEditText;
	/** 声明 列表**/
	private HHRefreshListView listView;
	/**声明返回 ImageView **/
	private ImageView backImage;
	/** 声明 用户的集合 **/
	private List<StoreSearchUserModel> users;
	/** 声明适配器 **/
	private StoreSearchUserAdapter adapter;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.store_activity_search_manager, null);
		listView = (HHRefreshListView) getViewByID(view,
				R.id.lv_search_user_list);
		searchEditText = (EditText) getViewByID(view, R.id.et_store_manager_search);
		backImage=(ImageView) getViewByID(view, R.id.img_search_back);
		return view;
	}

	@Override
	public void initValues() {
		// Every view in the base top bar is removed, so no standard title bar shows; the back
		// image from the inflated layout closes the page instead.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public void initListeners() {
		searchEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the release of a non-repeated Enter press counts, so one press starts one
				// search rather than one per key-down, key-up or auto-repeat event.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_UP)
						&& (event.getRepeatCount() == 0)) {
					// 获取 搜索框的字符串
					String keyword = searchEditText.getText().toString().trim()
							.replace(" ", "");
					// Trimming and then removing every space turns "  a b " into "ab", and
					// all-space input into an empty string, which shows the hint toast instead of
					// searching.
					if (TextUtils.isEmpty(keyword)) {
						TipUtils.getInstance().showToast(getPageContext(),
								R.string.bkws_hint_key);
						return false;
					}
					searchUsers(keyword);
				}
				// Returning false in every branch leaves the key event unconsumed, so the EditText
				// still does its own Enter handling.
				return false;
			}
		});

		listView.setOnItemClickListener(this);
		
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * The data index is position - 1, so list position 1 maps to users.get(0); this assumes one
	 * row sits before the data rows in the list view.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 弹出对话框
		final String userId = users.get(position - 1).getUser_id();
		// The confirm listener dismisses the dialog and then calls addManager with the captured
		// user id; the cancel listener only dismisses it.
		DialogUtils.showDialog(getPageContext(),
				getString(R.string.search_user_dia_hint),
				new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View contentView) {
						dialog.dismiss();
						// 执行添加
						addManager(userId);
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View contentView) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * 执行添加操作
	 * 
	 * @param userId
	 */
	private void addManager(final String userId) {
		// The progress dialog is closed in processHandlerMsg, which dismisses it for every message
		// this thread posts.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = MerchantApi.addDirector(
						getIntent().getStringExtra("merchant_id"), userId);
				int code = JsonParser.getCode(result);
				String msg = MessageUtils.getMessage(result);
				// Code 100 is posted with what=1, so the handler toasts the server message, sets
				// RESULT_OK and finishes; any other code goes through the shorter sendMessage
				// overload without an explicit what value.
				if (100== code) {
					MessageUtils.sendMessage(getHandler(), 1, code,msg);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 搜索用户
	 * 
	 * @param keyword
	 */
	private void searchUsers(final String keyword) {
		// The old results are cleared in place and the existing adapter refreshed, so stale rows
		// vanish while the new search runs.
		if (users != null && users.size() > 0) {
			users.clear();
			adapter.notifyDataSetChanged();
		}

		TipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.watting, false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = MerchantApi.getAllUserList(keyword, "1");
				int code = JsonParser.getCode(result);
				String msg = MessageUtils.getMessage(result);
				// On any code other than 100, users keeps its already cleared list; the message is
				// always posted with what=0 and the code as arg1.
				if (100== code) {
					users = ModelUtils.getModelList(
							StoreSearchUserModel.class, result);
				}
				MessageUtils.sendMessage(getHandler(), 0, code, msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case 100:
				showResults();
				break;
			// A code of -1 shows the network error string; any other code besides 100 shows the
			// server message carried in obj.
			case -1:
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			default:
				TipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				break;
			}
			break;
		case MessageUtils.WHAT_FAILED:
			switch (msg.arg1) {
			case -1:
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;

			default:
				TipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				break;
			}
			break;
			// Successful add: toast, report RESULT_OK to the caller, then close.
			case 1:
				TipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 执行搜索结果
	 */
	private void showResults() {
		// A null or empty result sets no new adapter and shows no toast, so an empty search leaves
		// a blank list.
		if (users != null && users.size() > 0) {
			adapter = new StoreSearchUserAdapter(getPageContext(), users);
			listView.setAdapter(adapter);
		}
	}
}
