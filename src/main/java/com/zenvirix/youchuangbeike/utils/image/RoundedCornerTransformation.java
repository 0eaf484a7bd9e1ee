/*
 * Glide transformation that repaints a bitmap with rounded corners at the same size, drawing it
 * through a shader into a pooled or new ARGB_8888 bitmap.
 */
package com.zenvirix.youchuangbeike.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片处理成圆角图片
 * 
 */
public class RoundedCornerTransformation extends BitmapTransformation {

	/**
	 * Corner radius in pixels, converted from dp with the system display density: 4 dp at density
	 * 3 gives 12 px.
	 */
	private final float radius;

	public RoundedCornerTransformation(Context context) {
		this(context, 4);
	}

	public RoundedCornerTransformation(Context context, int radius) {
		super(context);
		this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return roundCorners(pool, toTransform);
	}

	private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
		if (source == null) {
			return null;
		}

		Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
		// Pixels outside the rounded rectangle are not painted by the shader.
		canvas.drawRoundRect(rectF, radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		// The rounded radius is part of the cache key, so loads with different radii are cached
		// apart; 12 px gives the class name followed by 12.
		return getClass().getName() + Math.round(radius);
	}
}
