/*
 * Renders a logistics tracking timeline in which each record shows its reported position and time
 * beside a marker column. The first row gets its own marker drawable and offsets its left column
 * rather than its marker. Later rows do the opposite, so the markers line up along the column. All
 * layout params are rebuilt on each bind.
 */
package com.zenvirix.youchuangbeike.moduleshops.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsLogisticsListModel;

import java.util.List;

public class ShopsLogisticsListAdapter extends HHBaseAdapter<ShopsLogisticsListModel> {

    public ShopsLogisticsListAdapter(Context context, List<ShopsLogisticsListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.shops_item_logistics_list, null);
            holder.frameLayout = ViewHelper.findView(convertView, R.id.fl_logistics_list_left);
            holder.positionImageView = ViewHelper.findView(convertView, R.id.iv_logistics_list_position);
            holder.positionTextView = ViewHelper.findView(convertView, R.id.tv_logistics_list_position);
            holder.timeTextView = ViewHelper.findView(convertView, R.id.tv_logistics_list_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopsLogisticsListModel model = getList().get(position);

        // The left column is 30 dp wide and fills the row height. A fresh params object per bind
        // avoids sharing one instance between rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(),30),
                LinearLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Both branches set both margins and the drawable because rows are recycled. For example,
        // a view last used for row 0 and now bound to row 3 must lose its 15 dp column margin and
        // gain the 15 dp marker margin.
        if (0 == position) {
            params.topMargin = DensityUtils.dip2px(getContext(),15);
            imgParams.topMargin = DensityUtils.dip2px(getContext(),0);
            holder.positionImageView.setImageResource(R.drawable.logistics_current_position);
        } else {
            params.topMargin = DensityUtils.dip2px(getContext(),0);
            imgParams.topMargin = DensityUtils.dip2px(getContext(),15);
            holder.positionImageView.setImageResource(R.drawable.logistics_position);
        }
        // Centres the marker horizontally inside the 30 dp column.
        imgParams.gravity = Gravity.CENTER_HORIZONTAL;
        holder.frameLayout.setLayoutParams(params);

        holder.positionImageView.setLayoutParams(imgParams);

        holder.positionTextView.setText(model.getPresent_position());
        holder.timeTextView.setText(model.getAdd_time());

        return convertView;
    }

    private class ViewHolder {
        FrameLayout frameLayout;

        ImageView positionImageView;

        TextView positionTextView;

        TextView timeTextView;
    }
}
