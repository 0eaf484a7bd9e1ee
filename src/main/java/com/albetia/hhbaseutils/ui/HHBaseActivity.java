/*
 * Base activity that lays out every page as a title bar, a content container and a bottom area,
 * filled through subclass hooks. onCreate hands the activity to the shared ActivityUtils instance,
 * creates a main-thread handler and inflates the frame. It then adds a title bar with a working
 * back button and calls initPage, which adds the view from initView and runs initValues and
 * initListeners. Background threads post results through sendHandlerMessage; these reach
 * processHandlerMsg unless the activity is finishing. onDestroy marks the page destroyed and takes
 * it back out of ActivityUtils.
 */
package com.albetia.hhbaseutils.ui;

import com.albetia.hhbaseutils.ActivityUtils;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.manager.HHTopViewManager;

import java.lang.ref.WeakReference;

/**
 * 基础的Activity：顶部是标题栏，中间是内容，底部布局可以放按钮。
 * 创建时依次调用{@link #initView()}、{@link #initValues()}、{@link #initListeners()}；
 * 子线程的结果通过{@link #sendHandlerMessage(Message)}发送，在{@link #processHandlerMsg(Message)}中处理。
 */
public abstract class HHBaseActivity extends FragmentActivity {
	private LinearLayout baseTopLayout;
	private FrameLayout baseContainerLayout;
	private LinearLayout baseBottomLayout;
	private HHTopViewManager topManager;
	/**
	 * Null until onCreate, so getHandler and the send methods must not be used before then.
	 */
	private Handler handler;
	/** 页面是否已经销毁 */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A title feature must be requested before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ActivityUtils.getInstance().addActivity(this);
		// Created before initPage, so subclass hooks can already send messages.
		handler = new PageHandler(this);
		setContentView(R.layout.hh_activity_base);
		baseTopLayout = (LinearLayout) findViewById(R.id.hh_ll_base_top);
		baseContainerLayout = (FrameLayout) findViewById(R.id.hh_fl_base_container);
		baseBottomLayout = (LinearLayout) findViewById(R.id.hh_ll_base_bottom);
		// true enables the back button, which finishes this activity.
		topManager = new HHTopViewManager(this, baseTopLayout, true);
		initPage();
	}

	/**
	 * 创建页面的内容
	 */
	protected void initPage() {
		// HHBaseDataActivity overrides initPage to delay the content; this default builds it
		// straight away.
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

	/** 设置监听，没有监听的页面不用重写 */
	public void initListeners() {
	}

	/**
	 * 处理子线程发过来的消息，在主线程中执行
	 */
	public void processHandlerMsg(Message msg) {
	}

	@Override
	protected void onDestroy() {
		// Set first, so checks made during the rest of teardown already see the page as destroyed.
		destroyed = true;
		// Pairs with the addActivity call in onCreate.
		ActivityUtils.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** 页面是否已经销毁 */
	public boolean isActivityDestory() {
		return destroyed;
	}

	public Context getPageContext() {
		return this;
	}

	/**
	 * 查找View
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getViewByID(View view, int id) {
		return (T) view.findViewById(id);
	}

	public void setPageTitle(int resID) {
		setPageTitle(getString(resID));
	}

	public void setPageTitle(CharSequence title) {
		// Requires onCreate to have run, because topManager is created there.
		topManager.getAvailableManager().getTitleTextView().setText(title);
	}

	public HHTopViewManager getTopManager() {
		return topManager;
	}

	/** 顶部布局，默认放着标题栏 */
	public LinearLayout getBaseTopLayout() {
		return baseTopLayout;
	}

	/** 内容布局 */
	public FrameLayout getBaseContainerLayout() {
		return baseContainerLayout;
	}

	/** 底部布局 */
	public LinearLayout getBaseBottomLayout() {
		return baseBottomLayout;
	}

	public Handler getHandler() {
		return handler;
	}

	/** 获取一个新的消息，发送给页面的Handler */
	public Message getNewHandlerMessage() {
		return handler.obtainMessage();
	}

	public void sendHandlerMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void sendHandlerMessage(Message msg) {
		// A message obtained elsewhere is bound to this page's handler before it is sent.
		msg.setTarget(handler);
		handler.sendMessage(msg);
	}

	/**
	 * 页面的Handler，只弱引用页面，页面关闭后不再处理消息
	 */
	private static class PageHandler extends Handler {
		/**
		 * A weak reference, so queued messages do not keep a closed activity in memory.
		 */
		private WeakReference<HHBaseActivity> page;

		PageHandler(HHBaseActivity activity) {
			// Bound to the main looper, so processHandlerMsg always runs on the UI thread.
			super(Looper.getMainLooper());
			page = new WeakReference<HHBaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HHBaseActivity activity = page.get();
			// A finishing activity drops messages just as a collected one does, so results that
			// arrive after finish() are ignored.
			if (activity != null && !activity.isFinishing()) {
				activity.processHandlerMsg(msg);
			}
		}
	}
}
