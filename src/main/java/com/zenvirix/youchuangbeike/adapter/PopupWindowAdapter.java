/*
 * Lists filter conditions by name in a popup. Each row can have a left icon taken from a parallel
 * array of drawable resource ids.
 */
package com.zenvirix.youchuangbeike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.FilterCondition;

import java.util.List;

/**
 * PopupWindow上适配器
 */
public class PopupWindowAdapter extends HHBaseAdapter<FilterCondition> {

    /**
     * Indexed by row position, so when set it needs at least as many entries as the list. It stays
     * null with the two-argument constructor.
     */
    private int[] icons;

    public PopupWindowAdapter(Context context, List<? extends FilterCondition> list) {
        super(context, (List<FilterCondition>) list);
    }

    public PopupWindowAdapter(Context context, List<? extends FilterCondition> list, int[] icons) {
        super(context, (List<FilterCondition>) list);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_popup_window, null);
            holder.textView = (TextView) ViewHelper.findView(convertView, R.id.tv_pop_win);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Without icons, the drawables from the inflated layout are left as they are. With icons,
        // only the left one is set and 0 clears the other three sides.
        if (icons != null) {
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        }
        holder.textView.setText(getList().get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
