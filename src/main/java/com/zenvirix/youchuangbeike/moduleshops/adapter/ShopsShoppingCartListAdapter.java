/*
 * Binds shopping-cart goods rows in one of two modes fixed at construction. Normal rows have a
 * selection toggle, a price and a quantity stepper. Invalid rows are greyed out, marked as not
 * buyable and offer no controls. Taps are not handled here: they are forwarded with the row
 * position to listeners the caller registers afterwards, a check listener for the toggle and a
 * click listener for the minus and plus buttons. Until a listener is set, its taps do nothing.
 */
package com.zenvirix.youchuangbeike.moduleshops.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.moduleshops.imp.OnCheckedChangeListener;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsShoppingCartGoodsListModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

public class ShopsShoppingCartListAdapter extends HHBaseAdapter<ShopsShoppingCartGoodsListModel> {

    /**
     * The flag applies to every row of this adapter, so valid and invalid goods each need their
     * own adapter instance.
     */
    private boolean invalid = false;
    private AdapterViewClickListener adapterListener;

    private OnCheckedChangeListener changeListener;

    public ShopsShoppingCartListAdapter(Context context, List<ShopsShoppingCartGoodsListModel> list) {
        super(context, list);
    }

    /**
     * Passing true selects the greyed invalid-goods presentation for all rows.
     */
    public ShopsShoppingCartListAdapter(Context context, List<ShopsShoppingCartGoodsListModel> list, boolean invalid) {
        super(context, list);
        this.invalid = invalid;
    }

    public void setOnAdapterClickListener(AdapterViewClickListener listener) {
        this.adapterListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.shops_item_shop_cart_list, null);
            holder = new ViewHolder();
            holder.checkTextView = ViewHelper.findView(convertView, R.id.tv_shop_cart_list_select);
            holder.invalidTextView = ViewHelper.findView(convertView, R.id.tv_shop_cart_list_invalid);
            holder.goodsImgImageView = ViewHelper.findView(convertView, R.id.iv_shop_cart_list_goods_img);
            holder.goodsNameTextView = ViewHelper.findView(convertView, R.id.tv_shop_cart_list_goods_name);
            holder.goodsPriceTextView = ViewHelper.findView(convertView, R.id.tv_shop_cart_list_goods_price);
            holder.countLinearLayout = ViewHelper.findView(convertView, R.id.ll_shop_cart_list_count);
            holder.cutTextView = ViewHelper.findView(convertView, R.id.tv_shop_cart_list_cut);
            holder.countTextView = ViewHelper.findView(convertView, R.id.tv_shop_cart_list_count);
            holder.addTextView = ViewHelper.findView(convertView, R.id.tv_shop_cart_list_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopsShoppingCartGoodsListModel model = getList().get(position);
        ImageLoader.getInstance()
                .loadImage(getContext(), R.drawable.default_img, model.getGoods_photo(), holder.goodsImgImageView);
        holder.goodsNameTextView.setText(model.getGoods_name());
        // The invalid branch hides the toggle and the quantity controls and replaces the price
        // with the can-not-buy text, so no click listeners are attached in this mode.
        if (this.invalid) {
            holder.goodsNameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            holder.checkTextView.setVisibility(View.GONE);
            holder.invalidTextView.setVisibility(View.VISIBLE);
            holder.goodsPriceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            holder.goodsPriceTextView.setText(getContext().getString(R.string.goods_can_not_buy));
            holder.countLinearLayout.setVisibility(View.GONE);
        } else {
            holder.goodsNameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
            holder.goodsPriceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.goods_red));
            holder.goodsPriceTextView
                    .setText(String.format(getContext().getString(R.string.order_actual_price), model.getGoods_price()));
            holder.countTextView.setText(model.getBuy_num());
            holder.invalidTextView.setVisibility(View.GONE);
            holder.checkTextView.setVisibility(View.VISIBLE);
            // Only the exact string "1" counts as selected. Any other value, including null, shows
            // the unchecked drawable.
            if ("1".equals(model.getIs_check())) {
                holder.checkTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_yes, 0, 0, 0);
            } else {
                holder.checkTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_no, 0, 0, 0);
            }
            // New listeners are created on every bind so each one captures the position this
            // recycled view currently shows. The minus and plus buttons share one listener type,
            // and the receiver tells them apart by the view passed in.
            holder.checkTextView.setOnClickListener(new CheckListener(position));
            holder.cutTextView.setOnClickListener(new OnAdapterViewClickListener(position));
            holder.addTextView.setOnClickListener(new OnAdapterViewClickListener(position));
        }
        return convertView;
    }

    private class CheckListener implements View.OnClickListener {
        /**
         * Row index captured at bind time, used to read that row's current check flag when the
         * toggle is tapped.
         */
        int posi;

        public CheckListener(int position) {
            this.posi = position;
        }

        @Override
        public void onClick(View view) {
            if (null != changeListener) {
                // Reports the position and the flag as it was before the tap. Nothing here changes
                // the flag or the drawable, so the new state appears only after the listener
                // updates the data and the list is redrawn.
                changeListener.CheckedChangeListener(posi,getList().get(posi).getIs_check());
            }
        }
    }

    /**
     * adapter中的内部类点击事件
     */
    private class OnAdapterViewClickListener implements View.OnClickListener {
        int position;

        private OnAdapterViewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Forwards the tapped view along with the position, so one callback can serve both the
            // minus and the plus button.
            if (adapterListener != null) {
                adapterListener.adapterViewClick(position, v);
            }
        }
    }

    private class ViewHolder {
        TextView checkTextView;
        TextView invalidTextView;
        ImageView goodsImgImageView;
        TextView goodsNameTextView;
        TextView goodsPriceTextView;
        LinearLayout countLinearLayout;
        TextView cutTextView;
        TextView countTextView;
        TextView addTextView;
    }
}
