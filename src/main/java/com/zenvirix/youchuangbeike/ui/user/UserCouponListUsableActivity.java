/*
 * Lists the coupons a user can apply to an order and hands the choice back to the caller as an
 * activity result. Pages of 30 are fetched for the "total_price" extra the caller passes in.
 * Tapping a row returns RESULT_OK with the UserCouponModel under "model". The top-right "not use"
 * action also returns RESULT_OK, but with "coupon_id" "0" and "coupon_amount" "0.00", so the
 * caller tells the two apart by which extras are present.
 */
package com.zenvirix.youchuangbeike.ui.user;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.UserCouponListAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.UserCouponModel;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

/**
 * 用户可用优惠券列表<br/>
 * 点击列表项返回所选优惠券
 */
public class UserCouponListUsableActivity extends HHBaseRefreshListViewActivity<UserCouponModel>
		implements View.OnClickListener, AdapterViewClickListener {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.ucl_coupon);
	}

	@Override
	protected List<UserCouponModel> getListDataInThread(int pageIndex) {
		String userId = UserPrefs.getUserId(getPageContext());
		// If the caller omits "total_price", getStringExtra yields null and that null is passed on
		// to the request.
		String price = getIntent().getStringExtra("total_price");
		String result = ApiRequests.getCouponList(userId, price, pageIndex);
		return ModelUtils.getModelList(UserCouponModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserCouponModel> dataList) {
		return new UserCouponListAdapter(getPageContext(), dataList, "5", this);
	}

	@Override
	public void initValues() {
		// super.initValues runs first, so the base list setup exists before the top bar is
		// customised.
		super.initValues();
		// 右上角显示“不使用优惠券”
		DefaultTopViewManager topBar = getTopManager().getAvailableManager();
		topBar.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		topBar.getMoreTextView().setTextSize(12);
		topBar.getMoreTextView().setText(R.string.not_use_ucl_coupon);
		topBar.getMoreLayout().setOnClickListener(this);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void onItemClickListener(int position) {
		// position indexes the loaded page data directly, so it must fall within the rows loaded
		// so far.
		UserCouponModel coupon = getPageDataList().get(position);
		Intent intent = new Intent();
		intent.putExtra("model", coupon);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void adapterViewClick(int position, View view) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			// 不使用优惠券
			Intent intent = new Intent();
			intent.putExtra("coupon_id", "0");
			intent.putExtra("coupon_amount", "0.00");
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		// The base class handles the message first; this method then only adds toasts for message
		// 100, where an arg1 of -1 means a network error and any other arg1 shows the text in obj.
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case 100:
			switch (msg.arg1) {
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
