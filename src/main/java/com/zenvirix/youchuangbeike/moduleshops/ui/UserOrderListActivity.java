/*
 * Builds a tabbed order list with one UserOrderListFragment per entry of the my_order string
 * array, shown in a ViewPager bound to a PagerSlidingTabStrip. Each fragment learns which order
 * state to load from its "order_state" argument. initView inflates the layout and keeps both
 * widgets, and initValues then fills them, so the pager must exist before addDataToView runs. The
 * caller picks the starting tab with the "position" intent extra.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.CommonPSTAdapter;
import com.zenvirix.youchuangbeike.moduleshops.fragment.UserOrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表，按订单状态分页显示
 */
public class UserOrderListActivity extends HHBaseActivity {

	private PagerSlidingTabStrip pstTabStrip;
	private ViewPager viewPager;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.shops_activity_common_pst_viewpager, null);
		pstTabStrip = (PagerSlidingTabStrip) getViewByID(view, R.id.pst_pager_sliding_strip);
		viewPager = (ViewPager) getViewByID(view, R.id.vp_viewpager);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.my_order);
		addDataToView();
	}

	private void addDataToView() {
		List<Fragment> fragmentList = new ArrayList<>();
		String[] orderListArr = getResources().getStringArray(R.array.my_order);
		for (int i = 0; i < orderListArr.length; i++) {
			UserOrderListFragment orderFragment = new UserOrderListFragment();
			Bundle bundle = new Bundle();
			// The tab index becomes the state string: 0 becomes "-1", 5 becomes "8", and any other
			// index is sent as itself, so six titles give the states -1, 1, 2, 3, 4 and 8.
			switch (i) {
			case 0:
				bundle.putString("order_state", "-1");
				break;
			case 5:
				bundle.putString("order_state", "8");
				break;
			default:
				bundle.putString("order_state", "" + i);
				break;
			}
			orderFragment.setArguments(bundle);
			fragmentList.add(orderFragment);
		}
		CommonPSTAdapter commonPSTAdapter = new CommonPSTAdapter(getSupportFragmentManager(),
				getPageContext(), fragmentList, orderListArr);
		// A limit equal to the tab count keeps every order fragment alive while the user swipes
		// between tabs.
		viewPager.setOffscreenPageLimit(orderListArr.length);
		viewPager.setAdapter(commonPSTAdapter);

		// 10dp converted to pixels for the current screen density.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		// 将ViewPager和tabstrip绑定
		pstTabStrip.setViewPager(viewPager);
		// 设置标签栏样式
		pstTabStrip.setUnderlineColorResource(R.color.main_color);
		pstTabStrip.setIndicatorHeight(DensityUtils.dip2px(getPageContext(), 2));
		// With a zero underline height only the 2dp indicator under the selected tab shows.
		pstTabStrip.setUnderlineHeight(0);
		pstTabStrip.setIndicatorColorResource(R.color.main_color);
		pstTabStrip.setTextColorResource(R.color.gray_text);
		pstTabStrip.setSelectedTextColorResource(R.color.main_color);
		pstTabStrip.setBackgroundResource(R.color.white);
		pstTabStrip.setShouldExpand(true);
		pstTabStrip.setDividerColor(0xffffffff);
		// A missing extra opens the first tab.
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

}
