/*
 * Draws a centred row of circleCount dots, filling the one at selectPosition with the main color
 * and the rest with the normal color. Radius and gap are fixed at 3 and 8 dp when the view is
 * built.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.albetia.hhbaseutils.R;

/**
 * 一排小圆点，标出当前选中的是第几个(例如ViewPager的页码)
 */
public class HHSelectCircleView extends View {
	private int circleCount = 0;
	private int selectPosition = 0;
	private float radius;
	private float space;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int normalColor;
	private int selectColor;

	public HHSelectCircleView(Context context) {
		this(context, null);
	}

	public HHSelectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		space = 8 * density;
		normalColor = ContextCompat.getColor(context, R.color.hh_select_circle_normal);
		selectColor = ContextCompat.getColor(context, R.color.main_color);
	}

	/** 设置圆点的个数 */
	public void setCircleCount(int circleCount) {
		// The count changes the measured width, so a new layout is requested, not just a redraw.
		this.circleCount = circleCount;
		requestLayout();
		invalidate();
	}

	/** 设置选中的位置 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		// Position does not change the size, so only a redraw is needed.
		invalidate();
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 2 with 4 dots: 4 × 12 + 3 × 16 = 96 px plus padding. Zero dots give a width
		// of only the padding, and resolveSize keeps the result within the parent's spec.
		int width = (int) (circleCount * radius * 2 + Math.max(0, circleCount - 1) * space) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = circleCount * radius * 2 + Math.max(0, circleCount - 1) * space;
		// x starts at the first dot's centre, with the row centred in the full width.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < circleCount; i++) {
			// A selectPosition outside 0 to circleCount-1 leaves every dot in the normal color.
			paint.setColor(i == selectPosition ? selectColor : normalColor);
			canvas.drawCircle(x, y, radius, paint);
			x += radius * 2 + space;
		}
	}
}
