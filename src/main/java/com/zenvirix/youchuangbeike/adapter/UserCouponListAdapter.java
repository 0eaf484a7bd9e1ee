/*
 * Fills each row of a coupon list from UserCouponModel. The coupon class chooses the type label
 * and how the amount is shown: money with the currency view visible, or a discount with the fold
 * text. The list-wide state passed to the constructor chooses the label background and the name
 * colour for every row. Rows are recycled through a ViewHolder kept in the view tag. Only taps on
 * the type label are forwarded, with the row position and the view, to the
 * AdapterViewClickListener.
 */
package com.zenvirix.youchuangbeike.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.UserCouponModel;
import com.zenvirix.youchuangbeike.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 我的红包列表
 */
public class UserCouponListAdapter extends HHBaseAdapter<UserCouponModel> {

	/**
	 * One state code for the whole list, read on every bind. getView handles "1" through "5". Any
	 * other value leaves the label background and name colour as a recycled row last had them.
	 */
	private String state;
	private AdapterViewClickListener adapterViewClickListener;

	public UserCouponListAdapter(Context context, List<UserCouponModel> list, String state, AdapterViewClickListener adapterViewClickListener) {
		super(context, list);
		this.state = state;
		this.adapterViewClickListener = adapterViewClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_user_coupon_list, null);
			holder = new ViewHolder();
			holder.stateTextView = ViewHelper.findView(convertView, R.id.tv_siucl_state);//左上角优惠券类型
			holder.amountTextView = ViewHelper.findView(convertView, R.id.tv_siucl_amount);//左中间金额
			holder.couponNameTextView = ViewHelper.findView(convertView, R.id.tv_siucl_coupon_name);//名称
			holder.useLimitTextView = ViewHelper.findView(convertView, R.id.tv_siucl_use_limit);//使用限制
			holder.dateTextView = ViewHelper.findView(convertView, R.id.tv_siucl_date);//截至时间
			holder.yuanTextView = ViewHelper.findView(convertView, R.id.tv_yuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserCouponModel model = getList().get(position);
		// Class "1" is a cash amount and "2" a discount. For any other class the type label,
		// amount and currency view keep the values set before, which on a recycled row belong to
		// an earlier item.
		switch (model.getCoupon_class()) {
			case "1":
				//红包类型
				holder.stateTextView.setText(R.string.ucl_class_1);
				//金额
				holder.amountTextView.setText(model.getCoupon_amount());
				// The currency view shows only for cash amounts and is hidden for discounts, so
				// both branches must set it.
				holder.yuanTextView.setVisibility(View.VISIBLE);
				break;
			case "2":
				//折扣
				holder.stateTextView.setText(R.string.ucl_class_2);
				// The discount is stored as a fraction and shown multiplied by 10. For example
				// "0.5" shows as "5" and "0.57" as "5.7", followed by the fold text. Text that
				// can't be parsed shows as "0".
				String foldCount = BigDecimal.valueOf(NumberUtils.parseDoubleOrDefault(model.getDiscount(), 0.0)).movePointRight(1).stripTrailingZeros().toPlainString();
				holder.amountTextView.setText(foldCount + getContext().getString(R.string.fold));
				holder.yuanTextView.setVisibility(View.GONE);
				break;
		}

		// This switch runs after the class switch because states "4" and "5" replace the type
		// label text set there. States "2" and "3" style the row the same way, with a gray name.
		// States "1", "4" and "5" keep the name black.
		switch (state) {
			case "1":
				holder.stateTextView.setBackgroundResource(R.drawable.ucl_use_no);
				holder.couponNameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
				break;
			case "2":
				holder.stateTextView.setBackgroundResource(R.drawable.ucl_use_yes);
				holder.couponNameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
				break;
			case "3":
				holder.stateTextView.setBackgroundResource(R.drawable.ucl_use_yes);
				holder.couponNameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
				break;
			case "4":
				holder.stateTextView.setBackgroundResource(R.drawable.ucl_use_no);
				//等待发出
				holder.stateTextView.setText(R.string.ucl_state_0);
				holder.couponNameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
				break;
			case "5":
				holder.stateTextView.setBackgroundResource(R.drawable.ucl_use_no);
				//可领取
				holder.stateTextView.setText(R.string.ucl_state_1);
				holder.couponNameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
				break;
		}

		// A new listener is set on each bind so that the tap reports the row's current position.
		holder.stateTextView.setOnClickListener(new MyClickListener(position));

		holder.couponNameTextView.setText(model.getCoupon_name());//名称
		// The use-limit and end-date lines fill their format resources with the raw model text.
		String useLimit = String.format(getContext().getString(R.string.ucl_format_use_limit), model.getUse_limit_fees());
		holder.useLimitTextView.setText(useLimit);//使用限制
		String dateFormat = String.format(getContext().getString(R.string.ucl_format_date), model.getEnd_time());
		holder.dateTextView.setText(dateFormat);//截至时间
		return convertView;
	}

	private class ViewHolder {
		TextView stateTextView, amountTextView, couponNameTextView, useLimitTextView, dateTextView, yuanTextView;

	}

	private class MyClickListener implements View.OnClickListener {

		int position;

		private MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (adapterViewClickListener != null) {
				adapterViewClickListener.adapterViewClick(position, v);
			}
		}
	}
}
