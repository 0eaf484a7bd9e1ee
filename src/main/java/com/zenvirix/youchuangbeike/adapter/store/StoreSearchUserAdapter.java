/*
 * Lists users found by a search, with each row showing a rounded head image and a nickname. Rows
 * reuse views through a ViewHolder saved in the tag. Each bind sets both the image and the text,
 * so a recycled row shows the current user rather than the previous one.
 */
package com.zenvirix.youchuangbeike.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.store.StoreSearchUserModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

public class StoreSearchUserAdapter extends HHBaseAdapter<StoreSearchUserModel> {

    public StoreSearchUserAdapter(Context context, List<StoreSearchUserModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookups run only when no recycled row is supplied.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.store_item_search_user, null);
            holder.imageView = ViewHelper.findView(convertView, R.id.img_store_search_user_head);
            holder.nickTextView = ViewHelper.findView(convertView, R.id.tv_store_search_user_nick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreSearchUserModel model = getList().get(position);
        // default_head_round is handed to the loader together with the model's head image URL.
        ImageLoader.getInstance().loadRoundImage(getContext(), R.drawable.default_head_round, model.getHead_img()
                , holder.imageView);
        holder.nickTextView.setText(model.getNick_name());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nickTextView;
    }
}
