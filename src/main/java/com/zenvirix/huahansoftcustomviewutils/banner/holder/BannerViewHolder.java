package com.zenvirix.huahansoftcustomviewutils.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * banner一页的View：先创建View，再用这一页的数据填充
 *
 * @param <T> 一页的数据类型
 */
public interface BannerViewHolder<T> {

	/** 创建这一页的View */
	View createView(Context context);

	/**
	 * 用数据填充{@link #createView(Context)}创建的View
	 *
	 * @param position 数据的位置
	 * @param itemData 这一页的数据
	 */
	void updateView(Context context, int position, T itemData);
}
