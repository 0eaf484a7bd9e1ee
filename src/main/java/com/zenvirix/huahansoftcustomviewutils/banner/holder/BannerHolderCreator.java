/*
 * Declares the factory BannerView calls for a fresh holder per page.
 */
package com.zenvirix.huahansoftcustomviewutils.banner.holder;

/**
 * 为banner的每一页创建一个新的{@link BannerViewHolder}
 */
public interface BannerHolderCreator {

	BannerViewHolder createViewHolder();
}
