/*
 * Binds past-draw entries into list rows with a round avatar, nickname and period number, plus a
 * receive button. The button is shown only to a logged-in user whose entry won. It takes clicks
 * only while the prize is unclaimed, and each click is passed with its row position to the
 * listener given through setListenrer.
 */
package com.zenvirix.youchuangbeike.adapter.givecenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.givecenter.GiveCenterHistoryListModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

/**
 * 往期揭晓的适配器
 * 
 * 
 */
public class GiveCenterHistoryAdapter extends HHBaseAdapter<GiveCenterHistoryListModel> {
	
	/**
	 * Gets receive-button clicks; it must be set before a user can tap receive, since the click
	 * handler calls it without a check.
	 */
	private AdapterViewClickListener listener;
	
	public GiveCenterHistoryAdapter(Context context, List<GiveCenterHistoryListModel> list) {
		super(context, list);
	}

	public void setListenrer(AdapterViewClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_give_center_history, null);
			holder = new ViewHolder();
			holder.imageView = ViewHelper.findView(convertView, R.id.img_item_give_center_history_head);
			holder.numTextView = ViewHelper.findView(convertView, R.id.tv_item_give_center_history_num);
			holder.nameTextView = ViewHelper.findView(convertView, R.id.tv_item_give_center_history_name);
			holder.receiveTextView = ViewHelper.findView(convertView, R.id.tv_item_give_center_history_receive);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GiveCenterHistoryListModel model = getList().get(position);
		ImageLoader.getInstance().loadRoundImage(getContext(), R.drawable.default_head_round, model.getHead_img(),
				holder.imageView);
		holder.nameTextView.setText(model.getNick_name());
		holder.numTextView.setText(String.format(getContext().getString(R.string.num_period), model.getStage_num()));
		
		// Login is checked on each bind, so rows follow the current login state whenever the list
		// redraws.
		if (!UserPrefs.isLogin(getContext())) {
			holder.receiveTextView.setVisibility(View.GONE);
		}else {
			// Only the exact string "1" counts as won or claimed; null or any other value is
			// treated as not won or not claimed.
			if ("1".equals(model.getIs_prize())) {//是否中奖 0不中奖 1中奖
				
				holder.receiveTextView.setVisibility(View.VISIBLE);
				if ("1".equals(model.getIs_receive())) {//是否领取 0未领取1领取
					holder.receiveTextView.setText(getContext().getString(R.string.received));
					// 复用的视图可能还带着领取的点击事件
					holder.receiveTextView.setOnClickListener(null);
				}else {
					holder.receiveTextView.setText(getContext().getString(R.string.receive));
					// A new listener is made on each bind so that the captured position matches
					// the model now shown in this recycled row.
					holder.receiveTextView.setOnClickListener(new MyClickListener(position));
				}
				
				
			}else {
				holder.receiveTextView.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView numTextView;
		TextView receiveTextView;
	}
	
	/**
	 * Keeps the position from bind time and forwards it with the clicked view.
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
