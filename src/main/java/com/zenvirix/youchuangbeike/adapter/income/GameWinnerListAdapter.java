/*
 * Lists prize-win records with the win time, a title made from a fixed hint plus the option name,
 * and a receive button. Whether that button shows, and whether it takes taps, depends on the
 * option type and the is_whether value. Taps go to the AdapterViewClickListener passed to
 * setListener, with the row position and the tapped view. setListener has to be called before any
 * receive button can be tapped, because onClick calls the listener directly.
 */
package com.zenvirix.youchuangbeike.adapter.income;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.income.GameWinnerListModel;

import java.util.List;

/**
 * 获奖记录列表
 */
public class GameWinnerListAdapter extends HHBaseAdapter<GameWinnerListModel> {

	/**
	 * Assigned only through setListener; the constructor leaves it null.
	 */
	private AdapterViewClickListener listener;

	public GameWinnerListAdapter(Context context, List<GameWinnerListModel> list) {
		super(context, list);
	}

	public void setListener(AdapterViewClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_game_answer_list, null);
			vh = new ViewHolder();
			vh.titleTextView = ViewHelper.findView(convertView, R.id.tv_item_game_answer_title);
			vh.timeTextView = ViewHelper.findView(convertView, R.id.tv_item_game_answer_time);
			vh.receiveTextView = ViewHelper.findView(convertView, R.id.tv_item_game_answer_receive);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		GameWinnerListModel model = getList().get(position);
		vh.timeTextView.setText(model.getAdd_time());
		// The title is the winner_hint string, two spaces, then the option name.
		vh.titleTextView.setText(getContext().getString(R.string.winner_hint) + "  " + model.getOption_name());
		//奖品类型为0或2时不显示领取按钮
		if ("0".equals(model.getOption_type()) || "2".equals(model.getOption_type())) {
			// A hidden button keeps whatever text and listener its recycled view had. Because the
			// view is GONE it is neither drawn nor clickable.
			vh.receiveTextView.setVisibility(View.GONE);
		} else {
			// Only "1" counts as claimed: the button turns gray and its click listener is removed.
			// Any other value shows it in the main color and passes taps on with this row's position.
			if ("1".equals(model.getIs_whether())) {//已领取
				vh.receiveTextView.setVisibility(View.VISIBLE);
				vh.receiveTextView.setText(getContext().getString(R.string.received));
				vh.receiveTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
				vh.receiveTextView.setOnClickListener(null);
			} else {
				vh.receiveTextView.setVisibility(View.VISIBLE);
				vh.receiveTextView.setText(getContext().getString(R.string.receive));
				vh.receiveTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
				// A fresh listener per bind ties the tap to the position this recycled view
				// currently shows.
				vh.receiveTextView.setOnClickListener(new MyClickListener(position));
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView, timeTextView, receiveTextView;
	}

	private class MyClickListener implements View.OnClickListener {
		private int posi;

		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			// Forwards the position captured at bind time together with the tapped receive view.
			listener.adapterViewClick(posi, v);
		}
	}
}
