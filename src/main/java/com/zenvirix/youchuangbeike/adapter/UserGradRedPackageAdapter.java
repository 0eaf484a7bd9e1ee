/*
 * Shows a list of red packets to grab, where each row can count down to a start or an end. getView
 * reads the second offsets sec and end_sec, sets the labels and button background, and stores the
 * wait in milliseconds on the model. startCountDown then registers the time view with the shared
 * CountDownManager, which calls doOnTick each second and doOnFinish at the end. No countdown runs
 * until setCountDownTask supplies a manager. The ended and received checks run last and override
 * the countdown labels.
 */
package com.zenvirix.youchuangbeike.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.user.UserRedPackaageModel;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.countdown.CountDownManager;
import com.zenvirix.youchuangbeike.utils.countdown.CountDownTimerHelper;
import com.zenvirix.youchuangbeike.utils.countdown.ObjectUtils;

import java.util.List;

/**
 * 抢红包列表
 */
public class UserGradRedPackageAdapter extends HHBaseAdapter<UserRedPackaageModel> {

	private AdapterViewClickListener adapterViewClickListener;
	private CountDownManager mCountDownTask;
	/**
	 * Holds the holder of whichever row was bound last. getView overwrites it on every call, so it
	 * is not tied to any one row.
	 */
	ViewHolder viewHolder = null;

	public UserGradRedPackageAdapter(Context context, List list, AdapterViewClickListener adapterViewClickListener) {
		super(context, list);
		this.adapterViewClickListener = adapterViewClickListener;
	}

	/**
	 * Passing the same manager again does nothing. A different manager triggers a redraw, so the
	 * visible rows register their countdowns with it.
	 */
	public void setCountDownTask(CountDownManager countDownTask) {
		if (!ObjectUtils.isEqual(mCountDownTask, countDownTask)) {
			mCountDownTask = countDownTask;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_grad_red_package, null);
			viewHolder.titleTextView = ViewHelper.findView(convertView, R.id.tv_top_text);//上方文字
			viewHolder.timeTextView = ViewHelper.findView(convertView, R.id.tv_time1);//时间
			viewHolder.gradTextView = ViewHelper.findView(convertView, R.id.tv_grad_red);//立即抢取
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserRedPackaageModel model = getList().get(position);
		//开抢秒数与结束秒数都为负数
		if (NumberUtils.parseIntOrDefault(model.getSec(), 0) < 0 && NumberUtils.parseIntOrDefault(model.getEnd_sec(), 0) < 0) {
			if (model.getIs_receive().equals("0") && model.getIs_end().equals("0")) {
				//距离结束时间的时分秒
				viewHolder.titleTextView.setText(R.string.distance_end_time);
				viewHolder.gradTextView.setText(R.string.grab_immediately);
				viewHolder.gradTextView.setBackgroundResource(R.drawable.shape_grad_red_tv_bg);
				// Example: end_sec "-600" stores 600000 ms. abs turns the negative offset into a
				// positive wait.
				model.setMillis(Math.abs(Long.parseLong(model.getEnd_sec())) * 1000L);
				startCountDown(position, model, viewHolder.timeTextView);
				viewHolder.timeTextView.setVisibility(View.VISIBLE);
			}
		} else if (NumberUtils.parseIntOrDefault(model.getSec(), 0) > 0) {
			viewHolder.titleTextView.setText(R.string.distance_start_time);
			viewHolder.gradTextView.setText(R.string.coming_soon);
			viewHolder.gradTextView.setBackgroundResource(R.drawable.shape_grad_red_gray_tv_bg);
			viewHolder.timeTextView.setVisibility(View.VISIBLE);
			model.setMillis( Math.abs(Long.parseLong(model.getSec())) * 1000L);
			startCountDown(position, model, viewHolder.timeTextView);
		}


		// This runs after the countdown branches so that an ended or received row replaces its
		// labels and hides the timer. is_end is checked before is_receive and wins when both are
		// 1.
		if (NumberUtils.parseIntOrDefault(model.getIs_end(), 0) == 1) {
			//红包已经抢光
			viewHolder.titleTextView.setText(R.string.has_finished);
			viewHolder.timeTextView.setVisibility(View.GONE);
			viewHolder.gradTextView.setBackgroundResource(R.drawable.shape_grad_red_gray_tv_bg);
			viewHolder.gradTextView.setText(R.string.has_finished);
		} else if (NumberUtils.parseIntOrDefault(model.getIs_receive(), 0) == 1) {
			viewHolder.gradTextView.setText(R.string.received);
			viewHolder.gradTextView.setBackgroundResource(R.drawable.shape_grad_red_gray_tv_bg);
			viewHolder.titleTextView.setText(R.string.received);
			viewHolder.timeTextView.setVisibility(View.GONE);
		}
		viewHolder.gradTextView.setOnClickListener(new MyClickListener(position));

		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView, timeTextView, gradTextView;
	}


	private class MyClickListener implements View.OnClickListener {

		int position;
		String content;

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

	/**
	 * 开始倒计时
	 */
	private void startCountDown(final int position, final UserRedPackaageModel model, View view) {
		LogUtils.log("Lyb", "11111111");
		// Without a manager no countdown is registered, and the time view keeps whatever text it
		// had.
		if (mCountDownTask == null) {
			return;
		}
		LogUtils.log("Lyb","22222222222+"+model.getCountDownInterval());
		long millis = model.getMillis();
		// The end is anchored to elapsedRealtime, so a stored 600000 ms ends ten minutes after
		// this bind. Every rebind recomputes the millis from the model's offsets and starts again
		// from there.
		long endTimeInFuture = SystemClock.elapsedRealtime() + millis;
		// Ticks are requested every 1000 ms. The callbacks receive the view passed here, which is
		// the row's time TextView.
		mCountDownTask.startCountDown(view, endTimeInFuture, 1000,
				new CountDownTimerHelper.TickListener() {

					@Override
					public void onTick(View view, long millisUntilFinished) {
						LogUtils.log("Lyb", "33333333");
						// The model's countDownInterval is the divisor. With 1000, a remaining
						// 125000 ms becomes 125 seconds.
						doOnTick(position, view, millisUntilFinished, model.getCountDownInterval());
					}

					@Override
					public void onFinish(View view) {
						doOnFinish(position, view);
					}

				});
	}

	/**
	 * 完成
	 *
	 * @param position
	 * @param view
	 */
	private void doOnFinish(int position, View view) {
		View row = view;
		// Walks up the parents from the timer view until it finds the row whose tag is a
		// ViewHolder, then sets that row's button text. If no such ancestor exists, for example on
		// a detached view, nothing changes.
		while (row != null && !(row.getTag() instanceof ViewHolder)) {
			row = row.getParent() instanceof View ? (View) row.getParent() : null;
		}
		if (row != null) {
			((ViewHolder) row.getTag()).gradTextView.setText(R.string.grab_immediately);
		}
	}

	/**
	 * 倒计时执行
	 *
	 * @param position
	 * @param view
	 * @param millisUntilFinished
	 * @param countDownInterval
	 */
	private void doOnTick(int position, View view, long millisUntilFinished,
			long countDownInterval) {
		// Turns the remaining milliseconds into whole units for formatDateTime. An interval of 0
		// throws ArithmeticException.
		long time = millisUntilFinished / countDownInterval;
		String content = formatDateTime(time);
		TextView textView = (TextView) view;
		textView.setText(content);
	}

	/**
	 * 取消倒计时
	 *
	 * @param position
	 * @param item
	 * @param view
	 */
	private void cancelCountDown(int position, UserRedPackaageModel item, View view) {
		// Stops the countdown for this view when a manager is set, then resets the text to "0".
		if (mCountDownTask != null) {
			mCountDownTask.cancel(view);
		}
		TextView textView = (TextView) view;
		textView.setText("0");
	}

	/**
	 * Splits a count of seconds into days, hours, minutes and seconds and drops the leading zero
	 * units. For example, 90061 gives 1 day 1 hour 1 minute 1 second, 3661 gives 1 hour 1 minute 1
	 * second, and 59 gives 59 seconds. Zero or negative input returns an empty string, because
	 * every part is then zero or negative.
	 */
	public String formatDateTime(long mTime) {
		long day = mTime / (60 * 60 * 24);
		long hour = (mTime % (60 * 60 * 24)) / (3600);
		long minute = (mTime % 3600) / 60;
		long second = mTime % 60;
		String strTime = "";
		if (day > 0) {
			strTime = day + getContext().getString(R.string.time_day) + hour + getContext().getString(R.string.time_hours) + minute + getContext().getString(R.string.minutes) + second + getContext().getString(R.string.second);
		} else if (hour > 0) {
			strTime = hour + getContext().getString(R.string.time_hours) + minute + getContext().getString(R.string.minutes) + second + getContext().getString(R.string.second);
		} else if (minute > 0) {
			strTime = minute + getContext().getString(R.string.minutes) + second + getContext().getString(R.string.second);
		} else if (second > 0) {
			strTime = second + getContext().getString(R.string.second);
		}
		return strTime;
	}
}
