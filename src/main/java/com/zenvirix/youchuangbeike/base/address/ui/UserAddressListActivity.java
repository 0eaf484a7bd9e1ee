/*
 * Paged list of delivery addresses built on HHBaseRefreshListViewActivity. getListDataInThread
 * fetches pages of 30 and instanceAdapter wraps them in AddressAdapter, whose set-default button
 * calls back into adapterViewClick. Adding and editing open UserAddressAddActivity under
 * EDIT_ADDRESS, and a RESULT_OK reply triggers onRefresh. Setting a default and deleting run on
 * worker threads and report through sendResult. processHandlerMsg then toasts the result and,
 * after a success, reloads the list.
 */
package com.zenvirix.youchuangbeike.base.address.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.address.AddressRequests;
import com.zenvirix.youchuangbeike.base.address.model.UserAddressListModel;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

/**
 * 收货地址列表；isChooseAddress 为 true 时点击一项把该地址以 "model" 返回（确认订单选地址），
 * 否则点击编辑该地址。顶部按钮添加地址，长按删除，"设为默认"设置默认地址，每次修改后重新加载列表
 */
public class UserAddressListActivity extends HHBaseRefreshListViewActivity<UserAddressListModel>
		implements View.OnClickListener, AdapterViewClickListener {

	// 添加和编辑地址的请求码
	private static final int EDIT_ADDRESS = 10;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.receive_address);
		// The top bar's "more" slot becomes the add button: the icon sits left of the text with 10
		// px right padding, and clicks on its layout reach onClick as hh_ll_top_more.
		DefaultTopViewManager topView = getTopManager().getAvailableManager();
		TextView rightText = topView.getMoreTextView();
		rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address_add, 0, 0, 0);
		rightText.setPadding(0, 0, 10, 0);
		topView.getMoreLayout().setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView position counts header views, so they are subtracted to get the
				// data index. A long press on a header or footer falls out of range and is
				// ignored.
				int index = position - getPageListView().getHeaderViewsCount();
				if (index >= 0 && index < getPageDataList().size()) {
					showDeleteDialog(index);
				}
				// Returning true consumes the long press, so the normal item click does not also
				// open the edit form.
				return true;
			}
		});
	}

	@Override
	protected List<UserAddressListModel> getListDataInThread(int pageIndex) {
		// The page index and getPageSize go straight into the request, and ModelUtils parses the
		// reply into models.
		String result = AddressRequests.getAddressList(UserPrefs.getUserId(getPageContext()), pageIndex, getPageSize());
		return ModelUtils.getModelList(UserAddressListModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserAddressListModel> list) {
		return new AddressAdapter(getPageContext(), list, this);
	}

	@Override
	protected void onItemClickListener(int position) {
		// A missing flag reads as false, so the default on item click is editing.
		if (getIntent().getBooleanExtra("isChooseAddress", false)) {
			Intent intent = new Intent();
			intent.putExtra("model", getPageDataList().get(position));
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Intent intent = new Intent(getPageContext(), UserAddressAddActivity.class);
			intent.putExtra("model", getPageDataList().get(position));
			// Shares EDIT_ADDRESS with the add button, so a RESULT_OK from either form reloads the
			// list in onActivityResult.
			startActivityForResult(intent, EDIT_ADDRESS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加地址
		case R.id.hh_ll_top_more:
			startActivityForResult(new Intent(getPageContext(), UserAddressAddActivity.class), EDIT_ADDRESS);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == EDIT_ADDRESS) {
			onRefresh();
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
		// 设为默认地址
		case R.id.tv_address_list_default:
			// The position comes from the adapter's bind, so it indexes getPageDataList directly
			// with no header offset.
			setDefaultAddress(getPageDataList().get(position).getId());
			break;
		default:
			break;
		}
	}

	/**
	 * 显示删除地址的确认对话框
	 */
	private void showDeleteDialog(final int position) {
		DialogUtils.showDialog(getPageContext(), getString(R.string.address_is_del), new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				// The id is read when the user confirms, using the data index captured at the long
				// press.
				deleteAddress(getPageDataList().get(position).getId());
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}

	private void setDefaultAddress(final String addressId) {
		// The dialog is shown before the thread starts and is dismissed in processHandlerMsg for
		// both outcomes.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both changes run the blocking request on their own thread and share sendResult
				// for the reply.
				String result = AddressRequests.setDefaultAddress(UserPrefs.getUserId(getPageContext()), addressId);
				sendResult(result);
			}
		}).start();
	}

	private void deleteAddress(final String addressId) {
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = AddressRequests.deleteAddress(UserPrefs.getUserId(getPageContext()), addressId);
				sendResult(result);
			}
		}).start();
	}

	/** 修改的结果：成功时what为0，失败时为MessageUtils.WHAT_FAILED */
	private void sendResult(String result) {
		int code = JsonParser.getCode(result);
		String msg = MessageUtils.getMessage(result);
		// Code 100 is the only success; any other code, including -1 for a network error, is sent
		// as the failure with the code as arg1.
		if (code == 100) {
			MessageUtils.sendMessage(getHandler(), 0, code, msg);
		} else {
			MessageUtils.sendMessage(getHandler(), code, msg);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The base class gets every message first; this switch acts only on the what 0 and
		// WHAT_FAILED messages that sendResult produces.
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case 0:
			// The dialog is dismissed only in these two cases, because they are the replies to the
			// calls that opened it.
			TipUtils.getInstance().dismissProgressDialog();
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Reloads so the new default mark or the removed row shows.
			onRefresh();
			break;
		case MessageUtils.WHAT_FAILED:
			TipUtils.getInstance().dismissProgressDialog();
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

	@Override
	protected int getPageSize() {
		// Thirty rows per page, used both in the request and by the base class's paging.
		return 30;
	}

	/**
	 * Static, so it keeps no hidden reference to the activity beyond the listener passed in, which
	 * here is always the activity itself.
	 */
	private static class AddressAdapter extends HHBaseAdapter<UserAddressListModel> {

		private AdapterViewClickListener listener;

		AddressAdapter(Context context, List<UserAddressListModel> list, AdapterViewClickListener listener) {
			super(context, list);
			this.listener = listener;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.item_user_address_list, null);
			}
			UserAddressListModel model = getList().get(position);
			TextView nameTextView = ViewHelper.findView(convertView, R.id.tv_address_list_consignee);
			TextView telTextView = ViewHelper.findView(convertView, R.id.tv_address_list_tel);
			TextView addressTextView = ViewHelper.findView(convertView, R.id.tv_address_list_address);
			TextView defaultTextView = ViewHelper.findView(convertView, R.id.tv_address_list_default);
			nameTextView.setText(String.format(getContext().getString(R.string.ua_format_receive_name), model.getConsignee()));
			telTextView.setText(model.getTelphone());
			// Province, city, district and detail are joined with no separator, so "A", "B", "C"
			// and "D" display as "ABCD".
			String address = model.getProvince_name() + model.getCity_name() + model.getDistrict_name() + model.getAddress();
			// 默认地址前加标记
			if ("1".equals(model.getIs_default())) {
				address = getContext().getString(R.string.default_address_mark) + address;
			}
			addressTextView.setText(address);
			// 默认地址不显示"设为默认"
			defaultTextView.setVisibility("1".equals(model.getIs_default()) ? View.GONE : View.VISIBLE);
			// A fresh listener on every bind makes a recycled row report the position it now
			// shows.
			defaultTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.adapterViewClick(position, v);
				}
			});
			return convertView;
		}
	}
}
