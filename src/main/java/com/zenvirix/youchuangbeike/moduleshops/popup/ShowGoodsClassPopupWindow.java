/*
 * Shows a full-screen popup with a list of goods classes over a half-transparent background, and
 * touching outside the rows closes it. The constructor builds the window once. showView then fills
 * the list and passes the tapped position to the caller's listener.
 */
package com.zenvirix.youchuangbeike.moduleshops.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.PopupWindowAdapter;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsListClassListModel;

import java.util.List;

/**
 * 商品列表页的分类弹出框
 */
public class ShowGoodsClassPopupWindow extends PopupWindow {
	private ListView listView;

	public ShowGoodsClassPopupWindow(Context context) {
		super(context);
		View contentView = View.inflate(context, R.layout.shops_window_goods_class, null);
		listView = (ListView) ViewHelper.findView(contentView, R.id.lv_goods_class_w);
		setContentView(contentView);
		// 宽度铺满，高度到屏幕底部，列表下方的半透明区域点击后关闭
		setWidth(-1);
		// A width and height of -1 mean MATCH_PARENT.
		setHeight(-1);
		// Being focusable lets the popup take key input, so the back key can close it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
		// Taps on list rows go to the item listener. Only taps on the rest of the content view
		// reach this handler and close the popup.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 显示分类列表，点击某一项时把位置交给 listener
	 */
	public void showView(Context context, List<ShopsGoodsListClassListModel> list,
			final AdapterViewClickListener listener) {
		// Each call sets a new adapter and a new item listener, replacing the earlier ones.
		listView.setAdapter(new PopupWindowAdapter(context, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup stays open after a pick; the caller decides whether to dismiss it.
				listener.adapterViewClick(position, view);
			}
		});
	}
}
