/*
 * Binds the rows of a payout-account list that is used both to manage accounts and to pick one.
 * getView keeps a ViewHolder in each row's tag and chooses the icon and label from the account
 * type. It shows the set-default and delete strip only when the adapter was built in manage mode.
 * Clicks on those two buttons go, with the row position, to the hosting Context. The Context is
 * captured only when it implements AdapterViewClickListener; otherwise the clicks do nothing.
 */
package com.zenvirix.youchuangbeike.base.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.account.model.AccountManagerListModel;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;

import java.util.List;

/**
 * 账号管理的适配器。管理状态下每行有"设为默认"和"删除"，点击交给页面(页面实现了AdapterViewClickListener)；
 * 选择账号时不显示这两个按钮。
 */
public class AccountEditAdapter extends HHBaseAdapter<AccountManagerListModel> {

	/**
	 * Fixed at construction and applied to every row, so one adapter is either all manage rows or
	 * all pick rows.
	 */
	private boolean isManage;
	/**
	 * Stays null when the Context passed in is not an AdapterViewClickListener, and then button
	 * clicks are dropped.
	 */
	private AdapterViewClickListener listener;

	/**
	 * @param isManage true：管理账号；false：选择账号
	 */
	public AccountEditAdapter(Context context, List<AccountManagerListModel> list, boolean isManage) {
		super(context, list);
		this.isManage = isManage;
		if (context instanceof AdapterViewClickListener) {
			listener = (AdapterViewClickListener) context;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; a recycled view gives back
		// the holder stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.account_item_account_edit, null);
			holder = new ViewHolder();
			holder.typeImageView = ViewHelper.findView(convertView, R.id.img_item_account_edit_type);
			holder.accountTextView = ViewHelper.findView(convertView, R.id.tv_item_account_edit_account);
			holder.masterTextView = ViewHelper.findView(convertView, R.id.tv_item_account_edit_master);
			holder.operateLayout = ViewHelper.findView(convertView, R.id.ll_item_account_edit_operate);
			holder.defaultTextView = ViewHelper.findView(convertView, R.id.tv_item_account_edit_default);
			holder.delTextView = ViewHelper.findView(convertView, R.id.tv_item_account_edit_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountManagerListModel model = getList().get(position);
		// 1支付宝 2微信 3银行卡
		switch (model.getAccount_type()) {
		case "1":
			holder.typeImageView.setImageResource(R.drawable.account_alipay);
			holder.accountTextView.setText(model.getUser_account() + "(" + getContext().getString(R.string.account_alipay) + ")");
			break;
		case "2":
			holder.typeImageView.setImageResource(R.drawable.account_wechat);
			holder.accountTextView.setText(model.getUser_account() + "(" + getContext().getString(R.string.account_wechat) + ")");
			break;
		// Any type other than "1" or "2" takes the bank icon and puts the bank name in the
		// brackets, so account "abc" with bank_name "X" reads "abc(X)".
		default:
			holder.typeImageView.setImageResource(R.drawable.account_bank);
			holder.accountTextView.setText(model.getUser_account() + "(" + model.getBank_name() + ")");
			break;
		}
		// The card holder's name is appended directly after the with_draw_account_num text, with
		// no separator added here.
		holder.masterTextView.setText(getContext().getString(R.string.with_draw_account_num) + model.getCard_master());
		holder.operateLayout.setVisibility(isManage ? View.VISIBLE : View.GONE);
		// Only the exact string "1" counts as default; any other value, including null, shows the
		// set-default text.
		if ("1".equals(model.getIs_default())) {
			holder.defaultTextView.setText(R.string.account_is_default);
		} else {
			holder.defaultTextView.setText(R.string.account_set_default);
		}
		// A fresh listener is made on every bind, so a recycled row reports the position it now
		// shows and not the one it was first inflated for. The host tells the two buttons apart by
		// the clicked view's id.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.adapterViewClick(position, v);
				}
			}
		};
		holder.defaultTextView.setOnClickListener(clickListener);
		holder.delTextView.setOnClickListener(clickListener);
		return convertView;
	}

	private class ViewHolder {
		ImageView typeImageView;
		TextView accountTextView, masterTextView, defaultTextView, delTextView;
		LinearLayout operateLayout;
	}
}
