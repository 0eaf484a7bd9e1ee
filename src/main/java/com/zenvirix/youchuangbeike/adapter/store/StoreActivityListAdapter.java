/*
 * Binds activity records to list rows that show a title, a time, a formatted reward name and a
 * tappable sign-record label. Rows are recycled through a ViewHolder kept in each row's tag. Each
 * bind attaches a fresh click listener carrying the row position, so taps on the sign-record label
 * are forwarded to the AdapterViewClickListener given to the constructor.
 */
package com.zenvirix.youchuangbeike.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.store.StoreActivityListModel;

import java.util.List;

public class StoreActivityListAdapter extends HHBaseAdapter<StoreActivityListModel> {

    /**
     * Receives sign-record taps. It may be null, and then MyClickListener ignores the tap.
     */
    private AdapterViewClickListener listener;

    public StoreActivityListAdapter(Context context, List<StoreActivityListModel> list
            , AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a brand-new row inflates the layout and looks up its views. A recycled convertView
        // brings back the holder saved in its tag, so setTag must run before the row is first
        // returned.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_store_reward_record_list, null);
            holder = new ViewHolder();
            holder.titleTextView = ViewHelper.findView(convertView, R.id.tv_isrrl_title);
            holder.dateTextView = ViewHelper.findView(convertView, R.id.tv_isrrl_date);
            holder.signRecordTextView = ViewHelper.findView(convertView, R.id.tv_iswl_sign_record);
            holder.rewardNameTextView = ViewHelper.findView(convertView, R.id.tv_isrrl_reward_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreActivityListModel model = getList().get(position);
        holder.titleTextView.setText(model.getActivity_title());
        holder.dateTextView.setText(model.getActivity_time());

        // rrl_foramt_reward is a format pattern, and the model's reward name is substituted into
        // its placeholder.
        String format = getContext().getString(R.string.rrl_foramt_reward);
        String rewardName = String.format(format, model.getReward_name());
        holder.rewardNameTextView.setText(rewardName);
        // Visibility is reset on every bind because a recycled row could otherwise keep the state
        // of the item it showed before.
        holder.signRecordTextView.setVisibility(View.VISIBLE);
        // The listener captures this bind's position. If a row first shown at position 0 is reused
        // for position 12, its old listener is replaced by one that reports 12.
        holder.signRecordTextView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        TextView titleTextView;
        TextView dateTextView;
        TextView rewardNameTextView;
        TextView signRecordTextView;
    }

    private class MyClickListener implements View.OnClickListener {

        /**
         * The row index captured at bind time, returned to the listener together with the tapped
         * view.
         */
        int position;

        private MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.adapterViewClick(position, view);
            }
        }
    }
}
