/*
 * Binds clock-record models into list rows, reusing each inflated row through a holder stored in
 * its tag. Each row has two alternative panels: one for a successful record and one for an
 * unsuccessful or missed record. getView picks the panel from the order state and fills the shared
 * texts of both panels, so whichever panel is visible shows current data.
 */
package com.zenvirix.youchuangbeike.adapter.clock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.clock.ClockRecordModel;

import java.util.List;

/**
 * 打卡记录的适配器
 * 
 * 
 */
public class ClockRecordListAdapter extends HHBaseAdapter<ClockRecordModel> {

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            列表
	 */
	public ClockRecordListAdapter(Context context, List<ClockRecordModel> list) {
		super(context, list);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.albetia.hhbaseutils.adapter.HHBaseAdapter#getView(int,
	 * android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in. Otherwise the holder saved in
		// the tag is reused, so the view lookups run once per row view rather than on every bind.
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_clock_record_list, null);
			holder = new ViewHolder();
			holder.clockYesLayout = ViewHelper.findView(convertView, R.id.ll_icrl_clock_yes);
			holder.period1TextView = ViewHelper.findView(convertView, R.id.tv_icrl_period_1);
			holder.inviteCount1TextView = ViewHelper.findView(convertView, R.id.tv_icrl_invite_count_1);
			holder.inviteReward1TextView = ViewHelper.findView(convertView, R.id.tv_icrl_invite_reward_1);
			holder.rewardTextView = ViewHelper.findView(convertView, R.id.tv_icrl_reward);
			holder.clockNoLayout = ViewHelper.findView(convertView, R.id.rl_icrl_clock_no);
			holder.period2TextView = ViewHelper.findView(convertView, R.id.tv_icrl_period_2);
			holder.inviteCount2TextView = ViewHelper.findView(convertView, R.id.tv_icrl_invite_count_2);
			holder.inviteReward2TextView = ViewHelper.findView(convertView, R.id.tv_icrl_invite_reward_2);
			holder.clockNoStateTextVivew = ViewHelper.findView(convertView, R.id.tv_icrl_clock_no_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClockRecordModel model = getList().get(position);
		String state = model.getOrder_state();
		// Only "1" and "2" are explicit cases. Any other value, null included, falls to the last
		// branch and shows the miss text, so an unknown state never shows the success panel. Each
		// branch sets both visibilities because a recycled row may still show the other panel.
		if ("1".equals(state)) {
			holder.clockNoLayout.setVisibility(View.VISIBLE);
			holder.clockYesLayout.setVisibility(View.GONE);
			holder.clockNoStateTextVivew.setText(R.string.crl_clock_no);
		} else if ("2".equals(state)) {
			holder.clockNoLayout.setVisibility(View.GONE);
			holder.clockYesLayout.setVisibility(View.VISIBLE);
		} else {
			holder.clockNoLayout.setVisibility(View.VISIBLE);
			holder.clockYesLayout.setVisibility(View.GONE);
			holder.clockNoStateTextVivew.setText(R.string.crl_clock_miss);
		}
		// 设置期数
		String period = String.format(getContext().getString(R.string.crl_format_period), model.getPeriodical());
		holder.period1TextView.setText(period);
		holder.period2TextView.setText(period);
		// 设置邀请人数
		String inviteCount = String.format(getContext().getString(R.string.crl_format_invite_count),
				model.getInvite_count());
		holder.inviteCount1TextView.setText(inviteCount);
		holder.inviteCount2TextView.setText(inviteCount);
		// 设置邀请奖励
		String inviteReward = String.format(getContext().getString(R.string.crl_format_invite_reward),
				model.getInvite_reward());
		holder.inviteReward1TextView.setText(inviteReward);
		holder.inviteReward2TextView.setText(inviteReward);
		// 设置奖励
		String reward = String.format(getContext().getString(R.string.crl_format_reward), model.getReward());
		// Only the success panel has a reward field, so it is filled for every state but seen only
		// for state "2".
		holder.rewardTextView.setText(reward);
		return convertView;
	}

	/**
	 * View references of one row: fields ending in 1 sit in the success panel, and fields ending
	 * in 2 sit in the other panel.
	 */
	private class ViewHolder {
		LinearLayout clockYesLayout;
		TextView period1TextView;
		TextView inviteCount1TextView;
		TextView inviteReward1TextView;
		TextView rewardTextView;
		RelativeLayout clockNoLayout;
		TextView period2TextView;
		TextView inviteCount2TextView;
		TextView inviteReward2TextView;
		TextView clockNoStateTextVivew;
	}
}
