/*
 * Pages through the user's ad applications, 30 per page, and lets each row be deleted or paid. The
 * base list activity calls getListDataInThread with a page index and builds the adapter through
 * instanceAdapter. Row buttons report back through adapterViewClick with the row position. Delete
 * and pay-info requests run on worker threads and post what 3 and what 1 to the handler. onResume
 * reloads the list each time the page returns to the front, for example after payment.
 */
package com.zenvirix.youchuangbeike.ui.cooperation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.UserAdRecordListAdapter;
import com.zenvirix.youchuangbeike.api.BusinessApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.cooperation.UserAdRecordModel;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

public class UserAdRecordListActivity extends HHBaseRefreshListViewActivity<UserAdRecordModel>
		implements AdapterViewClickListener {

	private List<UserAdRecordModel> records;
	private UserAdRecordListAdapter adapter;
	private String totalPrice;
	private String orderSn;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.ad_buy_record);
	}

	@Override
	protected List getListDataInThread(int pageIndex) {
		// The page index is sent as a decimal string, and the parsed list is also kept in records.
		String json = BusinessApi.getAdvertApplicationList(UserPrefs.getUserId(getPageContext()), pageIndex + "");
		records = ModelUtils.getModelList(UserAdRecordModel.class, json);
		return records;
	}

	@Override
	protected BaseAdapter instanceAdapter(List pageDataList) {
		// Passes this activity as the click listener so that the row buttons reach
		// adapterViewClick.
		adapter = new UserAdRecordListAdapter(getPageContext(), pageDataList, this);
		return adapter;
	}

	@Override
	protected void onItemClickListener(int position) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void onResume() {
		// Refreshes before the base onResume runs, so the list is reloaded on every return to this
		// page.
		onRefresh();
		super.onResume();
	}

	@Override
	public void adapterViewClick(final int position, View view) {
		// position is final so the delete thread can read it. It also travels back in arg2, so the
		// success branch removes that same row.
		switch (view.getId()) {
		case R.id.tv_ad_del:
			TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String json = BusinessApi
							.deleteAdvertApplication(getPageDataList().get(position).getAdvert_application_id());
					int code = JsonParser.getCode(json);
					String msg = MessageUtils.getMessage(json);
					MessageUtils.sendMessage(getHandler(), 3, code, position, msg);
				}
			}).start();
			break;
		case R.id.tv_ad_go:
			// A pay_type of "0" opens PayActivity directly with the row's own order number and
			// price. Any other value first fetches a new total and order number from the server
			// through requestPayInfo.
			if (getPageDataList().get(position).getPay_type().equals("0")) {
				Intent intent = new Intent(getPageContext(), PayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("mark", 2);
				bundle.putString("order_sn", getPageDataList().get(position).getAdvert_application_no());
				bundle.putString("money", getPageDataList().get(position).getTotal_price());
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 0);
			} else {
				requestPayInfo(getPageDataList().get(position).getAdvert_application_id());
			}
			break;

		}
	}

	/**
	 * Stores total_price and advert_application_no from the result only on code 100, then posts
	 * what 1 with the code in arg1 and the message in obj.
	 */
	private void requestPayInfo(final String advert_application_id) {
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = BusinessApi.getSecondAdvertApplicationInfo(advert_application_id);
				int code = JsonParser.getCode(json);
				String msg = MessageUtils.getMessage(json);
				if (100 == code) {
					totalPrice = JsonParser.getDecodedField(json, "result", "total_price");
					orderSn = JsonParser.getDecodedField(json, "result", "advert_application_no");
				}
				MessageUtils.sendMessage(getHandler(), 1, code, msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		// The base class sees each message first, so its own list messages are still handled. The
		// switch below adds only what 1 and what 3.
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case 1:
			if (100 == msg.arg1) {
					TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
					// Uses the orderSn and totalPrice saved by requestPayInfo and starts payment
					// under request code 2.
					Intent intentPay = new Intent(getPageContext(), PayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("mark", 2);
					bundle.putString("order_sn", orderSn);
					bundle.putString("money", totalPrice);
					intentPay.putExtra("bundle", bundle);
					startActivityForResult(intentPay, 2);
			
			} else if (-1 == msg.arg1) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			
			break;
		case 3:
			if (100 == msg.arg1) {
				TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				// arg2 is the position sent by the delete thread. The row is removed locally and
				// the adapter redrawn without reloading the page.
				getPageDataList().remove(msg.arg2);
				adapter.notifyDataSetChanged();
			} else if (-1 == msg.arg1) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;

		}
	}
}
