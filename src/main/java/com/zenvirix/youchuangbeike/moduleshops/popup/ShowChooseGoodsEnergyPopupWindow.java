/*
 * Shows a full-screen popup where the user picks up to two specification values for a goods item
 * and a purchase count, then confirms either adding to the cart or buying. The price is shown as a
 * price plus a number of "推荐能量". setData stores the goods model and calls initView, which rebuilds
 * the whole panel from the select flags held inside the model's specification value lists. Each
 * tag tap changes those flags through OnSingleClickListener and then calls initView again. Stock
 * is read from stock_price_list rows, matched on a pair of value IDs. goodsStock is set by
 * initView and read by the count buttons and by sure, which passes the chosen positions to the
 * listener; setData must come before any click.
 */
package com.zenvirix.youchuangbeike.moduleshops.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.imp.OnGoodsChooseOkListener;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsInfoModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsSpecificationValueListModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsStockPriceListModel;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

/**
 * The class is its own click listener, so the add, cut, cart and buy buttons share one onClick
 * that switches on the view ID.
 */
public class ShowChooseGoodsEnergyPopupWindow extends PopupWindow implements OnClickListener {

	private Context context;
	
	private ImageView goodsImageView;
	private TextView priceTextView, stockTextView, hintTextView;
	
	private LinearLayout specLayout;

	private TextView addTextView, cutTextView, countTextView, carTextView, buyTextView;
	
	private ShopsGoodsInfoModel model;
	/**
	 * Stock of the combination initView last resolved, kept as a string; every reader parses it
	 * with a default of 0, so an empty or non-numeric value counts as no stock.
	 */
	private String goodsStock = "";
	
	/**
	 * Set through setOnChooseOkListener; sure calls it directly once stock and selections pass, so
	 * it must be set before the cart or buy button is pressed.
	 */
	private OnGoodsChooseOkListener chooseOk;

	public ShowChooseGoodsEnergyPopupWindow(Context context) {
		super(context);
		this.context = context;
		View view = View.inflate(context, R.layout.shops_popu_goods_detail_buy, null);
		LinearLayout windowsLayout = ViewHelper.findView(view, R.id.ll_goods_windows_bg);

		goodsImageView = ViewHelper.findView(view, R.id.img_goods_detail_w);
		priceTextView = ViewHelper.findView(view, R.id.tv_shop_detail_w_price);
		stockTextView = ViewHelper.findView(view, R.id.tv_shop_detail_w_stock);
		hintTextView = ViewHelper.findView(view, R.id.tv_shop_detail_w_choose);
		
		specLayout = ViewHelper.findView(view, R.id.ll_goods_detail_w_spec);

		addTextView = ViewHelper.findView(view, R.id.tv_goods_detail_w_add);
		cutTextView = ViewHelper.findView(view, R.id.tv_goods_detail_w_cut);
		countTextView = ViewHelper.findView(view, R.id.tv_goods_detail_w_count);

		carTextView = ViewHelper.findView(view, R.id.tv_shop_detail_w_car);
		buyTextView = ViewHelper.findView(view, R.id.tv_shop_detail_w_sure_huy);
		// The shared layout's confirm button is relabelled here for this energy purchase variant.
		buyTextView.setText(R.string.energy_buy);

		addTextView.setOnClickListener(this);
		cutTextView.setOnClickListener(this);
		buyTextView.setOnClickListener(this);
		carTextView.setOnClickListener(this);
		
		setContentView(view);
		// Width and height match the parent so the root view covers the whole screen and can catch
		// taps outside the inner panel.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.hh_window_share_anim);
		// 设置背景色
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Giving the panel a listener makes it clickable, so touches on it are consumed there and
		// don't reach the root view, whose listener below dismisses the window.
		windowsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	/**
	 * 设置数据
	 * @param model
	 */
	public void setData(ShopsGoodsInfoModel model) {
		// The model is dereferenced throughout initView, sure and the tag listeners, so this must
		// be called before the window is shown or clicked.
		this.model = model;
		initView();
	}
	/**
	 * 点击确定后的事件回调
	 */
	public void setOnChooseOkListener(OnGoodsChooseOkListener chooseListener) {
		this.chooseOk = chooseListener;
	}
	private void initView() {
		// initView runs again after every tag tap, so the old spec rows are cleared first to avoid
		// stacking duplicates.
		specLayout.removeAllViews();
		//默认显示的数据
		ImageLoader.getInstance().loadImage(context, R.drawable.default_img, "",goodsImageView);
		//默认显示的数据
		String imageUrl = "";
		String priceString = "";
		String hintString = "";
		// Each scan keeps the last selected index; specificationClick leaves at most one value
		// selected per spec, so this is that value or -1.
		int firstChoosePosi = -1;//如果有第一个规格，记录选中第一个规格的位置
		int secondChoosePosi = -1;//如果有第二个规格，记录选中第二个规格的位置
		if (model.getSpecification().size() == 2) {// 存在两规格的情况(这时第一规格有图片)
			for (int i = 0; i < model.getSpecification().get(0).getSpecification_value_list().size(); i++) {
				if (model.getSpecification().get(0).getSpecification_value_list().get(i).isSelect()) {
					firstChoosePosi = i;
				}
			}
			LogUtils.log("dev", "选中后 firstChoosePosi=="+firstChoosePosi);
			for (int i = 0; i < model.getSpecification().get(1).getSpecification_value_list().size(); i++) {
				if (model.getSpecification().get(1).getSpecification_value_list().get(i).isSelect()) {
					secondChoosePosi = i;
				}
			}
			LogUtils.log("dev", "选中后 secondChoosePosi=="+secondChoosePosi);
			// An unselected spec is passed as an empty ID. When no row matches both IDs the lookup
			// returns null and the goods-level fallback below is used.
			ShopsStockPriceListModel stockModel = getGoodsStockModelBySpecificationIds(
					firstChoosePosi != -1 ?model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getSpecification_value_id() : "",
					secondChoosePosi != -1 ? model.getSpecification().get(1).getSpecification_value_list().get(secondChoosePosi).getSpecification_value_id() : "");
			if (stockModel == null) {
				// Fallback: first gallery thumbnail, mark price, goods-level stock, and a hint
				// naming what still needs choosing.
				imageUrl = model.getGoodsgallerylist() != null && model.getGoodsgallerylist().size() > 0 ? model.getGoodsgallerylist().get(0).getThumb_img() : "";
				priceString = model.getMark_price()+"+"+model.getGoods_point()+"个推荐能量";
				goodsStock = model.getStock_num();
				// Three hint cases. Neither selected lists both spec names. Only the second
				// selected lists the first spec's name and the second's value. The else shows the
				// first's value and the second spec's name, and it also runs when both are
				// selected but no stock row matches.
				if (firstChoosePosi == -1 && secondChoosePosi == -1) {
					hintString = context.getString(R.string.hint_choose) + context.getString(R.string.noting);
					hintString = hintString + model.getSpecification().get(0).getSpecification_name();
					hintString = hintString + context.getString(R.string.noting);
					hintString = hintString + model.getSpecification().get(1).getSpecification_name();
				} else if (firstChoosePosi == -1 && secondChoosePosi > -1) {
					hintString = context.getString(R.string.have_choose) + context.getString(R.string.noting);
					hintString = hintString + model.getSpecification().get(0).getSpecification_name();
					hintString = hintString + context.getString(R.string.noting);
					hintString = hintString + model.getSpecification().get(1).getSpecification_value_list().get(secondChoosePosi)
							.getSpecification_value_name();
				}else {
					hintString = context.getString(R.string.have_choose) + context.getString(R.string.noting);
					hintString = hintString + model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi)
							.getSpecification_value_name();
					hintString = hintString + context.getString(R.string.noting);
					hintString = hintString + model.getSpecification().get(1).getSpecification_name();
				}
			} else {
				// With a matched row, the image comes from the selected value of the first spec,
				// and price and stock come from the row rather than the goods.
				imageUrl = model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getThumb_img();
				priceString = stockModel.getFavorable_price()+"+"+stockModel.getGoods_point()+"个推荐能量";
				goodsStock = stockModel.getGoods_stock();
				hintString = context.getString(R.string.have_choose) + context.getString(R.string.noting);
				hintString = hintString + model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi)
						.getSpecification_value_name();
				hintString = hintString + context.getString(R.string.noting);
				hintString = hintString + model.getSpecification().get(1).getSpecification_value_list().get(secondChoosePosi)
						.getSpecification_value_name();
			}
		} else if (model.getSpecification().size() == 1) {// 存在一种规格的情况(这时有图片)
			LogUtils.log("dev", "只有一种规格==");
			for (int i = 0; i < model.getSpecification().get(0).getSpecification_value_list().size(); i++) {
				if (model.getSpecification().get(0).getSpecification_value_list().get(i).isSelect()) {
					firstChoosePosi = i;
				}
			}
			// Single-spec goods are looked up with "0" as the second value ID, the same convention
			// used by getStockBySpecificationIds calls for one spec.
			ShopsStockPriceListModel stockModel = getGoodsStockModelBySpecificationIds(
					firstChoosePosi != -1? model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getSpecification_value_id() : "", "0");
			if (stockModel == null) {
				imageUrl = model.getGoodsgallerylist() != null && model.getGoodsgallerylist().size() > 0 ? model.getGoodsgallerylist().get(0).getThumb_img() : "";
				priceString = model.getMark_price()+"+"+model.getGoods_point()+"个推荐能量";
				goodsStock = model.getStock_num();
				// The unselected single-spec hint prefixes have_choose and shows the spec's name,
				// since no value name exists yet.
				hintString = context.getString(R.string.have_choose) + context.getString(R.string.noting);
				hintString = hintString + model.getSpecification().get(0).getSpecification_name();
			} else {
				imageUrl = model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getThumb_img();
				priceString = stockModel.getFavorable_price()+"+"+stockModel.getGoods_point()+"个推荐能量";
				goodsStock = stockModel.getGoods_stock();
				hintString = context.getString(R.string.have_choose) + context.getString(R.string.noting);
				hintString = hintString + model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi)
						.getSpecification_value_name();
			}
		} else {
			// No specs: the gallery thumbnail is used only if present and non-empty, and the hint
			// stays empty.
			imageUrl = model.getGoodsgallerylist() != null && model.getGoodsgallerylist().size() > 0 && !TextUtils
					.isEmpty(model.getGoodsgallerylist().get(0).getThumb_img()) ? model.getGoodsgallerylist().get(0).getThumb_img()
					: "";
			priceString = model.getMark_price()+"+"+model.getGoods_point()+"个推荐能量";
			goodsStock = model.getStock_num();
			hintString = "";
		}
		ImageLoader.getInstance().loadRoundImage(context, R.drawable.default_img, imageUrl, goodsImageView);
		priceTextView.setText(String.format(context.getString(R.string.goods_price), priceString));
		// 购买数量
		int goodsCount = NumberUtils.parseIntOrDefault(countTextView.getText().toString().trim(), 0);
		goodsCount = goodsCount > NumberUtils.parseIntOrDefault(goodsStock, 0) ? NumberUtils.parseIntOrDefault(goodsStock, 0) : goodsCount;
		countTextView.setText(""+goodsCount);
		hintTextView.setText(hintString);
		stockTextView.setText(String.format(context.getString(R.string.have_stoker), goodsStock));
		// 规格
		if (model.getSpecification().size() > 0) {
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each spec row spans the width and wraps
			// its height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
			for (int i = 0; i < model.getSpecification().size(); i++) {
				View view = View.inflate(context, R.layout.shops_item_goods_spac, null);
				TextView specNameTV = ViewHelper.findView(view, R.id.tv_goods_spac_name);
				specNameTV.setText(model.getSpecification().get(i).getSpecification_name());
				FlexboxLayout flexboxLayout = ViewHelper.findView(view, R.id.flex_goods_w);
				// A half margin on every side gives about 10dp between neighbouring tags; the tag
				// padding below is 10dp across and 5dp down.
				int space = DensityUtils.dip2px(context, 10);
				// One LayoutParams instance is shared by all tags of this row and passed to
				// addView for each.
				FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(-2, -2);
				lp.setMargins(space/2, space/2, space/2, space/2);
				for (int j = 0; j < model.getSpecification().get(i).getSpecification_value_list().size(); j++) {
					ShopsSpecificationValueListModel modelValue = model.getSpecification().get(i).getSpecification_value_list().get(j);
					TextView tv = new TextView(context);
					tv.setLayoutParams(new FlexboxLayout.LayoutParams(-2, DensityUtils.dip2px(context, 30)));
					tv.setTextSize(12);
					
					// With one spec, each value is styled by its own stock. With two, a value is
					// styled by stock only when the other spec has a selection; otherwise it uses
					// plain selected/unselected styling. Example: first spec value A selected and
					// pair (A, XL) stock 0 makes the XL tag gray.
					if (model.getSpecification().size() == 1) {
						int count = getStockBySpecificationIds(modelValue.getSpecification_value_id(), "0");
						setLabelTextView(count,modelValue,tv);
					}else {
						if (i == 0) {
							if(secondChoosePosi == -1){
								setLabelTextView(modelValue,tv);
							}else {
								String secondValueID = model.getSpecification().get(1).getSpecification_value_list().get(secondChoosePosi).getSpecification_value_id();
								int count = getStockBySpecificationIds(modelValue.getSpecification_value_id(), secondValueID);
								setLabelTextView(count,modelValue,tv);
							}
						}else if (i == 1) {
							if(firstChoosePosi == -1){
								setLabelTextView(modelValue,tv);
							}else {
								String firstValueID = model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getSpecification_value_id();
								int count = getStockBySpecificationIds(firstValueID, modelValue.getSpecification_value_id());
								setLabelTextView(count,modelValue,tv);
							}
						}
					}
					tv.setPadding(space, space/2, space, space/2);
					tv.setGravity(Gravity.CENTER);
					tv.setText(modelValue.getSpecification_value_name());
					tv.setTag(j);
					flexboxLayout.addView(tv, lp);
					// Each tag gets its own listener holding the spec index i and value index j,
					// which specificationClick uses to find the flag to change.
					tv.setOnClickListener(new OnSingleClickListener(i,j));
				}
				specLayout.addView(view,params);
			}
		} else {
			// Without specs the whole spec area is hidden.
			specLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置规格的正常显示样式
	 */
	private void setLabelTextView(ShopsSpecificationValueListModel model,TextView tv) {
		if (model.isSelect()) {
			tv.setTextColor(ContextCompat.getColor(context, R.color.white));
			tv.setBackgroundResource(R.drawable.shape_tv_goods_sp_bg);
		} else {
			tv.setTextColor(ContextCompat.getColor(context, R.color.black_text));
			tv.setBackgroundResource(R.drawable.shape_gray_3);
		}
	}
	
	/**
	 * 设置规格的动态显示样式
	 * @param count
	 * @param model
	 */
	private void setLabelTextView(int count,ShopsSpecificationValueListModel model,TextView tv) {
		if (count > 0) {
			if (model.isSelect()) {
				tv.setTextColor(ContextCompat.getColor(context, R.color.white));
				tv.setBackgroundResource(R.drawable.shape_tv_goods_sp_bg);
			} else {
				tv.setTextColor(ContextCompat.getColor(context, R.color.black_text));
				tv.setBackgroundResource(R.drawable.shape_gray_3);
			}
		} else {
			// 没有库存时显示为灰色
			tv.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
			tv.setBackgroundResource(R.drawable.shape_gray_3);
		}
	}
	
	/**
	 * Linear scan over stock_price_list: a row matches when both IDs are equal. The last matching
	 * row wins, and no match returns null. firstValueID must be non-null because equals is called
	 * on it.
	 */
	private ShopsStockPriceListModel getGoodsStockModelBySpecificationIds(String firstValueID,String secondValueID) {
		int position = -1;
		ShopsStockPriceListModel stockModel;
		for (int i = 0; i < model.getStock_price_list().size(); i++) {
			stockModel = model.getStock_price_list().get(i);
			if (firstValueID.equals(stockModel.getFirst_specification_value_id())
					&& secondValueID.equals(stockModel.getSecond_specification_value_id())) {
				position = i;
			}
		}
		return position == -1 ? null : model.getStock_price_list().get(position);
	}

	/**
	 * Same matching as getGoodsStockModelBySpecificationIds but returns the parsed stock. It is 0
	 * when no row matches or the stock fails to parse; e.g. "12" gives 12 and "abc" gives 0.
	 */
	private int getStockBySpecificationIds(String firstValueID,String secondValueID){
		int count  = 0;
		ShopsStockPriceListModel stockModel;
		for (int i = 0; i < model.getStock_price_list().size(); i++) {
			stockModel = model.getStock_price_list().get(i);
			if (firstValueID.equals(stockModel.getFirst_specification_value_id())
					&& secondValueID.equals(stockModel.getSecond_specification_value_id())) {
				count = NumberUtils.parseIntOrDefault(stockModel.getGoods_stock(), 0);
			}
		}
		return count;
	}
	
	/**
	 * buyType is "1" for the cart button and "2" for buy, passed through unchanged. Stock is
	 * checked first, then the required selections; the listener gets value positions, not IDs,
	 * with -1 for a spec that doesn't exist.
	 */
	private void sure(String buyType) {
		if(NumberUtils.parseIntOrDefault(goodsStock, 0) < 1){
			TipUtils.getInstance().showToast(context, R.string.not_enough);
		}else {
			int count = NumberUtils.parseIntOrDefault(countTextView.getText().toString().trim(), 0);
			// With no specs, nothing needs to be chosen, so any stock of at least 1 goes straight
			// to the callback.
			if (model.getSpecification().size() == 0) {
				chooseOk.onChooseOk(buyType, count, -1, -1);
			}else if (model.getSpecification().size() == 1) {
				int firstChoosePosi = -1;
				for (int i = 0; i < model.getSpecification().get(0).getSpecification_value_list().size(); i++) {
					if (model.getSpecification().get(0).getSpecification_value_list().get(i).isSelect()) {
						firstChoosePosi = i;
					}
				}
				if (firstChoosePosi == -1) {
					String toast = String.format(context.getString(R.string.hint_choose_specification), model.getSpecification().get(0).getSpecification_name());
					TipUtils.getInstance().showToast(context, toast);
				}else {
					chooseOk.onChooseOk(buyType, count, firstChoosePosi, -1);
				}
			}else if (model.getSpecification().size() == 2) {
				int firstChoosePosi = -1;
				for (int i = 0; i < model.getSpecification().get(0).getSpecification_value_list().size(); i++) {
					if (model.getSpecification().get(0).getSpecification_value_list().get(i).isSelect()) {
						firstChoosePosi = i;
					}
				}
				int secondChoosePosi = -1;
				for (int i = 0; i < model.getSpecification().get(1).getSpecification_value_list().size(); i++) {
					if (model.getSpecification().get(1).getSpecification_value_list().get(i).isSelect()) {
						secondChoosePosi = i;
					}
				}
				// The first spec is checked before the second, so when both are missing the toast
				// names only the first.
				if (firstChoosePosi == -1) {
					String toast = String.format(context.getString(R.string.hint_choose_specification), model.getSpecification().get(0).getSpecification_name());
					TipUtils.getInstance().showToast(context, toast);
				}else if (secondChoosePosi == -1) {
					String toast = String.format(context.getString(R.string.hint_choose_specification), model.getSpecification().get(1).getSpecification_name());
					TipUtils.getInstance().showToast(context, toast);
				}else {
					chooseOk.onChooseOk(buyType, count, firstChoosePosi, secondChoosePosi);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 当前购买数量
		int currentBuyCount = NumberUtils.parseIntOrDefault(countTextView.getText().toString().trim(), 0);
		switch (v.getId()) {
		// 减
		case R.id.tv_goods_detail_w_cut:
			// Cut does nothing at 1 or below, so the buttons never lower the count under 1.
			if(currentBuyCount < 2){//小于等于1
				
			}else if (currentBuyCount > 0) {
				currentBuyCount--;
				countTextView.setText(String.valueOf(currentBuyCount));
			}
			break;
		// 加
		case R.id.tv_goods_detail_w_add:
			// Add is capped by stock. For example, with stock "3" and count 3, the count becomes
			// 4, which exceeds 3, so the text is set back to the stock string "3".
			currentBuyCount++;
			if(currentBuyCount > NumberUtils.parseIntOrDefault(goodsStock, 0)){
				countTextView.setText(goodsStock);
			}else {
				countTextView.setText(String.valueOf(currentBuyCount));
			}
			break;
		case R.id.tv_shop_detail_w_sure_huy:
			sure("2");
			break;
		case R.id.tv_shop_detail_w_car:
			sure("1");
			break;
		}
	}
	
	/**
	 * Created per tag with fixed indexes; each tap changes the model's select flags and then
	 * rebuilds the whole popup through initView.
	 */
	private class OnSingleClickListener implements OnClickListener{
		/**规格的位置*/
		private int specialPosi = 0;
		/**被选中的位置*/
		private int choosedPosi = 0;
		
		public OnSingleClickListener(int specialPosi,int choosedPosi) {
			this.specialPosi = specialPosi;
			this.choosedPosi = choosedPosi;
		}
		/**
		 * 所有选择查看库存的方法
		 */
		private void specificationClick() {
			LogUtils.log("dev", "specialPosi=="+specialPosi);
			LogUtils.log("dev", "choosedPosi=="+choosedPosi);
			// 选中这个标签
			if (model.getSpecification().get(specialPosi).getSpecification_value_list().get(choosedPosi).isSelect()) {//当前选中的情况下
				model.getSpecification().get(specialPosi).getSpecification_value_list().get(choosedPosi).setSelect(false);
			} else {//当前没选中
				if (model.getSpecification().size() == 2) {// 存在了两个规格的情况
					// Tapping in the first spec: find the second spec's current selection to
					// decide whether the pair's stock must be checked.
					if (specialPosi == 0) {
						int secondChoosePosi = -1;
						for (int i = 0; i < model.getSpecification().get(1).getSpecification_value_list().size(); i++) {
							if (model.getSpecification().get(1).getSpecification_value_list().get(i).isSelect()) {
								secondChoosePosi = i;
							}
						}
						LogUtils.log("dev", "secondChoosePosi=="+secondChoosePosi);
						if (secondChoosePosi == -1) {//在选择第一个标签的情况下，第二个标签并没有选择，直接只选中第一个标签中点击的这一项。
							for (int i = 0; i < model.getSpecification().get(0).getSpecification_value_list().size(); i++) {
								if (i == choosedPosi) {
									model.getSpecification().get(0).getSpecification_value_list().get(i).setSelect(true);
								} else {
									model.getSpecification().get(0).getSpecification_value_list().get(i).setSelect(false);
								}
							}
						} else {//在选择第一个标签的情况下，第二个标签已经选择了。查验将要选择的第一个标签是否有库存
							String firstSpecificationValueId = model.getSpecification().get(0).getSpecification_value_list()
									.get(choosedPosi).getSpecification_value_id();
							String secondSpecificationValueId = model.getSpecification().get(1).getSpecification_value_list()
									.get(secondChoosePosi).getSpecification_value_id();
							int count = getStockBySpecificationIds(firstSpecificationValueId, secondSpecificationValueId);
							// Example: pair stock "2" selects the tapped first-spec value and
							// clears its siblings; stock "0" or no matching row leaves the
							// selection as it was.
							if (count > 0) {
								for (int i = 0; i < model.getSpecification().get(0).getSpecification_value_list().size(); i++) {
									if (i == choosedPosi) {
										model.getSpecification().get(0).getSpecification_value_list().get(i).setSelect(true);
									} else {
										model.getSpecification().get(0).getSpecification_value_list().get(i).setSelect(false);
									}
								}
							} else {
								TipUtils.getInstance().showToast(context, R.string.not_enough);
							}
						}
					} else if (specialPosi == 1) {
						int firstChoosePosi = -1;
						for (int i = 0; i < model.getSpecification().get(0).getSpecification_value_list().size(); i++) {
							if (model.getSpecification().get(0).getSpecification_value_list().get(i).isSelect()) {
								firstChoosePosi = i;
							}
						}
						if (firstChoosePosi == -1) {// 在选择第二个标签的情况下，第一个标签并没有选择
							for (int i = 0; i < model.getSpecification().get(1).getSpecification_value_list().size(); i++) {
								if (i == choosedPosi) {
									model.getSpecification().get(1).getSpecification_value_list().get(i).setSelect(true);
								} else {
									model.getSpecification().get(1).getSpecification_value_list().get(i).setSelect(false);
								}
							}
						} else {// 在选择第二个标签的情况下，第一个标签已经选择了。查验将要选择的第二个标签是否有库存
							String firstSpecificationValueId = model.getSpecification().get(0).getSpecification_value_list()
									.get(firstChoosePosi).getSpecification_value_id();
							String secondSpecificationValueId = model.getSpecification().get(1).getSpecification_value_list()
									.get(choosedPosi).getSpecification_value_id();
							int count = getStockBySpecificationIds(firstSpecificationValueId, secondSpecificationValueId);
							if (count > 0) {
								for (int i = 0; i < model.getSpecification().get(1).getSpecification_value_list().size(); i++) {
									if (i == choosedPosi) {
										model.getSpecification().get(1).getSpecification_value_list().get(i).setSelect(true);
									} else {
										model.getSpecification().get(1).getSpecification_value_list().get(i).setSelect(false);
									}
								}
							} else {
								TipUtils.getInstance().showToast(context, R.string.not_enough);
							}
						}
					}
				} else {// 只存在一种规格的情况。只需要查验有无这个规格的库存就可以了
					String firstSpecificationValueId = model.getSpecification().get(0).getSpecification_value_list()
							.get(choosedPosi).getSpecification_value_id();
					int count = getStockBySpecificationIds(firstSpecificationValueId,"0");
					if (count > 0) {
						for (int i = 0; i < model.getSpecification().get(0).getSpecification_value_list().size(); i++) {
							if (i == choosedPosi) {
								model.getSpecification().get(0).getSpecification_value_list().get(i).setSelect(true);
							} else {
								model.getSpecification().get(0).getSpecification_value_list().get(i).setSelect(false);
							}
						}
					} else {
						TipUtils.getInstance().showToast(context, R.string.not_enough);
					}
				}
			}
		}

		@Override
		public void onClick(View v) {
			specificationClick();
			// The full rebuild after the change restyles every tag, re-resolves price, image,
			// stock and hint, and re-clamps the count to the new stock.
			initView();
		}
	}

}
