/*
 * Hosts the three bottom tabs in one container and switches between them by hiding and showing
 * fragments rather than replacing them. Each tab fragment is therefore created once and kept. The
 * radio group drives showTab, which keeps fragments and currentTab in step. Startup also checks
 * for a new version and connects instant messaging.
 */
package com.zenvirix.youchuangbeike.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.AlbetiaApplication;
import com.zenvirix.youchuangbeike.fragment.MainHealthyFragment;
import com.zenvirix.youchuangbeike.fragment.MainPageFragment;
import com.zenvirix.youchuangbeike.fragment.UserCenterFragment;
import com.zenvirix.youchuangbeike.utils.version.VersionChecker;

/**
 * 主界面：底部的首页、健康、我的三个标签
 */
public class MainActivity extends HHBaseActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup tabGroup;
	/** 首页、健康、我的 */
	private Fragment[] fragments = new Fragment[3];
	/** 当前显示的标签 */
	private int currentTab = -1;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_main, null);
		tabGroup = getViewByID(view, R.id.rg_main_tabs);
		return view;
	}

	@Override
	public void initValues() {
		// Clears the views the base page placed in its top bar.
		getBaseTopLayout().removeAllViews();
		// Checking the home button and calling showTab(0) both lead to tab 0. The early return in
		// showTab makes a repeated call do nothing.
		tabGroup.check(R.id.rb_main_home);
		showTab(0);
		// 启动时检查新版本，已是最新时不提示
		VersionChecker.getInstance().checkVersion(getPageContext(), false);
		// 登录后回到主界面时连接即时通讯
		AlbetiaApplication.connectRongIM(getPageContext());
	}

	@Override
	public void initListeners() {
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_main_home:
			showTab(0);
			break;
		case R.id.rb_main_healthy:
			showTab(1);
			break;
		case R.id.rb_main_user:
			showTab(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示标签对应的页面：第一次显示时添加，之后隐藏和显示(页面在onHiddenChanged中刷新)
	 *
	 * @param tab 0：首页，1：健康，2：我的
	 */
	private void showTab(int tab) {
		if (tab == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			transaction.hide(fragments[currentTab]);
		}
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] == null) {
				// A fragment the manager already holds under this tag, for example after the
				// activity is recreated, is reused instead of being added a second time.
				fragments[i] = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
			}
			if (i != tab && fragments[i] != null) {
				transaction.hide(fragments[i]);
			}
		}
		// A tab is created and added on first use; showing tab 2 for the first time adds it under
		// the tag main_tab_2.
		if (fragments[tab] == null) {
			fragments[tab] = newTabFragment(tab);
			transaction.add(R.id.fl_main_container, fragments[tab], "main_tab_" + tab);
		} else {
			transaction.show(fragments[tab]);
		}
		// This lets the switch go through even after the state has been saved, but the change is
		// lost if the activity is restored from that saved state.
		transaction.commitAllowingStateLoss();
		currentTab = tab;
	}

	/**
	 * Any index other than 0 or 1 gives the user centre page.
	 */
	private Fragment newTabFragment(int tab) {
		switch (tab) {
		case 0:
			return new MainPageFragment();
		case 1:
			return new MainHealthyFragment();
		default:
			return new UserCenterFragment();
		}
	}
}
