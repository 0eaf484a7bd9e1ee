/*
 * Base fragment that builds a page frame of top bar, content container and bottom area, keeps it
 * for the fragment's whole life and fills it through subclass hooks. onCreateView inflates the
 * frame only once, adds a title bar without a back button and calls initPage. initPage adds the
 * view from initView, then runs initValues and initListeners. A main-thread handler lets
 * background work post messages, which reach processHandlerMsg only while the fragment is attached
 * to an activity.
 */
package com.albetia.hhbaseutils.frag;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.manager.HHTopViewManager;

import java.lang.ref.WeakReference;

/**
 * 基础的Fragment：和HHBaseActivity一样，顶部是标题栏(没有返回按钮)，中间是内容，底部布局。
 * 创建时依次调用{@link #initView()}、{@link #initValues()}、{@link #initListeners()}。
 */
public abstract class HHBaseFragment extends Fragment {
	/**
	 * Kept after the fragment's view is destroyed, so later onCreateView calls return the same
	 * page instead of rebuilding it and calling the init hooks again.
	 */
	private View rootView;
	private LinearLayout baseTopLayout;
	private FrameLayout baseContainerLayout;
	private LinearLayout baseBottomLayout;
	private HHTopViewManager topManager;
	/**
	 * A weak reference holds the fragment, so pending messages do not keep it alive.
	 */
	private Handler handler = new PageHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A pager may destroy and recreate the view; the page built the first time is kept.
		if (rootView != null) {
			// A view still inside its old parent cannot be added to a new one, so it is detached
			// first.
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			return rootView;
		}
		// Not attached here, because the fragment manager adds the returned view to the container
		// itself.
		rootView = inflater.inflate(R.layout.hh_activity_base, container, false);
		baseTopLayout = (LinearLayout) rootView.findViewById(R.id.hh_ll_base_top);
		baseContainerLayout = (FrameLayout) rootView.findViewById(R.id.hh_fl_base_container);
		baseBottomLayout = (LinearLayout) rootView.findViewById(R.id.hh_ll_base_bottom);
		// Fragments get no back button: the back text is hidden but keeps its space in the bar.
		topManager = new HHTopViewManager(getActivity(), baseTopLayout, false);
		initPage();
		return rootView;
	}

	/**
	 * 创建页面的内容
	 */
	protected void initPage() {
		// A null view is allowed and leaves the container empty, but values and listeners are
		// still set up.
		View view = initView();
		if (view != null) {
			baseContainerLayout.addView(view);
		}
		initValues();
		initListeners();
	}

	/** 初始化页面内容的View */
	public abstract View initView();

	/** 初始化页面的值 */
	public abstract void initValues();

	/** 设置监听 */
	public abstract void initListeners();

	/**
	 * 处理子线程发过来的消息，在主线程中执行
	 */
	public void processHandlerMsg(Message msg) {
	}

	public Context getPageContext() {
		return getActivity();
	}

	/**
	 * 查找View
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getViewByID(View view, int id) {
		return (T) view.findViewById(id);
	}

	public void setPageTitle(int resID) {
		// getString needs the fragment to be attached to an activity.
		setPageTitle(getString(resID));
	}

	public void setPageTitle(CharSequence title) {
		// Works only after onCreateView has run, because topManager is created there.
		topManager.getAvailableManager().getTitleTextView().setText(title);
	}

	public HHTopViewManager getTopManager() {
		return topManager;
	}

	public LinearLayout getBaseTopLayout() {
		return baseTopLayout;
	}

	public FrameLayout getBaseContainerLayout() {
		return baseContainerLayout;
	}

	public LinearLayout getBaseBottomLayout() {
		return baseBottomLayout;
	}

	public Handler getHandler() {
		return handler;
	}

	public Message getNewHandlerMessage() {
		return handler.obtainMessage();
	}

	public void sendHandlerMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void sendHandlerMessage(Message msg) {
		// Setting the target means a message obtained from another handler is still delivered
		// here.
		msg.setTarget(handler);
		handler.sendMessage(msg);
	}

	/**
	 * 页面的Handler，Fragment离开Activity后不再处理消息
	 */
	private static class PageHandler extends Handler {
		private WeakReference<HHBaseFragment> page;

		PageHandler(HHBaseFragment fragment) {
			// Bound to the main looper, so processHandlerMsg runs on the UI thread whichever
			// thread sent the message.
			super(Looper.getMainLooper());
			page = new WeakReference<HHBaseFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			HHBaseFragment fragment = page.get();
			// Messages that arrive after the fragment has been collected or has left its activity
			// are dropped.
			if (fragment != null && fragment.getActivity() != null) {
				fragment.processHandlerMsg(msg);
			}
		}
	}
}
