/*
 * Shows give-center goods rows with an image, period, name, price, sign-up count, a countdown and
 * a sign-up button. getView reads each model's remaining time in seconds, stores it on the model
 * in milliseconds, and hands the row's time view to a CountDownManager. The manager's tick
 * callback rewrites that view, and its finish callback turns the row's button into the ended
 * state. Countdowns run only after a manager is given through setCountDownTask, and changing the
 * manager redraws the list. Button clicks go with their bind-time position to the listener set
 * through setListenrer.
 */
package com.zenvirix.youchuangbeike.adapter.givecenter;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.givecenter.GiveCenterGoosModel;
import com.zenvirix.youchuangbeike.utils.countdown.CountDownManager;
import com.zenvirix.youchuangbeike.utils.countdown.CountDownTimerHelper;
import com.zenvirix.youchuangbeike.utils.countdown.ObjectUtils;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

/**
 * 赠送中心列表的适配器
 * 
 * 
 */
public class GiveCenterListAdapter extends HHBaseAdapter<GiveCenterGoosModel> {

	/**
	 * When null, binds neither start nor cancel timers; only the time view visibility changes.
	 */
	private CountDownManager mCountDownTask;
	private AdapterViewClickListener listener;
	/**
	 * This holder is shared by all rows. getView reassigns it on every call, and the log calls
	 * outside doOnFinish use whichever holder it holds at that moment.
	 */
	ViewHolder viewHolder = null;

	public GiveCenterListAdapter(Context context, List<GiveCenterGoosModel> list) {
		super(context, list);
	}

	public void setListenrer(AdapterViewClickListener listener) {
		this.listener = listener;
	}

	public void setCountDownTask(CountDownManager countDownTask) {

		// Redraws only when the manager changes, so passing the same one again does not rebind
		// every row.
		if (!ObjectUtils.isEqual(mCountDownTask, countDownTask)) {
			this.mCountDownTask = countDownTask;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_give_center_list, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = ViewHelper.findView(convertView, R.id.img_item_give_center_head);
			viewHolder.timeTextView = ViewHelper.findView(convertView, R.id.tv_item_give_center_time);
			viewHolder.timeHintTextView = ViewHelper.findView(convertView, R.id.tv_item_give_center_time_hint);
			viewHolder.numTextView = ViewHelper.findView(convertView, R.id.tv_item_give_center_num);
			viewHolder.nameTextView = ViewHelper.findView(convertView, R.id.tv_item_give_center_name);
			viewHolder.countTextView = ViewHelper.findView(convertView, R.id.tv_item_give_center_count);
			viewHolder.moneyTextView = ViewHelper.findView(convertView, R.id.tv_item_give_center_money);
			viewHolder.signUpTextView = ViewHelper.findView(convertView, R.id.tv_item_give_center_sign_up);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 对控件进行赋值操作
		GiveCenterGoosModel model = getList().get(position);
		
		// 设置图片
		ImageLoader.getInstance().loadImage(getContext(), R.drawable.default_img_4_5, model.getThumb_img(),
				viewHolder.imageView);
		// 设置期数
		viewHolder.numTextView
				.setText(String.format(getContext().getString(R.string.num_period), model.getStage_num()));
		// 设置商品名称
		viewHolder.nameTextView.setText(model.getGoods_name());
		// 设置金额
		viewHolder.moneyTextView.setText("￥" + model.getMember_price());
		// 设置报名人数
		viewHolder.countTextView
				.setText(String.format(getContext().getString(R.string.sign_up_num), model.getSign_up_num()));

		// Only "1" marks an ended period. Ended rows hide both time views, get the grey ended
		// button, and have no countdown started or cancelled.
		if ("1".equals(model.getIs_end())) { // 此期结束
			viewHolder.signUpTextView.setText(getContext().getString(R.string.is_end));
			viewHolder.signUpTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text_light));
			viewHolder.signUpTextView.setBackgroundResource(R.drawable.shape_gray_light_round_90);
			
			viewHolder.timeTextView.setVisibility(View.GONE);
			viewHolder.timeHintTextView.setVisibility(View.GONE);
		} else {
			viewHolder.timeTextView.setVisibility(View.VISIBLE);
			viewHolder.timeHintTextView.setVisibility(View.VISIBLE);
			// Re-enabled because doOnFinish disables the button, and this row view may be recycled
			// from a finished row.
			viewHolder.signUpTextView.setEnabled(true);
			LogUtils.log("debug", "visibility11==" + viewHolder.timeTextView.getVisibility());
			// 设置倒计时
			long millis = Math.abs(Long.parseLong(model.getTime()));
			// 判断是否开始倒计时
			model.setMillis(millis * 1000);

			// The time string is in seconds and its absolute value is used, so "-120" and "120"
			// both give 120000 ms. Long.parseLong throws NumberFormatException for a null or
			// non-numeric time, and that exception leaves getView. A zero time cancels any timer
			// on this view and hides the time text, while the hint stays visible.
			if (model.getMillis() > 0) {
				startCountDown(position, model, viewHolder.timeTextView);
			} else {
				cancelCountDown(position, model, viewHolder.timeTextView);
			}

			if ("1".equals(model.getIs_sign_up())) { // 已报名
				viewHolder.signUpTextView.setText(getContext().getString(R.string.is_sign_up));
				viewHolder.signUpTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_text));
				viewHolder.signUpTextView.setBackgroundResource(R.drawable.shape_main_round_90);
			} else {
				viewHolder.signUpTextView.setText(getContext().getString(R.string.now_sign_up));
				viewHolder.signUpTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
				viewHolder.signUpTextView.setBackgroundResource(R.drawable.shape_w_main_round_90);
			}
		}

		// Replaced on every bind so the position matches the current model; ended rows get a
		// listener too.
		viewHolder.signUpTextView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	private void startCountDown(final int position, final GiveCenterGoosModel model, final View view) {

		// The end is fixed against elapsedRealtime, which wall-clock changes do not move. For
		// example, 120000 ms left gives an end 120000 ms from now, with ticks requested every 1000
		// ms.
		if (mCountDownTask != null) {
			long millisInFuture = model.getMillis();
			long countDownInterval = 1000;
			long endTime = SystemClock.elapsedRealtime() + millisInFuture;
			LogUtils.log("debug", "visibility22==" + viewHolder.timeTextView.getVisibility());
			mCountDownTask.startCountDown(view, endTime, countDownInterval, new CountDownTimerHelper.TickListener() {

				@Override
				public void onTick(View v, long millisUntilFinished) {
					LogUtils.log("debug", "33333333");
					// The tick divides by the model's own interval, not by the 1000 ms passed to
					// the manager.
					doOnTick(position, v, millisUntilFinished, model.getCountDownInterval());
				}

				@Override
				public void onFinish(View v) {
					doOnFinish(position, v);
				}
			});
		}
	}

	/**
	 * The time text is hidden even with no manager; the cast relies on the caller passing the
	 * row's time TextView.
	 */
	private void cancelCountDown(final int position, final GiveCenterGoosModel model, final View view) {
		if (mCountDownTask != null) {
			mCountDownTask.cancel(view);
		}
		TextView timeTextView = (TextView) view;
		timeTextView.setVisibility(View.GONE);

	}

	/**
	 * Switches the button of the row holding v to the disabled ended state. The position argument
	 * is not used.
	 */
	private void doOnFinish(int position, View v) {
		// Walks up from the ticking view to the first ancestor whose tag is a ViewHolder, which is
		// the row root tagged in getView. If no such ancestor exists, nothing changes.
		View row = v;
		while (row != null && !(row.getTag() instanceof ViewHolder)) {
			row = row.getParent() instanceof View ? (View) row.getParent() : null;
		}
		if (row == null) {
			return;
		}
		ViewHolder viewHolder = (ViewHolder) row.getTag();
		viewHolder.timeTextView.setVisibility(View.GONE);
		viewHolder.timeHintTextView.setVisibility(View.GONE);
		viewHolder.signUpTextView.setText(getContext().getString(R.string.is_end));
		viewHolder.signUpTextView.setEnabled(false);
		viewHolder.signUpTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text_light));
		viewHolder.signUpTextView.setBackgroundResource(R.drawable.shape_gray_light_round_90);
		LogUtils.log("debug", "visibility33==" + viewHolder.timeTextView.getVisibility());
	}

	private void doOnTick(int position, View v, long millisUntilFinished, long countDownInterval) {
		// With an interval of 1000, 65000 ms left becomes 65 seconds and shows as 1 minute 5
		// seconds; integer division drops any part second.
		String text = formatDateTime(millisUntilFinished / countDownInterval);
		((TextView) v).setText(text);
		LogUtils.log("debug", "visibility44==" + viewHolder.timeTextView.getVisibility());
	}

	/**
	 * Formats a count of seconds. For example, 3725 gives 1 hour 2
	 * minutes 5 seconds. 90000 gives only 1 day, because a day or more shows days alone. Zero or
	 * less gives an empty string.
	 */
	public String formatDateTime(long timeSeconds) {

		String timerString = "";

		// Each unit is a remainder of the larger unit. So 3600 gives hour 1, minute 0 and second
		// 0, and the hour branch still prints the zero minutes and seconds.
		long day = timeSeconds / (24 * 3600);
		long hour = timeSeconds % (24 * 3600) / 3600;
		long minute = timeSeconds % 3600 / 60;
		long second = timeSeconds % 60;

		if (day > 0) {
			timerString = day + getContext().getString(R.string.time_day);
		} else if (hour > 0) {
			timerString = hour + getContext().getString(R.string.time_hours) + minute
					+ getContext().getString(R.string.minutes) + second + getContext().getString(R.string.second);
		} else if (minute > 0) {
			timerString = minute + getContext().getString(R.string.minutes) + second
					+ getContext().getString(R.string.second);
		} else if (second > 0) {
			timerString = second + getContext().getString(R.string.second);
		}

		return timerString;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView numTextView;
		TextView timeTextView;
		TextView timeHintTextView;
		TextView countTextView;
		TextView moneyTextView;
		TextView signUpTextView;
	}

	/**
	 * Forwards the bind-time position and the clicked view; the listener must be set before any
	 * sign-up button is tapped.
	 */
	private class MyClickListener implements View.OnClickListener {

		int posi;

		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {

			listener.adapterViewClick(posi, v);

		}

	}
}
