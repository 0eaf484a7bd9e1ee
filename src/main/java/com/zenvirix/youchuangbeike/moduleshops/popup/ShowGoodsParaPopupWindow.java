/*
 * Shows a goods parameter list in a popup that fills the screen. The constructor inflates the
 * layout, finds the background panel, the list and the confirm button, and sets tap handling. A
 * tap on the outer content view or on the confirm button dismisses the popup, while taps on the
 * panel are consumed. setData copies the given items into a list the popup owns; the first call
 * creates the adapter over that list, and later calls only refresh it.
 */
package com.zenvirix.youchuangbeike.moduleshops.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.adapter.ShopsGoodsParaAdapter;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsParaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示商品参数
 */
public class ShowGoodsParaPopupWindow extends PopupWindow {
	private ListView listView;
	/**
	 * Owned list that the adapter reads; setData refills it in place, so the adapter keeps
	 * pointing at the same object.
	 */
	private List<ShopsGoodsParaModel> list = new ArrayList<>();
	private ShopsGoodsParaAdapter adapter;

	public ShowGoodsParaPopupWindow(Context context) {
		super(context);
		View contentView = View.inflate(context,
				R.layout.shops_window_goods_para, null);
		LinearLayout llBg = (LinearLayout) ViewHelper.findView(contentView, R.id.ll_goods_para_w_bg);
		listView = (ListView) ViewHelper.findView(contentView, R.id.lv_goods_para_w);
		TextView tvSure = (TextView) ViewHelper.findView(contentView, R.id.tv_goods_para_w_sure);

		setContentView(contentView);
		// -1 is MATCH_PARENT in Android layout params, so the popup covers the whole width and
		// height and the outer view can catch taps around the panel.
		setWidth(-1);
		setHeight(-1);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.hh_window_share_anim);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
		setBackgroundDrawable(new BitmapDrawable());
		// The empty listener consumes clicks on the panel, so a tap inside it is not treated as a
		// tap on the outer view, which would dismiss the popup.
		llBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Copies the items, so later changes to the caller's list are not shown until setData runs
	 * again. The context is used only on the first call, to build the adapter.
	 */
	public void setData(Context context, List<ShopsGoodsParaModel> list) {
		this.list.clear();
		this.list.addAll(list);
		// The first call creates the adapter and binds it to the list view; later calls reuse it
		// and only notify it of the refilled list.
		if (adapter == null) {
			adapter = new ShopsGoodsParaAdapter(context, this.list);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
