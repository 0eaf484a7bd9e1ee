/*
 * Binds a list of blood pressure records to list rows, showing each reading as max/min next to the
 * time it was added. A row layout is inflated only when the list offers no recycled view. Its two
 * TextViews are cached in a ViewHolder stored as the view's tag, so later binds skip the lookups
 * and only reset the text.
 */
package com.zenvirix.youchuangbeike.adapter.healthy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.healthy.HealthyBloodPressureModel;

import java.util.List;

public class HealthyBloodPressureHistoryAdapter extends HHBaseAdapter<HealthyBloodPressureModel> {

	public HealthyBloodPressureHistoryAdapter(Context context, List<HealthyBloodPressureModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.healthy_item_healthy_blood_pressure_history, null);
			vh = new ViewHolder();
			vh.bpTextView = ViewHelper.findView(convertView, R.id.tv_ihbph_bp);
			vh.dateTextView = ViewHelper.findView(convertView, R.id.tv_ihbph_date);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		HealthyBloodPressureModel model = getList().get(position);
		// Built by string concatenation, so a record with max 120 and min 80 shows as "120/80";
		// whatever the two getters return is printed unchanged.
		vh.bpTextView.setText(model.getMax_blood_pressure() + "/" + model.getMin_blood_pressure());
		vh.dateTextView.setText(model.getAdd_time());
		return convertView;
	}

	private class ViewHolder {
		TextView bpTextView, dateTextView;
	}
}
