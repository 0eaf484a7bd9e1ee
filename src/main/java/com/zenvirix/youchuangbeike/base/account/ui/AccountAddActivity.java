/*
 * Shows a two-page ViewPager of AccountAddFragment instances, with a RadioGroup acting as its tab
 * bar. initView finds the views and initValues builds the pages and the adapter. initListeners
 * wires the sync in both directions: a radio click moves the pager, and a page change checks the
 * matching radio. Page index 0 pairs with the bank card button and index 1 with the Alipay button.
 */
package com.zenvirix.youchuangbeike.base.account.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.CommonPSTAdapter;
import com.zenvirix.youchuangbeike.base.account.fragment.AccountAddFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加账户界面
 */
public class AccountAddActivity extends HHBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private RadioButton bankCardRadio;
	private RadioButton alipayRadio;
	private List<Fragment> fragments;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.account_activity_add, null);
		viewPager = (ViewPager) getViewByID(view, R.id.vp_account_add);
		radioGroup = (RadioGroup) getViewByID(view, R.id.rg_account_add);
		bankCardRadio = (RadioButton) getViewByID(view,
				R.id.rb_account_add_bank_card);
		alipayRadio = (RadioButton) getViewByID(view,
				R.id.rb_account_add_alipay);
		return view;
	}

	@Override
	public void initValues() {

		setPageTitle(R.string.account_add);
		fragments = new ArrayList<Fragment>();
		// Each fragment gets a 1-based "position" argument, so page index 0 receives 1 and index 1
		// receives 2.
		for (int i = 0; i < 2; i++) {
			AccountAddFragment fragment = new AccountAddFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", i + 1);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		// One title is passed per fragment, in the same order as the fragments list.
		CommonPSTAdapter adapter = new CommonPSTAdapter(
				getSupportFragmentManager(), getPageContext(), fragments,
				new String[] { "1", "2" });
		viewPager.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		bankCardRadio.setOnClickListener(this);
		alipayRadio.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// RadioGroup.check does not fire the buttons' click listeners, so updating the radio here
		// does not call back into setCurrentItem.
		switch (position) {
		case 0:
			radioGroup.check(R.id.rb_account_add_bank_card);
			break;
		case 1:
			radioGroup.check(R.id.rb_account_add_alipay);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// This mapping must stay in step with onPageSelected; changing the page order means
		// changing both switches.
		switch (v.getId()) {
		case R.id.rb_account_add_bank_card:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rb_account_add_alipay:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}
}
