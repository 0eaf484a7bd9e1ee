/*
 * Offers up to three options and returns the tapped one to the caller as a display name and an id.
 * The "type" extra, which defaults to 1, chooses the title and labels. Type 1 keeps the layout's
 * three options, while types 2 and 3 hide the third option and relabel the first two. Any other
 * value sets no title and keeps the layout's labels.
 */
package com.zenvirix.youchuangbeike.ui.cooperation;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;

public class UserBussinessModelSelectActivity extends HHBaseActivity implements View.OnClickListener {

	/** 品牌方/全国/自产 */
	private TextView brandSideView;
	/** 经销商/区域/代工 */
	private TextView dealerView;
	/** 二级经销商 */
	private TextView secondDealerView;
	private int type;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_bussiness_model_select, null);
		brandSideView = (TextView) getViewByID(view, R.id.tv_brand_side);
		dealerView = (TextView) getViewByID(view, R.id.tv_dealer);
		secondDealerView = (TextView) getViewByID(view, R.id.tv_second_dealer);
		return view;
	}

	@Override
	public void initValues() {
		type = getIntent().getIntExtra("type", 1);
		switch (type) {
		case 1:
			setPageTitle(R.string.choose_business_model_title);
			break;
		case 2:
			setPageTitle(R.string.brand_influence);
			secondDealerView.setVisibility(View.GONE);
			brandSideView.setText(R.string.national);
			dealerView.setText(R.string.area_adress);
			break;
		case 3:
			setPageTitle(R.string.production_methods);
			secondDealerView.setVisibility(View.GONE);
			brandSideView.setText(R.string.self_produced);
			dealerView.setText(R.string.foundry);
			break;

		default:
			break;
		}
	}

	@Override
	public void initListeners() {
		brandSideView.setOnClickListener(this);
		dealerView.setOnClickListener(this);
		secondDealerView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The id depends only on which view was tapped, not on type. With type 2, tapping the
		// option relabelled with R.string.national returns id "1" with that label as name. Every
		// click sets RESULT_OK and closes the page.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.tv_brand_side:
			i.putExtra("name", brandSideView.getText().toString().trim());
			i.putExtra("id", "1");
			break;
		case R.id.tv_dealer:
			i.putExtra("name", dealerView.getText().toString().trim());
			i.putExtra("id", "2");
			break;
		case R.id.tv_second_dealer:
			i.putExtra("name", secondDealerView.getText().toString().trim());
			i.putExtra("id", "3");
			break;
		}
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}
}
