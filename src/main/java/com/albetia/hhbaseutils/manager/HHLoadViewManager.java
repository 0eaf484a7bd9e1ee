/*
 * Switches one container between a content view and a shared state view that shows progress, an
 * image and a message. changeLoadState hides the content and fills the state view from per-state
 * image and text maps, then wires clicks. A custom listener for the state is used if one was set;
 * otherwise the reload listener goes on the whole state view. LOADING gets no click handler at
 * all. The setters update the maps and redraw at once when the state they change is the current
 * one.
 */
package com.albetia.hhbaseutils.manager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHLoadState;

import java.util.EnumMap;
import java.util.Map;

/**
 * 加载状态的管理：在页面的内容布局里切换加载中、内容、没有数据、加载失败
 */
public class HHLoadViewManager {
	private FrameLayout containerLayout;
	private View contentView;
	private View stateView;
	private View progressView;
	private ImageView stateImage;
	private TextView stateText;
	/**
	 * Null until the first changeLoadState call, so content set earlier starts hidden.
	 */
	private HHLoadState loadState;
	/** 默认的点击事件：重新加载 */
	private View.OnClickListener reloadListener;
	private Map<HHLoadState, View.OnClickListener> clickListeners = new EnumMap<HHLoadState, View.OnClickListener>(HHLoadState.class);
	private Map<HHLoadState, Boolean> wholeViewClick = new EnumMap<HHLoadState, Boolean>(HHLoadState.class);
	private Map<HHLoadState, Integer> stateImages = new EnumMap<HHLoadState, Integer>(HHLoadState.class);
	/**
	 * LOADING has no image, so only the spinner and text show. SUCCESS has no entries, because the
	 * state view is hidden in that state.
	 */
	private Map<HHLoadState, String> stateTexts = new EnumMap<HHLoadState, String>(HHLoadState.class);

	/**
	 * @param context 上下文
	 * @param containerLayout 页面的内容布局
	 * @param reloadListener 没有数据和加载失败时点击的默认事件
	 */
	public HHLoadViewManager(Context context, FrameLayout containerLayout, View.OnClickListener reloadListener) {
		this.containerLayout = containerLayout;
		this.reloadListener = reloadListener;
		stateView = View.inflate(context, R.layout.hh_include_load_state, null);
		progressView = stateView.findViewById(R.id.hh_pb_load_state);
		stateImage = (ImageView) stateView.findViewById(R.id.hh_img_load_state);
		stateText = (TextView) stateView.findViewById(R.id.hh_tv_load_state);
		stateImages.put(HHLoadState.NODATA, R.drawable.hh_load_no_data);
		stateImages.put(HHLoadState.FAILED, R.drawable.hh_load_failed);
		stateTexts.put(HHLoadState.LOADING, context.getString(R.string.hh_loading));
		stateTexts.put(HHLoadState.NODATA, context.getString(R.string.hh_no_data));
		stateTexts.put(HHLoadState.FAILED, context.getString(R.string.hh_load_failed));
		// Added when the manager is created, so the state view covers the container from the
		// start, with its layout defaults until a state is applied.
		containerLayout.addView(stateView);
	}

	/** 设置内容，加载成功时显示 */
	public void setContentView(View view) {
		contentView = view;
		if (view != null) {
			// Index 0 places the content below the state view in the frame's drawing order.
			containerLayout.addView(view, 0);
			view.setVisibility(loadState == HHLoadState.SUCCESS ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 切换加载状态
	 */
	public void changeLoadState(HHLoadState state) {
		loadState = state;
		if (state == HHLoadState.SUCCESS) {
			stateView.setVisibility(View.GONE);
			if (contentView != null) {
				contentView.setVisibility(View.VISIBLE);
			}
			return;
		}
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
		stateView.setVisibility(View.VISIBLE);
		// The spinner shows only while loading; NODATA and FAILED show their image instead.
		progressView.setVisibility(state == HHLoadState.LOADING ? View.VISIBLE : View.GONE);
		Integer image = stateImages.get(state);
		// A state with no image entry hides the image view rather than keeping the previous
		// picture.
		stateImage.setVisibility(image == null ? View.GONE : View.VISIBLE);
		if (image != null) {
			stateImage.setImageResource(image);
		}
		stateText.setText(stateTexts.get(state));
		// All old handlers are cleared first. For example, going from FAILED with a whole-view
		// listener to NODATA with an image-and-text listener leaves no stale handler on the state
		// view.
		stateView.setOnClickListener(null);
		stateView.setClickable(false);
		stateImage.setOnClickListener(null);
		stateText.setOnClickListener(null);
		// Loading is never clickable, so a retry cannot start while a load is running.
		if (state == HHLoadState.LOADING) {
			return;
		}
		View.OnClickListener listener = clickListeners.get(state);
		// With no custom listener, the reload listener goes on the whole state view; the wholeView
		// flag affects custom listeners only.
		if (listener == null) {
			listener = reloadListener;
			stateView.setOnClickListener(listener);
		} else if (Boolean.TRUE.equals(wholeViewClick.get(state))) {
			stateView.setOnClickListener(listener);
		} else {
			stateImage.setOnClickListener(listener);
			stateText.setOnClickListener(listener);
		}
	}

	/** 当前的加载状态 */
	public HHLoadState getLoadState() {
		return loadState;
	}

	/**
	 * 设置某个状态的点击事件，代替默认的重新加载
	 *
	 * @param state 状态
	 * @param listener 点击事件
	 * @param wholeView true：整个状态页面可以点击；false：只有图片和文字可以点击
	 */
	public void setOnStateClickListener(HHLoadState state, View.OnClickListener listener, boolean wholeView) {
		// Passing null restores the default reload behaviour, because a null entry reads the same
		// as a missing one.
		clickListeners.put(state, listener);
		wholeViewClick.put(state, wholeView);
		// The change takes effect at once when it affects the state being shown, without waiting
		// for the next switch.
		if (state == loadState) {
			changeLoadState(state);
		}
	}

	/**
	 * 设置某个状态显示的图片和文字
	 *
	 * @param state 状态
	 * @param imageResID 图片
	 * @param text 文字
	 */
	public void setLoadStateInfo(HHLoadState state, int imageResID, String text) {
		stateImages.put(state, imageResID);
		stateTexts.put(state, text);
		// An entry for SUCCESS is stored but never shown, because SUCCESS hides the state view.
		if (state == loadState) {
			changeLoadState(state);
		}
	}
}
