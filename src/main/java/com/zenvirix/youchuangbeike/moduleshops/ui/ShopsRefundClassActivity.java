/*
 * Lets the user pick an after-sale reason or type from a string array and returns the choice to
 * the calling page. A "mark" extra of "2" selects the reason list; any other value selects the
 * type list. The chosen item goes back as "id" and "name" extras with RESULT_OK, and the page then
 * finishes.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.adapter.ShopsGoodsClassAndRefundClassAdapter;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsRefundClassModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后相关分类展示界面
 *
 */
public class ShopsRefundClassActivity extends HHBaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private List<ShopsRefundClassModel> modelList;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_refund_class, null);
		listView = (ListView) getViewByID(view, R.id.lv_refund_class);
		return view;
	}

	@Override
	public void initValues() {
		modelList = new ArrayList<ShopsRefundClassModel>();
		// Reasons all get id "0", so the caller can tell them apart only by name.
		if ("2".equals(getIntent().getStringExtra("mark"))) {
			setPageTitle(R.string.apply_reason);
			String[] ss = getResources().getStringArray(R.array.refund_reason);
			for (String str : ss) {
				ShopsRefundClassModel model = new ShopsRefundClassModel();
				model.setId("0");
				model.setName(str);
				modelList.add(model);
			}
		} else {
			setPageTitle(R.string.apply_type);
			String[] ss = getResources().getStringArray(R.array.refund_type);
			for (int i = 0; i < ss.length; i++) {
				ShopsRefundClassModel model = new ShopsRefundClassModel();
				// Types get 1-based ids from their array position; for example, the first entry
				// gets "1" and the third gets "3".
				model.setId(i + 1 + "");
				model.setName(ss[i]);
				modelList.add(model);
			}
		}
		ShopsGoodsClassAndRefundClassAdapter adapter = new ShopsGoodsClassAndRefundClassAdapter(
				getPageContext(), modelList);
		listView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	/**
	 * No background work runs here, so no messages need handling.
	 */
	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns the tapped entry's id and name to the caller, then closes this page.
		Intent intent = new Intent();
		intent.putExtra("id", modelList.get(position).getId());
		intent.putExtra("name", modelList.get(position).getName());
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

}
