/*
 * Binds diary entries to rows that show the entry's time, its director's name, its content and a
 * circular head image. Rows are recycled through a ViewHolder stored in the view tag. Every bind
 * writes all four views, so a reused row does not keep text or an image from its previous entry.
 * No click handling is attached.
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
import com.zenvirix.youchuangbeike.model.store.StoreDiaryModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

public class StoreDiaryListAdapter extends HHBaseAdapter<StoreDiaryModel> {

    public StoreDiaryListAdapter(Context context, List<StoreDiaryModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookups happen only for a null convertView. Otherwise the holder
        // saved in the tag is reused.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_store_diary_list, null);
            holder = new ViewHolder();
            holder.dateTextView = ViewHelper.findView(convertView, R.id.tv_isdl_date);
            holder.headImageView = ViewHelper.findView(convertView, R.id.img_isdl_head);
            holder.nameTextView = ViewHelper.findView(convertView, R.id.tv_isdl_name);
            holder.contentTextView = ViewHelper.findView(convertView, R.id.tv_isdl_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreDiaryModel model = getList().get(position);
        holder.dateTextView.setText(model.getAdd_time());
        holder.nameTextView.setText(model.getDirector_name());
        holder.contentTextView.setText(model.getDiary_content());
        // Passes default_head_circle to the loader together with the model's head image URL and
        // the target view.
        ImageLoader.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle
                , model.getHead_img(), holder.headImageView);
        return convertView;
    }

    private class ViewHolder {
        TextView dateTextView;
        ImageView headImageView;
        TextView nameTextView;
        TextView contentTextView;
    }
}
