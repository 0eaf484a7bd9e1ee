/*
 * Builds the pages of a pager of partner application types, one page per deposit string in the
 * list. instantiateItem inflates a page and shows its deposit with no decimals. The first page
 * gets the country label and its own background; every later page gets the province label and the
 * partner background. The page is added to the container before it is returned.
 */
package com.zenvirix.youchuangbeike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHPagerAdapter;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.utils.NumberUtils;

import java.util.List;

/**
 * 联创申请
 */

public class UserPartnerApplyTypeAdapter extends HHPagerAdapter<String> {
	public UserPartnerApplyTypeAdapter(List<String> list, Context context) {
		super(list, context);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position, String s) {
		View view = View.inflate(getContext(), R.layout.item_user_partener_apply_type, null);
		TextView typeTextView = ViewHelper.findView(view, R.id.tv_iupat_type);
		TextView moneyTextView = ViewHelper.findView(view, R.id.tv_iupat_money);
		FrameLayout frameLayout=ViewHelper.findView(view,R.id.fram_layout);
		// The deposit text is parsed with 0.0 as the fallback and formatted with zero decimal
		// places before it fills the format resource.
		moneyTextView.setText(String.format(getContext().getString(R.string.upa_format_deposit),""+ NumberUtils.formatWithZeros(NumberUtils.parseDoubleOrDefault(s, 0.0), 0)));
		if (position == 0) {
			typeTextView.setText(R.string.upa_country_identify);
			frameLayout.setBackgroundResource(R.drawable.blue_parent);
		} else {
			typeTextView.setText(R.string.upa_province_identify);
			frameLayout.setBackgroundResource(R.drawable.upa_partner_bg);
		}
		// The pager only displays the page because it is added to the container here; the same
		// view is returned as the page key.
		container.addView(view);
		return view;
	}
}
