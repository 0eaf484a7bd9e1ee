/*
 * Draws a full grey ring, then a coloured arc over it that starts at the top and runs clockwise in
 * proportion to progress. Both paints share one stroke width, and setProgress triggers a redraw.
 */
package com.zenvirix.youchuangbeike.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zenvirix.youchuangbeike.R;

/**
 * @des 圆环进度条：灰色的圆环上按进度（0到100）画出主色的圆弧
 */
public class CircleProgressBar extends View {
	/** 进度，0到100 */
	private int progress;
	private Paint backPaint;
	private Paint progressPaint;
	private RectF oval = new RectF();

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stroke is 3dp, converted to pixels with the screen density.
		float stroke = 3 * context.getResources().getDisplayMetrics().density;
		backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backPaint.setStyle(Paint.Style.STROKE);
		backPaint.setStrokeWidth(stroke);
		backPaint.setColor(ContextCompat.getColor(context, R.color.healthy_progress_back));
		// Copying backPaint keeps the style, width and antialiasing the same, so only the colour
		// differs.
		progressPaint = new Paint(backPaint);
		progressPaint.setColor(ContextCompat.getColor(context, R.color.main_base_color));
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，100为一整圈
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting the oval by half the stroke keeps the whole ring inside the view bounds.
		float half = backPaint.getStrokeWidth() / 2;
		oval.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawArc(oval, 0, 360, false, backPaint);
		// The arc starts at -90 degrees, the top. For example, progress 25 sweeps 90 degrees,
		// ending at the three o'clock position.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
	}
}
