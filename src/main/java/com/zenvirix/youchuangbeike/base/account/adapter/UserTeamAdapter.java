/*
 * Lists team members by showing the nickname, login name and join time in three TextViews. A
 * ViewHolder kept in the row tag means the lookups happen once per inflated row and are reused
 * when the ListView recycles it.
 */
package com.zenvirix.youchuangbeike.base.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.account.model.AccountUserTeamModel;

import java.util.List;

/**
 * 团队成员列表的适配器
 */
public class UserTeamAdapter extends HHBaseAdapter<AccountUserTeamModel> {

	public UserTeamAdapter(Context context, List<AccountUserTeamModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row builds a holder; recycled rows read theirs from the tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.account_item_user_team, null);
			holder = new ViewHolder();
			holder.nameTextView = ViewHelper.findView(convertView, R.id.tv_item_team_name);
			holder.phoneTextView = ViewHelper.findView(convertView, R.id.tv_item_team_phone);
			holder.timeTextView = ViewHelper.findView(convertView, R.id.tv_item_team_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountUserTeamModel model = getList().get(position);
		holder.nameTextView.setText(model.getNick_name());
		// The login name is what fills the phone field of the row.
		holder.phoneTextView.setText(model.getLogin_name());
		holder.timeTextView.setText(model.getAdd_time());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, phoneTextView, timeTextView;
	}
}
