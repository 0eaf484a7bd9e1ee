/*
 * Fills a list view with blood-oxygen history rows. For each HealthyBloodOxygenModel in the base
 * class's list, it inflates or reuses an item view and shows the reading and its add time.
 */
package com.zenvirix.youchuangbeike.model.healthy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;

import java.util.List;

/**
 * 血氧历史记录适配器
 */
public class HealthyBloodOxygenHistoryAdapter extends HHBaseAdapter<HealthyBloodOxygenModel> {

	/**
	 * 创建一个新的实例 HealthyBloodOxygenHistoryAdapter.
	 * 
	 * @param context
	 * @param list
	 */
	public HealthyBloodOxygenHistoryAdapter(Context context, List<HealthyBloodOxygenModel> list) {
		super(context, list);
	}
	
	/**
	 * A new row gets a ViewHolder stored in its tag. Later calls that pass the same recycled view
	 * read the holder back, which skips both inflation and the findView lookups.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.healthy_item_healthy_blood_oxygen_history, null);
			holder = new ViewHolder();
			holder.boTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_ihboh_bo);
			holder.dateTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_ihboh_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call, recycled or not, so a reused row never keeps the
		// previous item's values.
		HealthyBloodOxygenModel model = getList().get(position);
		holder.boTextView.setText(model.getBlood_oxygen());
		holder.dateTextView.setText(model.getAdd_time());
		return convertView;
	}
	
	private class ViewHolder{
		//血氧值
		TextView boTextView;
		//日期
		TextView dateTextView;
	}

}
