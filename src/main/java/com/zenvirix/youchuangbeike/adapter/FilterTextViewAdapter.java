/*
 * Shows filter conditions by name. A row is highlighted in the main color when its isChoose value
 * is "1". A click is reported to an optional listener together with the item's position, id and
 * name, plus this adapter. Rows are recycled through a ViewHolder, so color, text and click
 * handler are all set again on each bind.
 */
package com.zenvirix.youchuangbeike.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.FilterCondition;
import com.zenvirix.youchuangbeike.imp.OnItemChooseCilckListener;

import java.util.List;

/**
 * 筛选的适配器
 */
public class FilterTextViewAdapter extends HHBaseAdapter<FilterCondition> {

    private boolean isNeedArrow = false;
    private OnItemChooseCilckListener listener;
    /**
     * Holds this so the anonymous click handler can pass the adapter; inside that handler, this
     * would refer to the OnClickListener.
     */
    private FilterTextViewAdapter adapter;

    public FilterTextViewAdapter(Context context, List<? extends FilterCondition> list, boolean isNeedArrow, OnItemChooseCilckListener listener) {
        // The unchecked cast lets a list of any FilterCondition subtype back the adapter.
        super(context, (List<FilterCondition>) list);
        this.isNeedArrow = isNeedArrow;
        this.listener = listener;
        adapter = this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_filter_textview, null);
            holder.textView = (TextView) ViewHelper.findView(convertView, R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TextView textview = holder.textView;

        // With no arrow wanted, clears every compound drawable the inflated layout defines. When
        // an arrow is wanted, nothing is changed, so the layout's own drawables stay.
        if (!isNeedArrow) {
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Putting the constant first means a null isChoose gives black text instead of an
        // exception.
        if ("1".equals(getList().get(position).isChoose())) {
            textview.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
        } else {
            textview.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
        }
        textview.setText(getList().get(position).getName());

        // A new handler is set on each bind, capturing the current position, so a recycled row
        // reports the item it shows now and not an earlier one.
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, clicks are ignored.
                if (listener != null) {
                    listener.OnItemCilckListener(position, getList().get(position).getId(), getList().get(position).getName(), adapter);
                }
            }
        });
        return convertView;

    }

    private class ViewHolder {
        TextView textView;
    }
}
