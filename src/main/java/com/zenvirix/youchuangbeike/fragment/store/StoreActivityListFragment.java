/*
 * Shows a merchant's activities as a list and lets a boss delete one with a long press. The base
 * list fragment asks getListDataInThread for rows: activity_state comes from the fragment
 * arguments and merchant_id from the host activity's intent. instanceAdapter then builds the
 * adapter from those rows. A confirmed delete runs on a new thread and reports back through the
 * fragment's handler; processHandlerMsg closes the progress dialog, shows a toast and reloads on
 * success. Taps on the sign-record view inside a row reach adapterViewClick, which opens the
 * winners list.
 */
package com.zenvirix.youchuangbeike.fragment.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.store.StoreActivityListAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.MerchantApi;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.store.StoreActivityListModel;
import com.zenvirix.youchuangbeike.ui.store.StoreWinnersListActivity;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;

import java.util.List;

/**
 * 商家详情，进入活动界面的Fragment
 */
public class StoreActivityListFragment extends HHBaseListViewFragement<StoreActivityListModel>
		implements OnItemLongClickListener, AdapterViewClickListener {

	@Override
	protected void loadActivityInfo() {
		// Tapping the no-data view moves the page back to the LOADING state.
		getLoadViewManager().setOnStateClickListener(HHLoadState.NODATA, new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeLoadState(HHLoadState.LOADING);
			}
		}, false);
		// Clears the base top layout, so nothing is shown above the list.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Registers this fragment for long presses, which start the delete flow.
		getPageListView().setOnItemLongClickListener(this);
	}

	@Override
	protected List<StoreActivityListModel> getListDataInThread(int pageIndex) {
		// Each call reads both keys again, and the server's JSON is mapped into
		// StoreActivityListModel rows.
		String activityState=getArguments().getString("activity_state");
		String result = ApiRequests.getMerchantActivityList(getActivity().getIntent().getStringExtra("merchant_id"), activityState);
		return ModelUtils.getModelList(StoreActivityListModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<StoreActivityListModel> list) {

		// Passes this fragment as the AdapterViewClickListener, so taps on views inside a row come
		// back to adapterViewClick.
		return new StoreActivityListAdapter(getPageContext(), list,this);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	public void fetchListData() {
		// Only the list whose activity_state is "1" reloads. Because the constant comes first in
		// equals, a missing key gives false rather than a null error.
		if ("1".equals(getArguments().getString("activity_state"))){
			onRefresh();
		}

	}

	@Override
	protected void onItemClickListener(int position) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		LogUtils.log("lyb","position=="+position);
		LogUtils.log("Lyb","isBoss=="+getArguments().getBoolean("is_boss",false));
			// If the user is not a boss, or is_boss is missing, no dialog appears, but the long
			// press is still consumed.
			if (getArguments().getBoolean("is_boss",false)){
				DialogUtils.showDialog(getPageContext(), getString(R.string.sure_delete_activity),
						new HHDialogListener() {

							@Override
							public void onClick(Dialog dialog, View button) {
								dialog.dismiss();
								// The list view counts one row before the first data item, so
								// position 1 maps to data item 0.
								deleteActivity(getPageDataList().get(position - 1).getActivity_id());

							}
						}, new HHDialogListener() {

							@Override
							public void onClick(Dialog dialog, View button) {
								dialog.dismiss();
							}
						}, true);
			}
		// Returning true consumes the long press, so no item click fires after it.
		return true;
	}


	private void deleteActivity(final String activityId) {

		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
		// The network call runs on a plain thread, and results go back through getHandler() rather
		// than touching views here.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = MerchantApi.deleteMerchantActivity(activityId);
				int code = JsonParser.getCode(result);
				String msg = MessageUtils.getMessage(result);
				// Code 100 is sent as what 0, which processHandlerMsg treats as success. Any other
				// code is sent through the two-argument form, together with the server message.
				if (100 == code) {
					MessageUtils.sendMessage(getHandler(), 0, code, msg);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}

		}).start();
	}

	@Override
	public void adapterViewClick(int position, View view) {
		int viewId=view.getId();
		if (viewId==R.id.tv_iswl_sign_record){
			Intent intent = new Intent(getPageContext(), StoreWinnersListActivity.class);
			intent.putExtra("merchant_id",getActivity().getIntent().getStringExtra("merchant_id"));
			// Here position comes from the adapter and is used as the data index as is.
			intent.putExtra("activity_id",getPageDataList().get(position).getActivity_id());
			startActivity(intent);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Runs for every message, so the progress dialog from deleteActivity closes on success and
		// on failure alike.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// Reloads after a successful delete, so the removed activity leaves the list.
			onRefresh();
			break;
		case MessageUtils.WHAT_FAILED:
			// An arg1 of -1 shows the generic network error instead of the server message.
			if (-1 == msg.arg1) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		}
	}

}
