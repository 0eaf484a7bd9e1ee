/*
 * Lists shared-health users grouped by type, with a section title above the first row of each run
 * of equal types. Each row also has an action button whose label depends on the type. If the
 * hosting Context implements AdapterViewClickListener, taps on that button reach it with the row
 * position and the tapped view. isShowTitle compares each row only with the one before it, so rows
 * of one type must sit next to each other to get a single title per group.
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
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.healthy.HealthyShareUserModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

public class HealthyShareHealthyAdapter extends HHBaseAdapter<HealthyShareUserModel> {
	/**
	 * Stays null when the Context does not implement the interface, and taps on the action button
	 * are then dropped.
	 */
	private AdapterViewClickListener listener;

	public HealthyShareHealthyAdapter(Context context, List<HealthyShareUserModel> list) {
		super(context, list);
		if (context instanceof AdapterViewClickListener) {
			listener = (AdapterViewClickListener) context;
		}
	}

	/**
	 * Position 0 always gets a title; a later row gets one only when its type differs from the
	 * previous row's, so types 1,1,2 show titles on rows 0 and 2.
	 */
	private boolean isShowTitle(int position) {
		if (position == 0) {
			return true;
		}
		return !getList().get(position - 1).getType().equals(getList().get(position).getType());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.healthy_item_healthy_share, null);
			vh = new ViewHolder();
			vh.titleTextView = ViewHelper.findView(convertView, R.id.tv_ihshare_title);
			vh.headImageView = ViewHelper.findView(convertView, R.id.img_ihshare_head);
			vh.remarkTextView = ViewHelper.findView(convertView, R.id.tv_ishare_remark);
			vh.addTimeTextView = ViewHelper.findView(convertView, R.id.tv_ishare_date);
			vh.dealTextView = ViewHelper.findView(convertView, R.id.tv_ishare_deal);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		HealthyShareUserModel model = getList().get(position);
		// Visibility is set in both branches because a recycled row may carry the title state of
		// another position.
		if (isShowTitle(position)) {
			vh.titleTextView.setVisibility(View.VISIBLE);
		} else {
			vh.titleTextView.setVisibility(View.GONE);
		}
		// Only type "1" gets the my-share title and unfriend label; any other value falls through
		// to the family title and look-details label. The title text is set even when the title is
		// hidden.
		if ("1".equals(model.getType())) {
			vh.titleTextView.setText(R.string.healthy_my_share);
			vh.dealTextView.setText(R.string.healthy_unfriend);
		} else {
			vh.titleTextView.setText(R.string.healthy_my_family);
			vh.dealTextView.setText(R.string.healthy_look_details);
		}
		ImageLoader.getInstance().loadCircleImage(getContext(), R.drawable.default_img_circle, model.getHead_img(),
				vh.headImageView);
		vh.remarkTextView.setText(model.getRemarks());
		vh.addTimeTextView.setText(model.getAdd_time());
		// A new listener is attached on each bind so the captured position matches the row now
		// shown, not the one the recycled view held before.
		vh.dealTextView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView, remarkTextView, addTimeTextView, dealTextView;
		ImageView headImageView;
	}

	private class MyClickListener implements View.OnClickListener {

		int posi;

		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			if (null != listener) {
				listener.adapterViewClick(posi, v);
			}
		}

	}
}
