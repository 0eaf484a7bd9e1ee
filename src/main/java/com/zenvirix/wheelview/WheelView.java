/*
 * Draws the adapter's strings as a five-row wheel, with the selected item in bold between two
 * lines in the middle and followed by the label. Dragging builds up an offset, and each time it
 * passes half a row the selection moves by one item and the offset is pulled back by a row, so the
 * text follows the finger; releasing snaps the offset to zero. Every real change of the selection,
 * by touch or by code, is passed to the registered listeners.
 */
package com.zenvirix.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动选择适配器中的一项，选中项显示在中间，后面跟着标签(比如"年")
 */
public class WheelView extends View {

	/** 显示的行数 */
	private static final int VISIBLE_ITEMS = 5;

	/** 在测量的宽度上增加的宽度(px) */
	public int offsetWidth = 0;

	private WheelAdapter adapter;
	private String label;
	/**
	 * Index into the adapter, kept within its range by setCurrentItem.
	 */
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int itemHeight;
	/** 拖动中还没有换行的距离 */
	private float dragOffset = 0;
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setTextSize(textSize);
		selectedPaint.setColor(Color.BLACK);
		selectedPaint.setFakeBoldText(true);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		// A row is 2.2 text sizes high: 16sp at density 2 is 32 px, giving a 70 px row.
		itemHeight = (int) (textSize * 2.2f);
	}

	/** 设置适配器，选中项超出新的数量时选中最后一项 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter.getItemsCount();
		// The new adapter is already in place, so the clamp uses its count; an empty adapter gives
		// -1, which setCurrentItem rejects, leaving the index as it was.
		if (currentItem >= count) {
			setCurrentItem(count - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** 选中项后面的标签 */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/** 选中的索引 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中一项，超出范围时不改变，改变时通知监听
	 */
	public void setCurrentItem(int index) {
		// Setting the current index again does nothing, so listeners only hear real changes.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	/** 添加选中项改变的监听 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At least two characters are reserved. With a 20 px digit, 4-character values and a
		// one-character label (plus one for the space), the width is (4 + 2) × 1.5 × 20 = 180 px,
		// plus offsetWidth and padding.
		int maxLength = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 2);
		int labelLength = label == null ? 0 : label.length() + 1;
		int width = (int) (selectedPaint.measureText("0") * (maxLength + labelLength) * 1.5f) + offsetWidth
				+ getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		float top = centerY - itemHeight / 2f;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
		// Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
		// vertically on centerY.
		float baseline = centerY - (itemPaint.descent() + itemPaint.ascent()) / 2f;
		// With five visible rows, i runs from -3 to 3; the extra row at each end is drawn so that
		// a row sliding in during a drag is already painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = adapter.getItem(currentItem + i);
			// The adapter returns null past either end, and those rows stay blank.
			if (text == null) {
				continue;
			}
			float y = baseline + i * itemHeight + dragOffset;
			if (i == 0) {
				canvas.drawText(label == null ? text : text + label, centerX, y, selectedPaint);
			} else {
				canvas.drawText(text, centerX, y, itemPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking the drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down by one row shows the previous item, dragging up the next one.
			while (dragOffset > itemHeight / 2f && currentItem > 0) {
				dragOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (dragOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				dragOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
