/*
 * Shows recommended goods as square cards. Each card's side is half of the screen width left after
 * 30 dp, and the card shows a thumbnail, a badge shown or hidden by the special flag, the buyer
 * count, the name and the member price. Number and price text come from string resource patterns.
 */
package com.zenvirix.youchuangbeike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.MainPageInfoGoodsModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

/**
 * 首页商品展示
 */

public class MainPageRecommendAdapter extends HHBaseAdapter<MainPageInfoGoodsModel> {
    /**
     * 首页listview的适配器
     */
    public MainPageRecommendAdapter(Context context, List<MainPageInfoGoodsModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_main_page_recommend_goods, null);
            holder.frameLayout = (FrameLayout) ViewHelper.findView(convertView, R.id.fl_imprg);
            holder.goodsImgImageView = (ImageView) ViewHelper.findView(convertView, R.id.iv_imprg_img);
            holder.specialTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_imprg_is_special);
            holder.saleNumTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_imprg_sale_num);
            holder.nameTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_imprg_goods_name);
            holder.priceTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_imprg_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MainPageInfoGoodsModel model = getList().get(position);
        // Worked example: on a 1080 px screen where dip2px turns 30 dp into 90 px, (1080 - 90) / 2
        // = 495 px per side.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30.0F)) / 2;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                width, width);
        // Each layout params class matches its view's parent type: LinearLayout for the frame and
        // FrameLayout for the image. Changing the layout's nesting means changing these classes
        // too.
        holder.frameLayout.setLayoutParams(itemParams);

        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                width, width);
        holder.goodsImgImageView.setLayoutParams(imgParams);

        // Loads the image at the same width × width as the frame and image view.
        ImageLoader.getInstance().loadImageSized(getContext(), R.drawable.default_img, model.getThumb_img(), holder.goodsImgImageView, width, width);
        // A null or any value other than "1" hides the badge. Both branches set visibility because
        // a recycled row keeps its previous state.
        if ("1".equals(model.getIs_special())) {
            holder.specialTextView.setVisibility(View.VISIBLE);
        } else {
            holder.specialTextView.setVisibility(View.GONE);
        }

        // Each resource pattern must contain one placeholder that accepts the value passed to it.
        holder.saleNumTextView.setText(String.format(getContext().getString(R.string.mp_format_buy_num), model.getUser_count()));
        holder.nameTextView.setText(model.getGoods_name());
        holder.priceTextView.setText(String.format(getContext().getString(R.string.goods_price), model.getMember_price()));
        return convertView;
    }

    private class ViewHolder {
        FrameLayout frameLayout;
        ImageView goodsImgImageView;
        TextView specialTextView;
        TextView saleNumTextView;
        TextView nameTextView;
        TextView priceTextView;
    }
}
