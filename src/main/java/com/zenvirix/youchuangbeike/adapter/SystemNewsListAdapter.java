/*
 * Binds each system message to a row with a circular type image, title, time and content, plus an
 * unread marker. Rows are recycled through a ViewHolder, so every field and the marker's
 * visibility are set again on each bind.
 */
package com.zenvirix.youchuangbeike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.SystemNewsModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

/**
 * 系统消息列表
 */
public class SystemNewsListAdapter extends HHBaseAdapter<SystemNewsModel> {

    public SystemNewsListAdapter(Context context, List<SystemNewsModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_system_msg, null);
            holder.imageView = (ImageView) ViewHelper.findView(convertView, R.id.img_item_system_news);
            holder.titleTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_item_system_news_title);
            holder.timeTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_item_system_news_time);
            holder.contentTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_item_system_news_content);
            holder.isReadTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_item_system_news_is_read);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemNewsModel model = getList().get(position);
        // Loads the type image as a circle, showing the circle placeholder until it is ready.
        ImageLoader.getInstance().loadCircleImage(getContext(), R.drawable.default_img_circle, model.getType_img(), holder.imageView);
        holder.titleTextView.setText(model.getTitle());
        holder.timeTextView.setText(model.getAdd_time());
        holder.contentTextView.setText(model.getContent());
        // Only "1" hides the unread marker. Any other value, including null, shows it. Both
        // branches are needed because recycled rows keep their old visibility.
        if ("1".equals(model.getIs_read())) {
            holder.isReadTextView.setVisibility(View.GONE);
        } else {
            holder.isReadTextView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView timeTextView;
        TextView contentTextView;
        TextView isReadTextView;
    }
}
