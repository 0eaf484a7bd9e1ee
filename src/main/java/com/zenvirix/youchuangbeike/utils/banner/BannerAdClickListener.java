/*
 * Opens a screen for a tapped advertisement banner page, chosen by the ad's numeric type: a web
 * page for types 1 and 2, a goods detail page for type 3, nothing for any other type.
 */
package com.zenvirix.youchuangbeike.utils.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.youchuangbeike.model.BaseAdModel;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsInfoActivity;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;
import com.zenvirix.youchuangbeike.utils.NumberUtils;

import java.util.List;

/**
 * 广告图片点击
 */
public class BannerAdClickListener implements BannerView.OnBannerClickListener {
	private List<BaseAdModel> adList;
	private Context context;

	public BannerAdClickListener(Context context, List<BaseAdModel> adList) {
		this.adList = adList;
		this.context = context;
	}

	@Override
	public void onBannerClick(View view, int position) {
		// The position is used directly as an index, so the list must match the pages the banner
		// shows.
		BaseAdModel adModel = adList.get(position);
		// A missing or non-numeric type parses to 0 and falls to the default branch, so the tap
		// does nothing.
		switch (NumberUtils.parseIntOrDefault(adModel.getAdvert_type(), 0)) {
			case 1:
			case 2:
				String title = adModel.getAdvert_title();
				// The web page title keeps at most 10 characters; a 14-character title keeps
				// characters 0 to 9.
				if (title.length() > 10) {
					title = title.substring(0, 10);
				}
				// Web ads with an empty link open nothing.
				if (!TextUtils.isEmpty(adModel.getLink_url())) {
					Intent intent = new Intent(context, WebViewHelperActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("url", adModel.getLink_url());
					context.startActivity(intent);
				}
				break;
			case 3:
				// 商品
				Intent intent = new Intent(context, ShopsGoodsInfoActivity.class);
				intent.putExtra("goods_id", adModel.getKey_id());
				intent.putExtra("key_id", "0");
				intent.putExtra("order_source", "1");
				context.startActivity(intent);
				break;

			default:
				break;
		}
	}
}
