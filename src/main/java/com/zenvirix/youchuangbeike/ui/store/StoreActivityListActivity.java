/*
 * Shows a merchant's activities in two ViewPager pages, each one a StoreActivityListFragment, with
 * two radio buttons kept in step with the pager. initPages builds the pages from the is_boss
 * extra. For a boss, the top bar's more button opens StoreActivityAddActivity, and when that
 * returns RESULT_OK, onActivityResult tells the first page to reload its list.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.CommonPSTAdapter;
import com.zenvirix.youchuangbeike.base.setting.view.MyRadioGroup;
import com.zenvirix.youchuangbeike.fragment.store.StoreActivityListFragment;

import java.util.ArrayList;
import java.util.List;

public class StoreActivityListActivity extends HHBaseActivity implements OnPageChangeListener, OnClickListener {

	private RadioButton currentRadio, endRadio;
	private MyRadioGroup radioGroup;
	private ViewPager pager;
	private List<Fragment> fragments;
	/**
	 * Overwritten on each pass of the loop in initPages, so it ends up holding the page 1
	 * fragment; the pages themselves are reached through fragments.
	 */
	private StoreActivityListFragment listFragment;

	@Override
	public View initView() {
		setPageTitle(R.string.sus_activity_manager);
		View view = View.inflate(getPageContext(), R.layout.store_activity_store_activity_list, null);
		pager = (ViewPager) getViewByID(view, R.id.vp_ssal);
		radioGroup = (MyRadioGroup) getViewByID(view, R.id.rg_store_manager);
		currentRadio = (RadioButton) getViewByID(view, R.id.rb_store_manager_current);
		endRadio = (RadioButton) getViewByID(view, R.id.rb_store_manager_end);
		return view;
	}

	@Override
	public void initValues() {
		// 商家才有添加标签
		if ("1".equals(getIntent().getStringExtra("is_boss"))) {
			DefaultTopViewManager bar = getTopManager().getAvailableManager();
			bar.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_add_white, 0, 0, 0);
			bar.getMoreLayout().setOnClickListener(this);
		}
		initPages();
	}

	@Override
	public void initListeners() {
		currentRadio.setOnClickListener(this);
		endRadio.setOnClickListener(this);
		pager.addOnPageChangeListener(this);
	}

	private void initPages() {
		// The extra is read as the string "1" and passed to each page as a boolean.
		boolean isBoss = "1".equals(getIntent().getStringExtra("is_boss"));
		LogUtils.log("dev", "isBoss111==" + getIntent().getBooleanExtra("is_boss", false));
		fragments = new ArrayList<>();
		// Counts down, so page 0 gets activity_state "1" and page 1 gets "0"; the radio buttons
		// map "current" to page 0 and "end" to page 1.
		for (int i = 1; i >= 0; i--) {
			listFragment = new StoreActivityListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("activity_state", i + "");
			bundle.putBoolean("is_boss", isBoss);
			listFragment.setArguments(bundle);
			fragments.add(listFragment);
		}
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments,
				new String[] { "0", "1" });
		// With only two pages, a limit of 2 keeps both pages retained while off screen.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The activity_state "1" page (page 0), where a new activity shows, is refreshed
				// after an activity is added.
				((StoreActivityListFragment) fragments.get(0)).fetchListData();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * position is the left of the visible pages, so during a swipe between the two pages the
	 * "current" radio stays checked until page 1 fully settles. The checked radio follows swipes
	 * as well as radio taps.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		switch (position) {
		case 0:
			radioGroup.check(R.id.rb_store_manager_current);
			break;
		case 1:
			radioGroup.check(R.id.rb_store_manager_end);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only wired up in initValues when is_boss is "1". The merchant_id extra is passed through
		// so the add screen can send it, and request code 0 is what onActivityResult checks.
		case R.id.hh_ll_top_more:
			Intent intent = new Intent(getPageContext(), StoreActivityAddActivity.class);
			intent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
			startActivityForResult(intent, 0);
			break;
		case R.id.rb_store_manager_current:
			pager.setCurrentItem(0);
			break;
		case R.id.rb_store_manager_end:
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
	}

}
