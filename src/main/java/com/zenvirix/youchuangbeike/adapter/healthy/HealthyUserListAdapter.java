/*
 * Shows users as rows holding a circular head image and a nickname. The row layout is inflated and
 * its two views cached in a ViewHolder tag only for new rows; recycled rows reuse the tag. Every
 * bind sets both the name and the image, so nothing from an earlier position is left behind.
 */
package com.zenvirix.youchuangbeike.adapter.healthy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.healthy.HealthyUserModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

public class HealthyUserListAdapter extends HHBaseAdapter<HealthyUserModel> {

	public HealthyUserListAdapter(Context context, List<HealthyUserModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.healthy_item_healthy_user_list, null);
			vh = new ViewHolder();
			vh.headImageView = ViewHelper.findView(convertView, R.id.img_ihul_head);
			vh.nameTextView = ViewHelper.findView(convertView, R.id.tv_ihul_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		HealthyUserModel model = getList().get(position);
		vh.nameTextView.setText(model.getNick_name());
		// The loader receives the default_head_circle drawable, the model's head image URL and the
		// target view, and is reached through its getInstance() singleton on each bind.
		ImageLoader.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHead_img(),
				vh.headImageView);
		return convertView;
	}

	private class ViewHolder {
		ImageView headImageView;
		TextView nameTextView;
	}
}
