/*
 * Shows the provinces available for a cooperation application and returns the one the user picks
 * to the caller. onPageLoad fetches the list on a worker thread, passing the "apply_type" extra,
 * stores it in provinces and posts what 0. processHandlerMsg then binds the adapter on the main
 * thread. Tapping a row either shows a toast or sets RESULT_OK with provinceId and provinceName
 * and closes the page.
 */
package com.zenvirix.youchuangbeike.ui.cooperation;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.CompanyApplySelectProvinceAdapter;
import com.zenvirix.youchuangbeike.api.BusinessApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.cooperation.CompanySelectProvinceModel;
import com.zenvirix.youchuangbeike.utils.MessageUtils;

import java.util.List;

/**
 * 选择省份界面
 *
 */
public class CompanyApplySelectProvinceList extends HHBaseDataActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Filled by the worker thread before the success message is posted. bindAdapter and
	 * onItemClick both index into it, so list positions match the adapter built from it.
	 */
	private List<CompanySelectProvinceModel> provinces;

	@Override
	public boolean initOnCreate() {
		if(getIntent().getStringExtra("apply_type").equals("2")){
			setPageTitle(R.string.select_province_title);
		}else {
			setPageTitle(R.string.select_province_title);
		}
		
		return false;
	}

	@Override
	public void onPageLoad() {
		loadProvinces();
	}

	// 加载省级列表
	private void loadProvinces() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only a response code of 100 parses the list. Any other code is forwarded without
				// touching provinces.
				String json = BusinessApi.getProvinceList(getIntent()
						.getStringExtra("apply_type"));
				int code = JsonParser.getCode(json);
				if (100 == code) {
					provinces = ModelUtils.getModelList(CompanySelectProvinceModel.class, json);
					MessageUtils.sendMessage(getHandler(), 0, code, "");
				}else {
					MessageUtils.sendMessage(getHandler(), code, "");
				}
			}
		}).start();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_company_apply_select_province, null);
		listView = (ListView) getViewByID(view, R.id.listView_select_province);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose is_use is "0" cannot be picked, and the page stays open so another row can be
		// chosen.
		if (provinces.get(position).getIs_use().equals("0")) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.city_used);
		} else {
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinces.get(position)
					.getRegion_id());
			intent.putExtra("provinceName", provinces.get(position)
					.getRegion_name());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void bindAdapter() {
		CompanyApplySelectProvinceAdapter adapter = new CompanyApplySelectProvinceAdapter(getPageContext(), provinces);
		listView.setAdapter(adapter);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The outer switch has only a default branch, so every message reaches the inner switch.
		// What 0 sets the success state and builds the adapter. Under WHAT_FAILED, an arg1 of 101
		// shows the no-data state and any other code shows the failed state.
		switch (msg.what) {
		default:
			switch (msg.what) {
			case 0:
				changeLoadState(HHLoadState.SUCCESS);
				bindAdapter();
				break;
			case MessageUtils.WHAT_FAILED:
				if (101 == msg.arg1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
				break;

			}
			break;
		}
	}
}
