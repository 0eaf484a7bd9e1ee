/*
 * Shows the directors authorized for the merchant given in the "merchant_id" extra and lets the
 * user add, annotate or delete them. The base list activity calls getListDataInThread on a worker
 * thread and wraps the result with instanceAdapter. Long-pressing a row asks for confirmation, and
 * deleteAuthorization then posts its outcome to processHandlerMsg, which shows a toast and reloads
 * with onRefresh. The top-bar add button opens StoreSearchUserActivity with request code 1, and
 * the row edit icon opens StoreMemoDirectorActivity with request code 0. onActivityResult reloads
 * the list after code 1 and patches one row's memo in place after code 0.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.store.StoreAuthorizationListAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.store.StoreAuthorizationListModel;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;

import java.util.List;

/**
 * 查看授权会员列表界面
 */
public class StoreAuthorizationListActivity extends HHBaseListViewActivity<StoreAuthorizationListModel>
		implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterViewClickListener {

	/**
	 * Kept so that onActivityResult can call notifyDataSetChanged after a memo edit; reassigned
	 * each time instanceAdapter runs.
	 */
	private StoreAuthorizationListAdapter adapter;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.sal_authorization_member);
		// Turns the top bar's "more" slot into an add button by giving it the add icon and sending
		// its clicks to onClick.
		DefaultTopViewManager title = getTopManager().getAvailableManager();
		title.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_add_white, 0, 0, 0);
		title.getMoreLayout().setOnClickListener(this);
	}

	@Override
	protected List<StoreAuthorizationListModel> getListDataInThread(int pageIndex) {
		// pageIndex is not forwarded, so every call requests the full director list for the merchant_id
		// extra.
		String merchantID = getIntent().getStringExtra("merchant_id");
		String json = ApiRequests.getDirectorList(merchantID);
		return ModelUtils.getModelList(StoreAuthorizationListModel.class, json);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<StoreAuthorizationListModel> list) {
		adapter = new StoreAuthorizationListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Adds the long-press handler that drives deletion, after the base class has set up its
		// own listeners.
		getPageListView().setOnItemLongClickListener(this);
	}

	/**
	 * Sends the delete request off the UI thread. Code 100 posts what 0 with the server message,
	 * so processHandlerMsg shows it and reloads. Any other code goes through
	 * MessageUtils.sendMessage and is handled under WHAT_FAILED.
	 */
	private void deleteAuthorization(final String directorId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = ApiRequests.deleteDirectorInfo(directorId);
				int code = JsonParser.getCode(json);
				String msg = MessageUtils.getMessage(json);
				if (code == 100) {
					Message msgToPost = getNewHandlerMessage();
					msgToPost.what = 0;
					msgToPost.obj = msg;
					sendHandlerMessage(msgToPost);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions below the header count hit header views rather than data rows, so the press
		// only calls onRefreshComplete.
		if (position < getPageListView().getHeaderViewsCount()) {
			getPageListView().onRefreshComplete();
		} else if (position <= getPageListView().getHeaderViewsCount() + getPageDataList().size() - 1) {
			// Only rows from headerCount to headerCount + size - 1 reach here. With one header and
			// three items, positions 1 to 3 become indexes 0 to 2, and position 4 is ignored.
			final int index = position - getPageListView().getHeaderViewsCount();
			DialogUtils.showDialog(getPageContext(), getString(R.string.sal_sure_delete_authorization), new HHDialogListener() {

				@Override
				public void onClick(Dialog dialog, View v) {
					dialog.dismiss();
					// The index is captured when the dialog opens, so the confirm button deletes
					// the row that was pressed.
					deleteAuthorization(getPageDataList().get(index).getDirector_id());
				}
			}, new HHDialogListener() {

				@Override
				public void onClick(Dialog dialog, View v) {
					dialog.dismiss();
				}
			}, true);
		}
		// Returning true consumes every long press, including header presses, so no ordinary item
		// click follows it.
		return true;
	}

	@Override
	protected void onItemClickListener(int position) {
		// nothing to do
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// Rows report taps through adapterViewClick, and only the edit icon acts on them. It
		// passes the row's id, current memo and position, so the result can be written back to
		// that same row.
		switch (view.getId()) {
		case R.id.img_isal_edit:
			Intent intent = new Intent(getPageContext(), StoreMemoDirectorActivity.class);
			intent.putExtra("director_id", getPageDataList().get(position).getDirector_id());
			intent.putExtra("memo", getPageDataList().get(position).getMemo());
			intent.putExtra("posi", position);
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					// The memo screen hands back the position it was given, so the new memo lands
					// on the same row without a reload. The position is 0 if the extra is absent.
					int position = data.getIntExtra("posi", 0);
					String memo = data.getStringExtra("memo");
					getPageDataList().get(position).setMemo(memo);
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				// After a user is added through the search screen, the whole list is fetched
				// again.
				onRefresh();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more: {
			Intent intent = new Intent(getPageContext(), StoreSearchUserActivity.class);
			// Forwards the merchant id so the search screen works on the same merchant.
			intent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
			startActivityForResult(intent, 1);
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any progress dialog is dismissed first, whatever the message.
		TipUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case 0:
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			onRefresh();
			break;
		case MessageUtils.WHAT_FAILED:
			// Codes 100001 and -1 show the generic network error text, and any other failure shows
			// the server's own message.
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
