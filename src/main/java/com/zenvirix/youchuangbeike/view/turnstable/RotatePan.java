/*
 * Draws one circle divided into equal sectors, one per name, with each name written along an arc
 * inside its sector. It has no rotation logic of its own. getCount and this drawing layout give
 * LuckPanLayout what it needs to work out stop angles.
 */
package com.zenvirix.youchuangbeike.view.turnstable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 幸运转盘的盘面：按奖项个数等分成扇形，第0个奖项从正上方开始，顺时针排列。
 * 转动由{@link LuckPanLayout}设置旋转角度完成
 */
public class RotatePan extends View {

	/** 扇形的底色，相邻奖项交替使用前两种；奖项为单数时最后一个用第三种，免得和第0个同色相邻 */
	private static final int[] SECTOR_COLORS = {Color.parseColor("#FFD54F"), Color.parseColor("#FF8A65"),
			Color.parseColor("#FFF176")};

	private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF panRect = new RectF();
	/**
	 * Starts empty, so getCount and onDraw work before setStr is called.
	 */
	private String[] names = new String[0];

	public RotatePan(Context context) {
		this(context, null);
	}

	public RotatePan(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.parseColor("#B71C1C"));
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * 设置各奖项的名称，顺序即盘面上的顺序
	 */
	public void setStr(String[] names) {
		// A null array becomes empty, so onDraw draws nothing and getCount returns 0.
		this.names = names == null ? new String[0] : names;
		// Rotation is reset so sector 0 is back at the top before the next spin.
		setRotation(0);
		invalidate();
	}

	/**
	 * 奖项个数
	 */
	public int getCount() {
		return names.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = names.length;
		if (count == 0) {
			return;
		}
		// The pan is the largest circle that fits, centred in the view.
		float size = Math.min(getWidth(), getHeight());
		float radius = size / 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		panRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		float sweep = 360f / count;
		// 第0个扇形从正上方(-90度)开始
		float start = -90;
		for (int i = 0; i < count; i++) {
			// For example, 5 names get colours 0,1,0,1,2 and 4 names get 0,1,0,1, while a single
			// name uses colour 0.
			sectorPaint.setColor(SECTOR_COLORS[count % 2 == 1 && count > 1 && i == count - 1 ? 2 : i % 2]);
			canvas.drawArc(panRect, start, sweep, true, sectorPaint);
			// 奖项名称沿扇形外弧书写
			Path path = new Path();
			// Text runs along a circle at 80% of the radius, inside the sector's outer edge.
			RectF textRect = new RectF(cx - radius * 0.8f, cy - radius * 0.8f, cx + radius * 0.8f, cy + radius * 0.8f);
			path.addArc(textRect, start, sweep);
			float textWidth = textPaint.measureText(names[i]);
			float arcLength = (float) (Math.PI * radius * 0.8f * sweep / 180);
			// The offset centres the text on its arc. With radius 100 and 6 names the arc is about
			// 83.8 long, so a name 40 wide starts about 21.9 along it.
			canvas.drawTextOnPath(names[i], path, (arcLength - textWidth) / 2, 0, textPaint);
			start += sweep;
		}
	}
}
