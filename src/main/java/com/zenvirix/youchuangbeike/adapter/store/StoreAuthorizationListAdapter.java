/*
 * Renders authorized members as rows with a circular head image, a memo text and an edit icon. The
 * listener is not passed in but taken from the Context, and only when that Context implements
 * AdapterViewClickListener. Each bind attaches a new MyClickListener, so a tap on the edit icon
 * reports the current row position and the tapped view.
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
import com.zenvirix.youchuangbeike.model.store.StoreAuthorizationListModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

public class StoreAuthorizationListAdapter extends HHBaseAdapter<StoreAuthorizationListModel> {

    /**
     * Stays null when the Context does not implement the interface, and then edit taps do nothing.
     */
    private AdapterViewClickListener listener;

    public StoreAuthorizationListAdapter(Context context, List<StoreAuthorizationListModel> list) {
        super(context, list);
        if (context instanceof AdapterViewClickListener) {
            this.listener = (AdapterViewClickListener) context;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows inflate the layout and cache their views in a ViewHolder kept in the tag.
        // Recycled rows read that holder back instead of searching the hierarchy again.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_store_authorization_list, null);
            holder = new ViewHolder();
            holder.headImageView = ViewHelper.findView(convertView, R.id.img_isal_head);
            holder.nameTextView = ViewHelper.findView(convertView, R.id.tv_isal_name);
            holder.editImageView = ViewHelper.findView(convertView, R.id.img_isal_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreAuthorizationListModel model = getList().get(position);
        // default_head is passed to the loader together with the model's head image URL and the
        // target view.
        ImageLoader.getInstance().loadCircleImage(getContext(), R.drawable.default_head, model.getHead_img(), holder.headImageView);
        // The name view is filled from the memo field.
        holder.nameTextView.setText(model.getMemo());
        // Replaced on every bind, so a recycled row reports its current position and not the one
        // it had earlier.
        holder.editImageView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        ImageView headImageView;
        TextView nameTextView;
        ImageView editImageView;
    }

    private class MyClickListener implements View.OnClickListener {

        /**
         * The row index captured when the row was bound.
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
}
