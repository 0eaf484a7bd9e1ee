/*
 * Form for creating or editing a delivery address. initValues reads the optional "model" extra to
 * pick the title and prefill the fields. saveAddress validates the input, then posts it on a
 * worker thread through AddressRequests.editAddress, which treats address id "0" as a new address.
 * The reply returns through the page Handler to processHandlerMsg, which closes the progress
 * dialog and, on success, finishes with RESULT_OK.
 */
package com.zenvirix.youchuangbeike.base.address.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.FormatUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.address.AddressRequests;
import com.zenvirix.youchuangbeike.base.address.model.UserAddressListModel;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 * 添加或编辑收货地址；Intent带"model"(UserAddressListModel)时编辑该地址，成功后RESULT_OK返回
 */
public class UserAddressAddActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText consigneeEdit;
	private EditText telEdit;
	private EditText provinceEdit;
	private EditText cityEdit;
	private EditText districtEdit;
	private EditText detailEdit;
	private CheckBox defaultCheckBox;
	private TextView sureTextView;
	// 编辑的地址，添加时为null
	private UserAddressListModel model;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_address_add, null);
		consigneeEdit = getViewByID(view, R.id.et_address_add_consignee);
		telEdit = getViewByID(view, R.id.et_address_add_tel);
		provinceEdit = getViewByID(view, R.id.et_address_add_province);
		cityEdit = getViewByID(view, R.id.et_address_add_city);
		districtEdit = getViewByID(view, R.id.et_address_add_district);
		detailEdit = getViewByID(view, R.id.et_address_add_detail);
		defaultCheckBox = getViewByID(view, R.id.cb_address_add_default);
		sureTextView = getViewByID(view, R.id.tv_address_add_sure);
		return view;
	}

	@Override
	public void initValues() {
		// A missing extra leaves model null, which keeps the page in add mode for both the title
		// and the address id sent.
		model = (UserAddressListModel) getIntent().getSerializableExtra("model");
		if (model == null) {
			setPageTitle(R.string.address_add);
		} else {
			setPageTitle(R.string.address_edit);
			consigneeEdit.setText(model.getConsignee());
			telEdit.setText(model.getTelphone());
			provinceEdit.setText(model.getProvince_name());
			cityEdit.setText(model.getCity_name());
			districtEdit.setText(model.getDistrict_name());
			detailEdit.setText(model.getAddress());
			// Only "1" ticks the box, so any other stored value opens the edit form as not
			// default.
			defaultCheckBox.setChecked("1".equals(model.getIs_default()));
		}
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_add_sure:
			saveAddress();
			break;
		default:
			break;
		}
	}

	private void saveAddress() {
		final String consignee = consigneeEdit.getText().toString().trim();
		final String tel = telEdit.getText().toString().trim();
		final String province = provinceEdit.getText().toString().trim();
		final String city = cityEdit.getText().toString().trim();
		final String district = districtEdit.getText().toString().trim();
		final String detail = detailEdit.getText().toString().trim();
		// The checks run in a fixed order and stop at the first failure: consignee, phone present,
		// phone format, the three region fields together, then detail.
		if (TextUtils.isEmpty(consignee)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.address_consignee_hint);
			return;
		}
		if (TextUtils.isEmpty(tel)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_phone);
			return;
		}
		// An empty phone is caught above with its own hint, so this check only sees non-empty
		// input that FormatUtils.isPhoneNum rejects.
		if (!FormatUtils.isPhoneNum(tel)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
			return;
		}
		// Any one of province, city or district being empty gives the same region toast.
		if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.address_region_hint);
			return;
		}
		if (TextUtils.isEmpty(detail)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.address_detail_hint);
			return;
		}
		final String userId = UserPrefs.getUserId(getPageContext());
		// "0" makes editAddress post to the add endpoint; an edited address sends its own id.
		final String addressId = model == null ? "0" : model.getId();
		// The checkbox is sent as "1" or "0", the same values the list reads back as is_default.
		final String isDefault = defaultCheckBox.isChecked() ? "1" : "0";
		// The dialog is not cancelable; processHandlerMsg dismisses it for every reply.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = AddressRequests.editAddress(addressId, userId, consignee, tel, province, city,
						district, detail, isDefault);
				int code = JsonParser.getCode(result);
				String msg = MessageUtils.getMessage(result);
				// Code 100 is sent with what 0. Any other code takes the failure path with the
				// code as arg1, which arrives as MessageUtils.WHAT_FAILED.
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
			// The list page opened this form with EDIT_ADDRESS, and a RESULT_OK reply makes it
			// reload.
			setResult(RESULT_OK);
			finish();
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
