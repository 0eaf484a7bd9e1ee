/*
 * Shows a list of data as pages in a ViewPager that advances by itself every three seconds and
 * marks the current item with a row of dots. setPages installs the data, a holder factory and a
 * fresh adapter, and the adapter asks the factory for a new holder every time a page is
 * instantiated. When looping, the pager holds 500 copies of the data and every page index is
 * reduced modulo the data size, so the adapter, the dots and the click callback all work with data
 * positions. start and pause switch a self-reposting runnable on the main-thread handler, and
 * touch events hold it back while a finger is down.
 */
package com.zenvirix.huahansoftcustomviewutils.banner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvirix.huahansoftcustomviewutils.R;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：自动翻页，可以循环，底部显示指示点，点击一页时回调它的位置。
 * 布局属性见HHBannerView：canLoop(默认true)、indicatorAlign(默认居中)、indicatorPaddingLeft、
 * indicatorPaddingRight。
 */
public class BannerView extends RelativeLayout {

	/** 点击一页的监听 */
	public interface OnBannerClickListener {
		/**
		 * @param position 数据的位置
		 */
		void onBannerClick(View view, int position);
	}

	/** 循环时页数是数据个数的倍数，从中间开始 */
	private static final int LOOP_TIMES = 500;
	/** 自动翻页的间隔(毫秒) */
	private static final int DELAY = 3000;

	private final ViewPager viewPager;
	private final LinearLayout indicatorContainer;
	private final List<ImageView> indicators = new ArrayList<ImageView>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Never null once setPages has run, because a null list is replaced by an empty one.
	 */
	private List<?> data = new ArrayList<Object>();
	private BannerHolderCreator holderCreator;
	private OnBannerClickListener clickListener;
	private boolean canLoop = true;
	/**
	 * Set by start and pause; the paging runnable checks it on every run, so pause ends the chain
	 * even if a post is already queued.
	 */
	private boolean running = false;
	private int indicatorNormalRes = R.drawable.banner_indicator_normal;
	private int indicatorSelectedRes = R.drawable.banner_indicator_selected;

	/**
	 * Reposts itself every DELAY while running and there is more than one page. With 3 items
	 * looping there are 1500 pages, so only page 1499 wraps to 0; without looping, 3 pages wrap
	 * from 2 to 0.
	 */
	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			if (running && getPageCount() > 1) {
				int next = viewPager.getCurrentItem() + 1;
				// Without looping the banner returns to the first page after the last.
				viewPager.setCurrentItem(next < getPageCount() ? next : 0, true);
				handler.postDelayed(this, DELAY);
			}
		}
	};

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		View.inflate(context, R.layout.banner_normal_layout, this);
		viewPager = (ViewPager) findViewById(R.id.mzbanner_vp);
		indicatorContainer = (LinearLayout) findViewById(R.id.banner_indicator_container);
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HHBannerView);
			canLoop = array.getBoolean(R.styleable.HHBannerView_canLoop, true);
			// Alignment 1 (the default) keeps the layout's centring, 0 aligns the dots left and
			// any other value aligns them right.
			int align = array.getInt(R.styleable.HHBannerView_indicatorAlign, 1);
			int paddingLeft = array.getDimensionPixelSize(R.styleable.HHBannerView_indicatorPaddingLeft, 0);
			int paddingRight = array.getDimensionPixelSize(R.styleable.HHBannerView_indicatorPaddingRight, 0);
			// A TypedArray must be recycled once its values are read.
			array.recycle();
			LayoutParams params = (LayoutParams) indicatorContainer.getLayoutParams();
			if (align != 1) {
				// Passing 0 removes the CENTER_HORIZONTAL rule, which would otherwise still apply
				// alongside the new alignment rule.
				params.addRule(CENTER_HORIZONTAL, 0);
				params.addRule(align == 0 ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
			}
			indicatorContainer.setPadding(paddingLeft, 0, paddingRight, 0);
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page indexes are reduced to data positions so the right dot lights up on every
				// copy of the data.
				selectIndicator(toDataPosition(position));
			}
		});
	}

	/**
	 * 设置数据
	 *
	 * @param data    每一页的数据
	 * @param creator 为每一页创建{@link BannerViewHolder}
	 */
	public void setPages(List<?> data, BannerHolderCreator creator) {
		this.data = data == null ? new ArrayList<Object>() : data;
		this.holderCreator = creator;
		// A new adapter is installed on every call so the pager picks up the new data and page
		// count.
		viewPager.setAdapter(new BannerAdapter());
		int start = 0;
		if (isLooping()) {
			// Starts in the middle at a multiple of the size, so the first item shows and both
			// directions can be scrolled.
			start = LOOP_TIMES / 2 * this.data.size();
		}
		viewPager.setCurrentItem(start, false);
		// Built after the current item is set, so the highlighted dot matches the start page.
		buildIndicators();
	}

	/** 点击一页的监听 */
	public void setBannerPageClickListener(OnBannerClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * 指示点的图片，在{@link #setPages(List, BannerHolderCreator)}之前调用
	 *
	 * @param normalRes   未选中的图片
	 * @param selectedRes 选中的图片
	 */
	public void setIndicatorRes(int normalRes, int selectedRes) {
		this.indicatorNormalRes = normalRes;
		this.indicatorSelectedRes = selectedRes;
		// Rebuilds the dots at once, so calling it after setPages also works.
		buildIndicators();
	}

	/** 是否显示指示点 */
	public void setIndicatorVisible(boolean visible) {
		indicatorContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 开始自动翻页，只有一页时不翻页 */
	public void start() {
		// Removing first keeps repeated start calls from queueing several chains that would page
		// faster than DELAY.
		handler.removeCallbacks(nextPage);
		running = true;
		if (getPageCount() > 1) {
			handler.postDelayed(nextPage, DELAY);
		}
	}

	/** 暂停自动翻页 */
	public void pause() {
		running = false;
		handler.removeCallbacks(nextPage);
	}

	/** 当前显示的数据位置 */
	private int getCurrentPosition() {
		return toDataPosition(viewPager.getCurrentItem());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Automatic paging waits while the user drags, and restarts after.
		if (running) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				// running stays true, so lifting the finger restarts the countdown through start
				// with a full DELAY.
				handler.removeCallbacks(nextPage);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				start();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// running is left as it was, so after reattaching nothing pages until start is called
		// again or the user touches the banner.
		handler.removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}

	private boolean isLooping() {
		// A single item never loops, so it is not copied 500 times.
		return canLoop && data.size() > 1;
	}

	private int getPageCount() {
		// With 4 items and looping this gives 2000 pages; otherwise the data size.
		return isLooping() ? data.size() * LOOP_TIMES : data.size();
	}

	private int toDataPosition(int pagePosition) {
		// An empty list returns 0, since a modulo by zero would throw; otherwise page 2001 with 4
		// items maps to 1.
		return data.isEmpty() ? 0 : pagePosition % data.size();
	}

	private void buildIndicators() {
		indicatorContainer.removeAllViews();
		indicators.clear();
		// No dots are shown for zero or one item.
		if (data.size() <= 1) {
			return;
		}
		// Converts 3 dp to pixels for the gap on each side of a dot.
		int margin = (int) (getResources().getDisplayMetrics().density * 3);
		for (int i = 0; i < data.size(); i++) {
			ImageView indicator = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			params.leftMargin = margin;
			params.rightMargin = margin;
			indicatorContainer.addView(indicator, params);
			indicators.add(indicator);
		}
		selectIndicator(getCurrentPosition());
	}

	private void selectIndicator(int position) {
		// A position outside the dot range leaves every dot unselected.
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).setImageResource(i == position ? indicatorSelectedRes : indicatorNormalRes);
		}
	}

	/**
	 * Builds every page from a new holder, with no view reuse; clicks report the data position
	 * captured when the page was created.
	 */
	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return getPageCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself serves as the key object returned from instantiateItem.
			return view == object;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object instantiateItem(ViewGroup container, int pagePosition) {
			final int position = toDataPosition(pagePosition);
			// The raw holder is treated as holding Object data, so its real item type must match
			// the list passed to setPages.
			BannerViewHolder<Object> holder = holderCreator.createViewHolder();
			View view = holder.createView(container.getContext());
			holder.updateView(container.getContext(), position, data.get(position));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onBannerClick(v, position);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
