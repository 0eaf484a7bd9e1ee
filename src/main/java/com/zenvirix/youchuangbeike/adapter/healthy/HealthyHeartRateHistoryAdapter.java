/*
 * Shows heart rate history records as list rows, each with the heartbeat value and the time it was
 * added. The layout is inflated and its TextViews looked up once per new view. After that they are
 * reached through the view's tag whenever the list hands back a recycled row.
 */
package com.zenvirix.youchuangbeike.adapter.healthy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.healthy.HealthyHeartRateModel;

import java.util.List;

public class HealthyHeartRateHistoryAdapter extends HHBaseAdapter<HealthyHeartRateModel> {

	public HealthyHeartRateHistoryAdapter(Context context, List<HealthyHeartRateModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.healthy_item_healthy_heart_rate_history, null);
			vh = new ViewHolder();
			vh.hrTextView = ViewHelper.findView(convertView, R.id.tv_ihhrh_hr);
			vh.dateTextView = ViewHelper.findView(convertView, R.id.tv_ihhrh_date);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		HealthyHeartRateModel model = getList().get(position);
		// Both fields are set on every bind because a recycled row still holds the text of the
		// record it showed before.
		vh.hrTextView.setText(model.getHeartbeat_num());
		vh.dateTextView.setText(model.getAdd_time());
		return convertView;
	}

	private class ViewHolder {
		TextView hrTextView, dateTextView;
	}
}
