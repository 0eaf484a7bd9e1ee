/*
 * Renders the user's stores as name chips whose colours mark the chosen entry. A delete icon
 * appears only in manager mode and only for entries flagged as boss. The manager flag is set from
 * outside through setIsManager and read during each getView, so it affects only rows bound after
 * it is set.
 */
package com.zenvirix.youchuangbeike.adapter.store;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.store.StoreUserStoreModel;

import java.util.List;

public class StoreUserStoreAdapter extends HHBaseAdapter<StoreUserStoreModel> {

    public StoreUserStoreAdapter(Context context, List<StoreUserStoreModel> list) {
        super(context, list);
    }

    /**
     * Defaults to false, which hides every delete icon until setIsManager(true) is called. Setting
     * it does not redraw rows already on screen.
     */
    private boolean isManager;

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_store_user_store, null);
            holder = new ViewHolder();
            holder.nameTextView = ViewHelper.findView(convertView, R.id.tv_isus_name);
            holder.transparentView = ViewHelper.findView(convertView, R.id.v_isus_name_transparent);
            holder.delImageView = ViewHelper.findView(convertView, R.id.iv_isus_name_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreUserStoreModel model = getList().get(position);
        holder.nameTextView.setText(model.getMerchant_name());
        // "1".equals is null-safe, so a null or any other value gets the white-text, translucent
        // style. Both branches set the colour and the background so a recycled chip does not keep
        // the other style.
        if ("1".equals(model.getIsChooseIgnore())) {
            holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
            holder.nameTextView.setBackgroundResource(R.drawable.shape_rectangle_wihte_12);
        } else {
            holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.nameTextView.setBackgroundResource(R.drawable.shape_rectangle_white30_12);
        }
        // Both conditions are required: with isManager true and is_boss "0" the icon is GONE, and
        // it is GONE for every row while isManager is false. The else branch resets recycled rows.
        if (isManager && "1".equals(model.getIs_boss())) {
            holder.delImageView.setVisibility(View.VISIBLE);
        } else {
            holder.delImageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
        View transparentView;
        ImageView delImageView;
    }
}
