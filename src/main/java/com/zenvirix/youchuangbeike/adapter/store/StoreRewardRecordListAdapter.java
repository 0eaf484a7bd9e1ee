/*
 * Shows reward records as rows with an activity title, a start-to-end time line and a formatted
 * reward name. Rows reuse views through a ViewHolder stored in the tag. On each bind, both text
 * lines are built from string-resource patterns filled with model fields.
 */
package com.zenvirix.youchuangbeike.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.store.StoreRewardRecordModel;

import java.util.List;

public class StoreRewardRecordListAdapter extends HHBaseAdapter<StoreRewardRecordModel> {

    public StoreRewardRecordListAdapter(Context context, List<StoreRewardRecordModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // View lookups happen only once for each inflated row.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_store_reward_record_list, null);
            holder = new ViewHolder();
            holder.titleTextView = ViewHelper.findView(convertView, R.id.tv_isrrl_title);
            holder.dateTextView = ViewHelper.findView(convertView, R.id.tv_isrrl_date);
            holder.rewardNameTextView = ViewHelper.findView(convertView, R.id.tv_isrrl_reward_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreRewardRecordModel model = getList().get(position);
        holder.titleTextView.setText(model.getActivity_title());
        // Start time and end time are passed in that order. They fill the first and second
        // placeholders of rrl_format_start_end_time unless the pattern numbers its arguments
        // explicitly.
        String format = getContext().getString(R.string.rrl_format_start_end_time);
        String date = String.format(format, model.getStart_time(), model.getEnd_time());
        holder.dateTextView.setText(date);

        // The same local variable is reused for the reward pattern, and the reward name fills its
        // placeholder.
        format = getContext().getString(R.string.rrl_foramt_reward);
        String rewardName = String.format(format, model.getReward_name());
        holder.rewardNameTextView.setText(rewardName);
        return convertView;
    }

    private class ViewHolder {
        TextView titleTextView;
        TextView dateTextView;
        TextView rewardNameTextView;
    }
}
