/*
 * Keeps a horizontal row of TextView tabs in step with a ViewPager. setViewPager registers a page
 * listener and builds one tab per adapter page; scroll callbacks store the current position and
 * offset and redraw, and onDraw moves the indicator between that tab and the next. Selection
 * changes recolor the tab texts. notifyDataSetChanged reads pager and its adapter, so it needs
 * setViewPager first and an adapter already set.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标签(文字取自适配器的getPageTitle)，选中页的标签下面画指示条
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private boolean shouldExpand = false;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the full width when tabs are narrower, which the weighted tabs
		// of shouldExpand depend on.
		setFillViewport(true);
		// Without this the scroll view, as a ViewGroup, would skip onDraw and no indicator or
		// underline would appear.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The scroll view's single child holds all the tabs.
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density);
		underlineHeight = (int) (2 * density);
		dividerPadding = (int) (12 * density);
		tabPadding = (int) (24 * density);
		dividerPaint.setStrokeWidth(1 * density);
	}

	/** 绑定ViewPager，按它的页数建标签 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the left of the two pages on screen and offset runs from 0 toward 1
				// as the next page slides in.
				currentPosition = position;
				currentPositionOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				// Only text colors are changed here; the indicator follows onPageScrolled.
				updateTabStyles();
			}
		});
		notifyDataSetChanged();
	}

	/** 重新建标签 */
	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch; null titles become empty text.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			addTab(i, title == null ? "" : title.toString());
		}
		// Syncs the indicator to the pager's current page before any scroll callback arrives.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting the page makes the pager scroll, and its scroll callbacks then move
				// the indicator.
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		// With shouldExpand, tabs share the width equally through zero width and weight 1;
		// otherwise each fits its text plus 24 dp of padding on each side.
		LinearLayout.LayoutParams params = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabsContainer.addView(tab, position, params);
	}

	private void updateTabStyles() {
		int selected = pager == null ? 0 : pager.getCurrentItem();
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View v = tabsContainer.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTextColor(i == selected ? selectedTextColor : textColor);
			}
			// Only the expand case rewrites params; tabs built while expanded keep weight 1 until
			// a rebuild.
			if (shouldExpand) {
				v.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			}
		}
		invalidate();
	}

	/**
	 * 改变一个标签的文字
	 *
	 * @param position 标签的位置
	 * @param text 文字
	 */
	public void setTabText(int position, String text) {
		// getChildAt gives null past the end, which fails the instanceof check, so a bad position
		// does nothing.
		View v = tabsContainer.getChildAt(position);
		if (v instanceof TextView) {
			((TextView) v).setText(text);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		int height = getHeight();
		// 下划线
		rectPaint.setColor(underlineColor);
		// Spans the whole tab row, which can be wider than the visible area when the strip
		// scrolls.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		// 指示条，滑动时在两个标签之间移动
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// The last tab has no next tab, so the indicator stays under it.
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend between the two tabs: with the current tab at 0 to 100, the next at 100
			// to 260 and offset 0.25, left = 25 and right = 140.
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
		// 标签之间的分割线
		dividerPaint.setColor(dividerColor);
		// One divider at each tab's right edge except the last, inset dividerPadding from top and
		// bottom.
		for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	public void setIndicatorColorResource(int resID) {
		indicatorColor = ContextCompat.getColor(getContext(), resID);
		invalidate();
	}

	/**
	 * Takes pixels, not dp.
	 */
	public void setIndicatorHeight(int indicatorLineHeightPx) {
		indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setUnderlineColorResource(int resID) {
		underlineColor = ContextCompat.getColor(getContext(), resID);
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setTextColorResource(int resID) {
		textColor = ContextCompat.getColor(getContext(), resID);
		updateTabStyles();
	}

	public void setSelectedTextColorResource(int resID) {
		selectedTextColor = ContextCompat.getColor(getContext(), resID);
		updateTabStyles();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}
}
