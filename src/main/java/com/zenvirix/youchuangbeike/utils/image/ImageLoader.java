/*
 * Wraps Glide for the app's image loading behind a lazily created shared instance. Each load
 * method runs only on the main thread, does nothing elsewhere, sets a placeholder and error image,
 * and catches any exception thrown while building the request. Shaped loads center-crop first and
 * then apply RoundedCornerTransformation or CircleCropTransformation; openImageBrowser hands an
 * image list to the image browser screen through intent extras.
 */
package com.zenvirix.youchuangbeike.utils.image;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.util.Util;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.ImageBrowerActivity;

import java.util.ArrayList;

public class ImageLoader {
    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static ImageLoader instance;

    /**
     * 类的实例
     *
     * @return 类的实例
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 暂停所有请求
     */
    public void pauseRequests(Context context) {
        if (Util.isOnBackgroundThread()) {
			Glide.with(context).pauseRequests();
        }
    }

    /**
     * 加载库图片
     *
     * @param context
     * @param defaultRes 默认图片
     * @param url        图片链接
     * @param imageView  图片空间
     */
    public void loadImage(Context context, int defaultRes, String url, ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                // A defaultRes of zero or less falls back to default_img for both placeholder and
                // error; asBitmap decodes a still bitmap, so animated images show one frame.
                Glide.with(context).load(url).asBitmap().placeholder(defaultRes > 0 ? defaultRes : R.drawable
                        .default_img).error(defaultRes > 0 ? defaultRes : R.drawable.default_img).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载库图片,指定宽度高度
     *
     * @param context
     * @param defaultRes 默认图片
     * @param url        图片链接
     * @param imageView  图片空间
     * @param width      宽度
     * @param height     高度
     */
    public void loadImageSized(Context context, int defaultRes, String url, ImageView imageView, int width, int height) {
        try {
            if (Util.isOnMainThread()) {
                // override asks Glide to decode at width by height pixels instead of the view's
                // size.
                Glide.with(context).load(url).asBitmap().placeholder(defaultRes > 0 ? defaultRes : R.drawable
                        .default_img).override(width, height).error(defaultRes > 0 ? defaultRes : R.drawable
                        .default_img).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行圆角矩形加载
     *
     * @param context
     * @param defaultRes
     * @param url
     * @param imageView
     */
    public void loadRoundImage(Context context, int defaultRes, String url, ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                // CenterCrop runs before rounding so the corners are cut on the cropped image; the
                // RoundedCornerTransformation built without a radius uses 4 dp.
                Glide.with(context).load(url).asBitmap().placeholder(defaultRes > 0 ? defaultRes : R.drawable
                        .default_img).error(defaultRes > 0 ? defaultRes : R.drawable.default_img).transform(new
                        CenterCrop(context), new RoundedCornerTransformation(context)).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行圆形加载
     *
     * @param context
     * @param defaultRes
     * @param url
     * @param imageView
     */
    public void loadCircleImage(Context context, int defaultRes, String url, ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                // CenterCrop first fills the view's size, then the circle is cut from that result.
                Glide.with(context).load(url).asBitmap().placeholder(defaultRes > 0 ? defaultRes : R.drawable
                        .default_img).error(defaultRes > 0 ? defaultRes : R.drawable.default_img).transform(new
                        CenterCrop(context), new CircleCropTransformation(context)).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据设置的样式加载
     */
    public enum ImageShape {
        /** 原始样式 */
        RECTANGLE,
        /** 圆角 */
        ROUND,
        /** 圆形 */
        CIRCLE
    }

    /**
     * 执行圆角矩形加载
     *
     * @param context
     * @param options
     * @param radius  圆角大小
     */
    public void loadWithOptions(Context context, ImageOptions options, int radius) {
        try {
            if (Util.isOnMainThread()) {
                // A zero placeholderRes is replaced with default_img_round on the passed options
                // object itself, so the caller sees the change.
                options.placeholderRes = options.placeholderRes == 0 ? R.drawable.default_img_round :
                        options.placeholderRes;
                // Size is forced only when both width and height are set; a single zero dimension
                // loads at the view's size.
                if (0 != options.width && 0 != options.height) {
                    Glide.with(context).load(options.url).placeholder(options.placeholderRes).error(options
                            .placeholderRes).transform(new CenterCrop(context), new RoundedCornerTransformation
                            (context, radius)).crossFade().override(options.width, options.height)
                            .into(options.imageView);
                } else {
                    // Unlike the other loaders this keeps Glide's default drawable loading and
                    // fades the image in.
                    Glide.with(context).load(options.url).placeholder(options.placeholderRes).error(options
                            .placeholderRes).transform(new CenterCrop(context), new RoundedCornerTransformation
                            (context, radius)).crossFade().into(options.imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param hhSmallBigImageImps
     * @param position            默认进入图片第几张
     */
    public void openImageBrowser(Context context, ArrayList<? extends HHSmallBigImageImp> hhSmallBigImageImps, int
            position) {
        Intent intent = new Intent(context, ImageBrowerActivity.class);
        // The browser receives the default image, the list, the starting position and the list's
        // length.
        intent.putExtra("flag_default_image_id", R.drawable.default_img);
        intent.putExtra("flag_image_list", hhSmallBigImageImps);
        intent.putExtra("flag_image_position", position);
        intent.putExtra("flag_image_length", hhSmallBigImageImps.size());
        context.startActivity(intent);
    }
}
