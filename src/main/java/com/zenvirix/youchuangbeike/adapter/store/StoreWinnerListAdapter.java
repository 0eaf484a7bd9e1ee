/*
 * Lists winners with a rounded head image, a name, a phone number, a formatted date and a
 * sign-record label. The click listener comes from the Context only when that Context implements
 * AdapterViewClickListener. Each bind sets a new MyClickListener on the sign-record label, so a
 * tap reports the row's current position and the tapped view. Rows reuse views through a
 * ViewHolder stored in the tag.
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
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.store.StoreWinnersModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

public class StoreWinnerListAdapter extends HHBaseAdapter<StoreWinnersModel> {

    /**
     * Null when the Context does not implement the interface, and then taps are dropped in
     * onClick.
     */
    private AdapterViewClickListener listener;

    public StoreWinnerListAdapter(Context context, List<StoreWinnersModel> list) {
        super(context, list);
        if (context instanceof AdapterViewClickListener) {
            listener = (AdapterViewClickListener) context;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // All five views are looked up once for each inflated row and cached in the holder.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_store_winner_list, null);
            holder = new ViewHolder();
            holder.headImageView = ViewHelper.findView(convertView, R.id.img_iswl_head);
            holder.nameTextView = ViewHelper.findView(convertView, R.id.tv_iswl_name);
            holder.telTextView = ViewHelper.findView(convertView, R.id.tv_iswl_tel);
            holder.dateTextView = ViewHelper.findView(convertView, R.id.tv_iswl_date);
            holder.signRecordTextView = ViewHelper.findView(convertView, R.id.tv_iswl_sign_record);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreWinnersModel model = getList().get(position);
        holder.nameTextView.setText(model.getName());
        holder.telTextView.setText(model.getTel());
        // default_head_round is passed to the loader as the default drawable, together with the
        // model's head image URL.
        ImageLoader.getInstance().loadRoundImage(getContext(), R.drawable.default_head_round, model.getHead_img(), holder.headImageView);
        // add_time fills the placeholder of the wl_foramt_date pattern.
        String formatD = getContext().getString(R.string.wl_foramt_date);
        String date = String.format(formatD, model.getAdd_time());
        holder.dateTextView.setText(date);
        // Replaced on every bind. A row first bound at position 3 and then reused at position 9
        // reports 9.
        holder.signRecordTextView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class MyClickListener implements View.OnClickListener {

        /**
         * Captured at bind time and passed unchanged to the listener.
         */
        int posi;

        public MyClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.adapterViewClick(posi, view);
            }
        }
    }

    private class ViewHolder {
        ImageView headImageView;
        TextView nameTextView;
        TextView telTextView;
        TextView dateTextView;
        TextView signRecordTextView;
    }
}
