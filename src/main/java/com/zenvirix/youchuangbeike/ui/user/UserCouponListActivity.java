/*
 * Shows a user's coupons in three swipeable tabs, each a UserCouponListFragment given a "state"
 * argument of "1", "2" or "3", and writes a count into each tab title. Counts are fetched on a
 * worker thread on every resume, and again when the add screen returns RESULT_OK. The worker
 * stores the parsed model in couponNum and posts message 1, and processHandlerMsg then calls
 * showCouponNum on the handler's thread. The add button opens UserGrabRedPackageActivity with
 * request code 2.
 */
package com.zenvirix.youchuangbeike.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.CommonPSTAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.fragment.UserCouponListFragment;
import com.zenvirix.youchuangbeike.model.user.UserCouponNumModel;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户优惠券列表界面
 */
public class UserCouponListActivity extends HHBaseActivity implements View.OnClickListener {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;

	private TextView addButton;

	/**
	 * Filled once by initFragments; index 0 is the fragment that onActivityResult refreshes for
	 * request code 0.
	 */
	private List<Fragment> fragments;
	// 优惠券数量
	private UserCouponNumModel couponNum;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_coupon_list, null);
		pager = (ViewPager) getViewByID(view, R.id.vp_ucl_coupon);
		tabStrip = (PagerSlidingTabStrip) getViewByID(view, R.id.pst_ucl_coupon);
		addButton = (TextView) getViewByID(view, R.id.tv_ucl_coupon_add);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.ucl_coupon);
		// initFragments must run before initTabStrip, because setViewPager reads the pager whose
		// adapter is set in initFragments.
		initFragments();
		initTabStrip();
	}

	@Override
	public void initListeners() {
		addButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次进入页面都刷新数量
		loadCouponNum();
	}

	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		String[] titles = getResources().getStringArray(R.array.ucl_coupon_type);
		// The loop runs for i = 1, 2 and 3, so exactly three fragments are built, with states "1",
		// "2" and "3". The title array should have three entries to match them and the three tab
		// indexes that showCouponNum writes.
		for (int i = 1; i < 4; i++) {
			Fragment fragment = new UserCouponListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("state", i + "");
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		CommonPSTAdapter pstAdapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments,
				titles);
		// Keeping as many offscreen pages as there are titles (three here) keeps every tab's
		// fragment alive while swiping.
		pager.setOffscreenPageLimit(titles.length);
		pager.setAdapter(pstAdapter);
		pager.setPageMargin(DensityUtils.dip2px(getPageContext(), 10));
	}

	private void initTabStrip() {
		tabStrip.setViewPager(pager);
		tabStrip.setUnderlineColorResource(R.color.main_base_color);
		tabStrip.setIndicatorHeight(DensityUtils.dip2px(getPageContext(), 2));
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorColorResource(R.color.main_base_color);
		tabStrip.setDividerColor(getResources().getColor(R.color.white));
		tabStrip.setTextColorResource(R.color.gray_text);
		tabStrip.setSelectedTextColorResource(R.color.black_text);
		tabStrip.setShouldExpand(true);
	}

	public void loadCouponNum() {
		// The user id is read on the calling thread before the worker starts. Only a response code
		// of 100 updates couponNum and posts message 1; any other code leaves the tab titles as
		// they were.
		final String userId = UserPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ApiRequests.getCouponCount(userId);
				if (JsonParser.getCode(result) == 100) {
					couponNum = ModelUtils.getModel(UserCouponNumModel.class, result);
					sendHandlerMessage(1);
				}
			}
		}).start();
	}

	private void showCouponNum() {
		// Tab order is fixed: index 0 is unused, 1 is used and 2 is expired, matching the fragment
		// states built in initFragments. Each format string takes its count from the model.
		String unused = String.format(getString(R.string.ucl_format_unused_num), couponNum.getUn_used_count());
		String used = String.format(getString(R.string.ucl_format_used_num), couponNum.getUsed_num());
		String expired = String.format(getString(R.string.ucl_format_expired_num), couponNum.getExpired());
		tabStrip.setTabText(0, unused);
		tabStrip.setTabText(1, used);
		tabStrip.setTabText(2, expired);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancel, change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// 刷新第一个优惠券列表
				((UserCouponListFragment) fragments.get(0)).onRefresh();
				break;
			case 2:
				// 添加优惠券后刷新数量
				loadCouponNum();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ucl_coupon_add:
			Intent addIntent = new Intent(getPageContext(), UserGrabRedPackageActivity.class);
			startActivityForResult(addIntent, 2);
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 1:
			// 展示数量
			showCouponNum();
			break;

		default:
			break;
		}
	}

}
