/*
 * Binds each ad-purchase record to a recycled list row. getView reuses the ViewHolder kept in the
 * row's tag, fills the title, time, total and count from the model, and uses the pay type to
 * choose the pay label, the button text and whether delete shows. Taps on the go and delete
 * buttons pass through a per-row listener to the AdapterViewClickListener given to the
 * constructor, with the row position and the tapped view, so the caller tells the two buttons
 * apart by the view.
 */
package com.zenvirix.youchuangbeike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.cooperation.UserAdRecordModel;

import java.util.List;

public class UserAdRecordListAdapter extends HHBaseAdapter<UserAdRecordModel> {

	private AdapterViewClickListener listener;

	public UserAdRecordListAdapter(Context context, List list, AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once. A recycled row already holds its
		// ViewHolder in the tag, so the lookups are skipped.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_ad_record, null);
			holder.titleTextView = ViewHelper.findView(convertView, R.id.tv_ad_title);
			holder.timeTextView = ViewHelper.findView(convertView, R.id.tv_ad_time);
			holder.payStateTextView = ViewHelper.findView(convertView, R.id.tv_pay_state);
			holder.totalTextView = ViewHelper.findView(convertView, R.id.tv_ad_total);
			holder.countTextView = ViewHelper.findView(convertView, R.id.tv_ad_count);
			holder.goTextView = ViewHelper.findView(convertView, R.id.tv_ad_go);
			holder.delTextView = ViewHelper.findView(convertView, R.id.tv_ad_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserAdRecordModel model = getList().get(position);
		holder.titleTextView.setText(String.format(getContext().getString(R.string.goods_name),
				model.getAdvert_application_title()));
		holder.timeTextView.setText(model.getAdd_time());

		// Pay type "0" means unpaid: the button reads pay and delete is shown. Any other value
		// counts as paid: the button reads pay again and delete is hidden. Both branches set the
		// visibility because a recycled row keeps the last state it was given. A null pay type
		// throws NullPointerException at this switch.
		switch (model.getPay_type()) {
			case "0":
				holder.payStateTextView.setText(R.string.no_pay_ad);
				holder.goTextView.setText(R.string.pay);
				holder.delTextView.setVisibility(View.VISIBLE);
				break;
			default:
				holder.payStateTextView.setText(R.string.have_pay_ad);
				holder.goTextView.setText(R.string.pay_again);
				holder.delTextView.setVisibility(View.GONE);
		}

		holder.totalTextView.setText(String.format(getContext().getString(R.string.total_money), model.getTotal_price()));
		holder.countTextView.setText(String.format(getContext().getString(R.string.count_ad),
				model.getAdvert_application_num()));
		// New listeners are set on every bind so that a recycled row reports the position it now
		// shows, not the position it was first built for.
		holder.goTextView.setOnClickListener(new MyClickListener(position));
		holder.delTextView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView, timeTextView, payStateTextView, totalTextView, countTextView, goTextView, delTextView;
	}

	private class MyClickListener implements View.OnClickListener {

		int position;

		private MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// With no listener, taps do nothing.
			if (listener != null) {
				listener.adapterViewClick(position, v);
			}
		}
	}
}
