package com.zenvirix.youchuangbeike.base.address.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequest;
import com.zenvirix.youchuangbeike.base.address.model.UserAddressListModel;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址列表；isChooseAddress 为 true 时点击一项把该地址以 "model" 返回（确认订单选地址）
 */
public class UserAddressListActivity extends HHBaseRefreshListViewActivity<UserAddressListModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.receive_address);
	}

	@Override
	protected List<UserAddressListModel> getListDataInThread(int pageIndex) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", UserPrefs.getUserId(getPageContext()));
		params.put("page", pageIndex + "");
		params.put("page_size", getPageSize() + "");
		String result = ApiRequest.post("user/useraddresslist", params);
		return ModelUtils.getModelList(UserAddressListModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserAddressListModel> list) {
		return new AddressAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClickListener(int position) {
		if (getIntent().getBooleanExtra("isChooseAddress", false)) {
			Intent intent = new Intent();
			intent.putExtra("model", getPageDataList().get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	private static class AddressAdapter extends HHBaseAdapter<UserAddressListModel> {

		AddressAdapter(Context context, List<UserAddressListModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.item_user_address_list, null);
			}
			UserAddressListModel model = getList().get(position);
			TextView nameTextView = ViewHelper.findView(convertView, R.id.tv_address_list_consignee);
			TextView telTextView = ViewHelper.findView(convertView, R.id.tv_address_list_tel);
			TextView addressTextView = ViewHelper.findView(convertView, R.id.tv_address_list_address);
			nameTextView.setText(String.format(getContext().getString(R.string.ua_format_receive_name), model.getConsignee()));
			telTextView.setText(model.getTelphone());
			String address = model.getProvince_name() + model.getCity_name() + model.getDistrict_name() + model.getAddress();
			// 默认地址前加标记
			if ("1".equals(model.getIs_default())) {
				address = getContext().getString(R.string.default_address_mark) + address;
			}
			addressTextView.setText(address);
			return convertView;
		}
	}
}
