/*
 * Shows a full-screen popup where a shopper picks up to two specification values of one goods item
 * and a quantity, then chooses add-to-cart or buy. setData stores the goods model, sets which
 * bottom buttons show and whether the quantity can change, and calls initView. initView builds the
 * image, price, stock, hint and option labels from the select flags on the model's specification
 * values and from its stock_price_list rows. Tapping an option runs OnSingleClickListener, which
 * changes those flags and calls initView again to rebuild the whole view. goodsStock, written by
 * initView, caps the quantity in onClick and gates sure, which checks the selections and passes
 * the choice to the listener given to setOnChooseOkListener; setData must run before the window is
 * used.
 */
package com.zenvirix.youchuangbeike.moduleshops.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.imp.OnGoodsChooseOkListener;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsGalleryListModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsInfoModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsSpecificationModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsSpecificationValueListModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsStockPriceListModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;
import com.zenvirix.youchuangbeike.utils.NumberUtils;

/**
 * 商品选择规格弹出框
 * */
@SuppressWarnings("deprecation")
public class ShowChooseGoodsPopupWindow extends PopupWindow implements
		OnClickListener {

	private ImageView goodsImageView;
	private TextView priceTextView;
	private TextView stockTextView;
	private TextView hintTextView;
	private LinearLayout specLayout;
	private TextView addTextView;
	private TextView cutTextView;
	/**
	 * The quantity is kept only in this view's text; initView, onClick and sure each parse it
	 * back, using 0 when it is not a number.
	 */
	private TextView countTextView;
	private TextView carTextView;
	private TextView buyTextView;

	private Context context;

	/**
	 * Selection state lives in the select flags of this model's specification value entries;
	 * initView, sure and the option listeners all read it, so setData must have stored it before
	 * any of them run.
	 */
	private ShopsGoodsInfoModel model;
	/**
	 * Stock text of the combination currently shown, rewritten by every initView; onClick caps the
	 * quantity with it and sure refuses to confirm when it parses below 1, with empty or
	 * non-numeric text counting as 0.
	 */
	private String goodsStock = "";
	/**
	 * Receives the confirmed choice from sure, which calls it directly, so it has to be set before
	 * the cart or buy button is tapped.
	 */
	private OnGoodsChooseOkListener chooseOk;

	/**
	 * goods_type "3", "4" or "5" makes the plus and minus buttons unclickable, so the quantity
	 * stays at whatever initView shows. This works only after the constructor, because
	 * setOnClickListener makes a view clickable again.
	 */
	public void setData(ShopsGoodsInfoModel model, String type, String goods_type) {
		this.model = model;
		setBottomButtonView(type);
		if ("3".equals(goods_type) || "4".equals(goods_type) || "5".equals(goods_type)) {
			addTextView.setClickable(false);
			cutTextView.setClickable(false);
		} else {
			addTextView.setClickable(true);
			cutTextView.setClickable(true);
		}
		// Runs last because it reads the model stored just above.
		initView();
	}

	private void setBottomButtonView(String type) {
		// "0" shows both buttons, "1" only add-to-cart, "2" only buy; any other value leaves both
		// as they were, and a null type throws because a string switch calls hashCode on it.
		switch (type) {
		case "0":
			carTextView.setVisibility(View.VISIBLE);
			buyTextView.setVisibility(View.VISIBLE);
			break;
		case "1":
			carTextView.setVisibility(View.VISIBLE);
			buyTextView.setVisibility(View.GONE);
			break;
		case "2":
			carTextView.setVisibility(View.GONE);
			buyTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Only builds the views and window settings; the goods content arrives later through setData.
	 */
	public ShowChooseGoodsPopupWindow(Context context) {
		super(context);
		this.context = context;
		View view = View.inflate(context, R.layout.shops_popu_goods_detail_buy,
				null);
		LinearLayout shareBackLayout = (LinearLayout) ViewHelper.findView(view,
				R.id.ll_goods_windows_bg);
		goodsImageView = (ImageView) ViewHelper
				.findView(view, R.id.img_goods_detail_w);
		priceTextView = (TextView) ViewHelper
				.findView(view, R.id.tv_shop_detail_w_price);
		stockTextView = (TextView) ViewHelper
				.findView(view, R.id.tv_shop_detail_w_stock);
		hintTextView = (TextView) ViewHelper
				.findView(view, R.id.tv_shop_detail_w_choose);
		specLayout = (LinearLayout) ViewHelper.findView(view,
				R.id.ll_goods_detail_w_spec);
		addTextView = (TextView) ViewHelper
				.findView(view, R.id.tv_goods_detail_w_add);
		cutTextView = (TextView) ViewHelper
				.findView(view, R.id.tv_goods_detail_w_cut);
		countTextView = (TextView) ViewHelper.findView(view,
				R.id.tv_goods_detail_w_count);
		carTextView = (TextView) ViewHelper.findView(view,
				R.id.tv_shop_detail_w_car);
		buyTextView = (TextView) ViewHelper.findView(view,
				R.id.tv_shop_detail_w_sure_huy);

		addTextView.setOnClickListener(this);
		cutTextView.setOnClickListener(this);
		carTextView.setOnClickListener(this);
		buyTextView.setOnClickListener(this);
		// The root view fills the screen with the half-transparent background, so the area around
		// the panel belongs to this window and taps there reach the root listener that dismisses
		// it.
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置点击menu以外其他地方以及返回键退出
		setFocusable(true);
		setAnimationStyle(R.style.hh_window_share_anim);
		ColorDrawable drawable = new ColorDrawable(
				ContextCompat.getColor(context, R.color.half_transparent));
		// 设置弹出窗体的背景
		setBackgroundDrawable(drawable);
		// 设置SoftInputMode属性
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The empty listener consumes taps on the panel area, so they do not pass down to the root
		// view below it, whose listener would dismiss the window.
		shareBackLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnChooseOkListener(OnGoodsChooseOkListener chooseOk) {
		this.chooseOk = chooseOk;
	}

	/**
	 * Rebuilds everything from the model's current select flags. It is called from setData and
	 * after every option tap, so it must rebuild the whole display each time, which is why
	 * specLayout is emptied first.
	 */
	private void initView() {
		// 默认选取的规格值
		int chooseIndex = -1;
		// chooseIndex is the chosen position in the first specification and chooseIndex2 in the
		// second; -1 means no value there is selected.
		int chooseIndex2 = -1;
		// 首先显示商品的默认规格组合信息
		specLayout.removeAllViews();
		String url = "", price = "", hint = "";
		// Shows the default drawable at once, so the previous image does not stay up while url is
		// worked out below.
		ImageLoader.getInstance().loadImage(context, R.drawable.default_img, "", goodsImageView);
		if (model.getSpecification().size() == 2) {
			// Each scan keeps the last selected position, so if several values carried the flag
			// the highest one would win; OnSingleClickListener selects at most one per
			// specification.
			for (int i = 0; i < model.getSpecification().get(0)
					.getSpecification_value_list().size(); i++) {
				if (model.getSpecification().get(0)
						.getSpecification_value_list().get(i).isSelect()) {
					chooseIndex = i;
				}
			}
			LogUtils.log("ChooseGoods", "选中后 firstChoosePosi==" + chooseIndex);
			for (int i = 0; i < model.getSpecification().get(1)
					.getSpecification_value_list().size(); i++) {
				if (model.getSpecification().get(1)
						.getSpecification_value_list().get(i).isSelect()) {
					chooseIndex2 = i;
				}
			}
			LogUtils.log("ChooseGoods", "选中后 secondChoosePosi==" + chooseIndex2);
			// 通过有两种规格的选中项查询当前勾选的表格是否存在
			ShopsStockPriceListModel m = getGoodsStockModelBySpecificationIds(
					chooseIndex != -1 ? model.getSpecification().get(0)
							.getSpecification_value_list().get(chooseIndex)
							.getSpecification_value_id() : "",
					chooseIndex2 != -1 ? model.getSpecification().get(1)
							.getSpecification_value_list().get(chooseIndex2)
							.getSpecification_value_id() : "");
			// m is the stock_price_list row whose first and second value ids equal the chosen ids,
			// an unchosen side being searched as an empty string; it is null when no row matches.
			if (m == null) {
				// There is no stock row for the current pair, so the goods-level image, member
				// price and stock are shown. A missing or empty gallery leaves url empty. If
				// both values are chosen but the pair has no row, the last branch below runs and
				// shows the first value with the second specification's name.
				url = model.getGoodsgallerylist() != null && model.getGoodsgallerylist().size() > 0 ? model.getGoodsgallerylist().get(0).getThumb_img() : "";
				price = model.getMember_price();
				goodsStock = model.getStock_num();
				// Nothing chosen: the hint_choose text, then both specification names, each
				// preceded by R.string.noting.
				if (chooseIndex == -1 && chooseIndex2 == -1) {
					hint = context.getString(R.string.hint_choose)+context.getString(R.string.noting);
					hint += model.getSpecification().get(0)
							.getSpecification_name();
					hint += context.getString(R.string.noting);
					hint += model.getSpecification().get(1)
							.getSpecification_name();
				} else if (chooseIndex == -1 && chooseIndex2 > -1) {
					hint = context.getString(R.string.have_choose)+context.getString(R.string.noting);
					hint += model.getSpecification().get(0)
							.getSpecification_name();
					hint += context.getString(R.string.noting);
					hint += model.getSpecification().get(1)
							.getSpecification_value_list().get(chooseIndex2)
							.getSpecification_value_name();
				} else {
					hint = context.getString(R.string.have_choose)+context.getString(R.string.noting);
					hint += model.getSpecification().get(0)
							.getSpecification_value_list().get(chooseIndex)
							.getSpecification_value_name();
					hint += context.getString(R.string.noting);
					hint += model.getSpecification().get(1)
							.getSpecification_name();
				}
			} else {
				// A matching row supplies price and stock, while the image is the chosen first
				// value's thumbnail; the second value's image is never used.
				url = model.getSpecification().get(0)
						.getSpecification_value_list().get(chooseIndex)
						.getThumb_img();
				price = m.getGoods_price();
				goodsStock = m.getGoods_stock();
				hint = context.getString(R.string.have_choose)+context.getString(R.string.noting);
				hint += model.getSpecification().get(0)
						.getSpecification_value_list().get(chooseIndex)
						.getSpecification_value_name();
				hint += context.getString(R.string.noting);
				hint += model.getSpecification().get(1)
						.getSpecification_value_list().get(chooseIndex2)
						.getSpecification_value_name();
			}
		} else if (model.getSpecification().size() == 1) {
			LogUtils.log("ChooseGoods", "只有一种规格==");
			for (int i = 0; i < model.getSpecification().get(0)
					.getSpecification_value_list().size(); i++) {
				if (model.getSpecification().get(0)
						.getSpecification_value_list().get(i).isSelect()) {
					chooseIndex = i;
				}
			}
			// With one specification, stock rows are matched with "0" as the second value id, the
			// same pair that the label styling and the tap handler use.
			ShopsStockPriceListModel m = getGoodsStockModelBySpecificationIds(
					chooseIndex != -1 ? model.getSpecification().get(0)
							.getSpecification_value_list().get(chooseIndex)
							.getSpecification_value_id() : "", "0");
			if (m == null) {
				url = model.getGoodsgallerylist() != null && model.getGoodsgallerylist().size() > 0 ? model.getGoodsgallerylist().get(0).getThumb_img() : "";
				price = model.getMember_price();
				goodsStock = model.getStock_num();
				// Without a matching row the hint ends with the specification's name instead of a
				// value name.
				hint = context.getString(R.string.have_choose)+context.getString(R.string.noting);
				hint += model.getSpecification().get(0)
						.getSpecification_name();
			} else {
				url = model.getSpecification().get(0)
						.getSpecification_value_list().get(chooseIndex)
						.getThumb_img();
				price = m.getGoods_price();
				goodsStock = m.getGoods_stock();
				hint = context.getString(R.string.have_choose)+context.getString(R.string.noting);
				hint += model.getSpecification().get(0)
						.getSpecification_value_list().get(chooseIndex)
						.getSpecification_value_name();
			}
		} else {
			// Any other specification count, zero included, takes the first gallery thumbnail only
			// when it exists and is non-empty, uses the goods-level price and stock, and leaves
			// the hint empty.
			if (model.getGoodsgallerylist()!=null&&model.getGoodsgallerylist().size()>0&&!TextUtils.isEmpty(model.getGoodsgallerylist().get(0).getThumb_img())) {
				url = model.getGoodsgallerylist().get(0).getThumb_img();
			}else {
				url = "";
			}
			price = model.getMember_price();
			goodsStock = model.getStock_num();
		}
		
		// Replaces the placeholder loaded at the top, now that url is settled by the branches
		// above.
		ImageLoader.getInstance().loadRoundImage(context, R.drawable.default_img, url, goodsImageView);
		priceTextView.setText(String.format(
				context.getString(R.string.goods_price), price));
		// 修改购买数量
		int count = NumberUtils.parseIntOrDefault(countTextView.getText().toString().trim(), 0);
		// The quantity is only lowered here, never raised: a shown count of 5 with goodsStock "3"
		// becomes 3, and stock text that does not parse counts as 0, which drops the count to 0.
		if (count > NumberUtils.parseIntOrDefault(goodsStock, 0)) {
			count = NumberUtils.parseIntOrDefault(goodsStock, 0);
		}
		countTextView.setText(count + "");
		// 最后设置选中的标题和库存
		hintTextView.setText(hint);
		stockTextView.setText(String.format(
				context.getString(R.string.have_stoker), goodsStock));
		// 动态添加一二级规格选项
		if (model.getSpecification().size() > 0) {
			// Each specification gets its own inflated row holding its name and a FlexboxLayout of
			// option labels, added to specLayout in specification order.
			LinearLayout.LayoutParams lp2w = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < model.getSpecification().size(); i++) {
				View shopGoodsSpac = View.inflate(context,
						R.layout.shops_item_goods_spac, null);
				((TextView) ViewHelper.findView(shopGoodsSpac,
						R.id.tv_goods_spac_name)).setText(model
						.getSpecification().get(i).getSpecification_name());
				FlexboxLayout flexboxLayout = (FlexboxLayout) ViewHelper.findView(
						shopGoodsSpac, R.id.flex_goods_w);
				int padding = DensityUtils.dip2px(context, 10);
				FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Margins are half of padding on every side and labels get full horizontal and
				// half vertical padding; with padding 30 a label has 15 margins, 30 left and right
				// padding, and 15 top and bottom.
				lp.setMargins(padding / 2, padding / 2, padding / 2,
						padding / 2);
				// 循环动态添加子项
				for (int h = 0; h < model.getSpecification().get(i)
						.getSpecification_value_list().size(); h++) {
					ShopsSpecificationValueListModel valueModel = model
							.getSpecification().get(i)
							.getSpecification_value_list().get(h);
					TextView tv = new TextView(context);
					FlexboxLayout.LayoutParams lp1 = new FlexboxLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							DensityUtils.dip2px(context, 30));
					tv.setLayoutParams(lp1);
					tv.setTextSize(12);
					// One specification: a label turns grey when its value paired with "0" has no
					// stock. Two: a first-row label is checked against the chosen second value,
					// and a second-row label against the chosen first value. Without a choice on
					// the other side only the select flag counts. Example: second value b chosen,
					// rows (a,b,"0") and (c,b,"4"): a is grey, c is normal.
					if (model.getSpecification().size() == 1) {
						int stock = getStockBySpecificationIds(
								valueModel.getSpecification_value_id(), "0");
						setLabelTextView(stock, valueModel, tv);
					} else {
						if (i == 0) {
							if (chooseIndex2 == -1) {
								setLabelTextView(valueModel, tv);
							} else {
								int stock = getStockBySpecificationIds(
										valueModel.getSpecification_value_id(),
										model.getSpecification().get(1)
												.getSpecification_value_list()
												.get(chooseIndex2)
												.getSpecification_value_id());
								setLabelTextView(stock, valueModel, tv);
							}
						} else if (i == 1) {
							if (chooseIndex == -1) {
								setLabelTextView(valueModel, tv);
							} else {
								int stock = getStockBySpecificationIds(
										model.getSpecification().get(0)
												.getSpecification_value_list()
												.get(chooseIndex)
												.getSpecification_value_id(),
										valueModel.getSpecification_value_id());
								setLabelTextView(stock, valueModel, tv);
							}
						}
					}
					tv.setPadding(padding, padding / 2, padding, padding / 2);
					tv.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
					tv.setText(valueModel.getSpecification_value_name());
					tv.setTag(h);
					flexboxLayout.addView(tv, lp);
					// 设置点击监听
					tv.setOnClickListener(new OnSingleClickListener(i, h));
				}
				specLayout.addView(shopGoodsSpac, lp2w);
			}
		} else {
			// 如果没有规格则隐藏规格布局
			specLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 二级规格下，按选中状态设置标签样式
	 */
	private void setLabelTextView(ShopsSpecificationValueListModel model,
			TextView tv) {
		// Used when the other specification has no chosen value, so there is no pair to test for
		// stock and only the select flag picks the colours.
		if (model.isSelect()) {
			tv.setTextColor(ContextCompat.getColor(context, R.color.white));
			tv.setBackgroundResource(R.drawable.shape_tv_goods_sp_bg);
		} else {
			tv.setTextColor(ContextCompat.getColor(context, R.color.black_text));
			tv.setBackgroundResource(R.drawable.shape_gray_3);
		}
	}

	/**
	 * 按库存和选中状态设置标签样式，无库存时显示为灰色
	 */
	private void setLabelTextView(int stock,
			ShopsSpecificationValueListModel model, TextView tv) {
		// Zero or negative stock overrides selection: even a selected value gets grey text on the
		// gray shape, so a sold-out pair looks unavailable.
		if (stock > 0) {
			if (model.isSelect()) {
				tv.setTextColor(ContextCompat.getColor(context, R.color.white));
				tv.setBackgroundResource(R.drawable.shape_tv_goods_sp_bg);
			} else {
				tv.setTextColor(ContextCompat
						.getColor(context, R.color.black_text));
				tv.setBackgroundResource(R.drawable.shape_gray_3);
			}
		} else {
			tv.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
			tv.setBackgroundResource(R.drawable.shape_gray_3);
		}
	}

	/**
	 * 根据规格选项ID组合，判断是否存在于stock_price_list中
	 */
	private ShopsStockPriceListModel getGoodsStockModelBySpecificationIds(
			String spec_value_id1, String spec_value_id2) {
		// Scans every row with no early exit, so if two rows share the same id pair the later one
		// is returned; an empty list gives null. Callers pass "" or "0" instead of null ids,
		// because equals is called on the arguments.
		int position = -1;
		for (int i = 0; i < model.getStock_price_list().size(); i++) {
			ShopsStockPriceListModel m = model.getStock_price_list().get(i);
			if (spec_value_id1.equals(m.getFirst_specification_value_id())
					&& spec_value_id2.equals(m
							.getSecond_specification_value_id())) {
				position = i;
			}
		}
		return position == -1 ? null : model.getStock_price_list().get(position);
	}

	/**
	 * 根据规格选项ID组合，获取对应的库存数量
	 */
	private int getStockBySpecificationIds(String spec_value_id1,
			String spec_value_id2) {
		// Matches rows the same way and returns the last matching row's goods_stock as an int.
		// Rows (a,b,"7") and (a,c,"0") give 7 for (a,b), 0 for (a,c) and 0 for an unknown pair, so
		// a missing row and a sold-out one look the same to callers.
		int stock = 0;
		for (int i = 0; i < model.getStock_price_list().size(); i++) {
			ShopsStockPriceListModel m = model.getStock_price_list().get(i);
			if (spec_value_id1.equals(m.getFirst_specification_value_id())
					&& spec_value_id2.equals(m
							.getSecond_specification_value_id())) {
				stock = NumberUtils.parseIntOrDefault(m.getGoods_stock(), 0);
			}
		}
		return stock;
	}
	
	/**
	 * type is "1" for the cart button or "2" for buy and is passed on unchanged. The stock check
	 * comes first. Then every specification needs a chosen value, and the first missing one is
	 * named in the toast. The listener gets value positions, not ids, with -1 for a specification
	 * that does not exist. With more than two specifications no branch matches and nothing
	 * happens.
	 */
	private void sure(String type){
		if (NumberUtils.parseIntOrDefault(goodsStock, 0) < 1) {
			TipUtils.getInstance().showToast(context, R.string.not_enough);
		} else {
			// 获取当前数量
			int count = NumberUtils.parseIntOrDefault(countTextView.getText().toString().trim(), 0);
			// 如果没有规格
			if (model.getSpecification().size() == 0) {
				// No specifications, so both positions are -1 and only the type and quantity
				// matter.
				chooseOk.onChooseOk(type, count, -1, -1);
			} else if (model.getSpecification().size() == 1) {
				int firstChoosePosi = -1;
				for (int i = 0; i < model.getSpecification().get(0)
						.getSpecification_value_list().size(); i++) {
					if (model.getSpecification().get(0)
							.getSpecification_value_list().get(i).isSelect()) {
						firstChoosePosi = i;
					}
				}
				if (firstChoosePosi == -1) {
					String hint = String
							.format(context
									.getString(R.string.hint_choose_specification),
									model.getSpecification().get(0)
											.getSpecification_name());
					TipUtils.getInstance().showToast(context, hint);
				} else {
					chooseOk.onChooseOk(type, count, firstChoosePosi, -1);
				}
			} else if (model.getSpecification().size() == 2) {
				// 获取第一规格选中k值
				int firstChoosePosi = -1;
				for (int i = 0; i < model.getSpecification().get(0)
						.getSpecification_value_list().size(); i++) {
					if (model.getSpecification().get(0)
							.getSpecification_value_list().get(i).isSelect()) {
						firstChoosePosi = i;
					}
				}
				// 获取第二规格选中k值
				int secondChoosePosi = -1;
				for (int i = 0; i < model.getSpecification().get(1)
						.getSpecification_value_list().size(); i++) {
					if (model.getSpecification().get(1)
							.getSpecification_value_list().get(i).isSelect()) {
						secondChoosePosi = i;
					}
				}
				// 如果没有选择其中一个规格则提示
				if (firstChoosePosi == -1) {
					String hint = String
							.format(context
									.getString(R.string.hint_choose_specification),
									model.getSpecification().get(0)
											.getSpecification_name());
					TipUtils.getInstance().showToast(context, hint);
				} else if (secondChoosePosi == -1) {
					String hint = String
							.format(context
									.getString(R.string.hint_choose_specification),
									model.getSpecification().get(1)
											.getSpecification_name());
					TipUtils.getInstance().showToast(context, hint);
				} else {
					chooseOk.onChooseOk(type, count, firstChoosePosi,
							secondChoosePosi);
				}
			}
		}
	}
	
	/**
	 * The quantity buttons edit the count text directly; the confirm buttons pass to sure the type
	 * code that the listener receives.
	 */
	@Override
	public void onClick(View v) {
		// 获取当前数量
		int count = NumberUtils.parseIntOrDefault(countTextView.getText().toString().trim(), 0);
		switch (v.getId()) {
		case R.id.tv_goods_detail_w_cut:// 减
			// Minus acts only from 2 upwards, so the count never goes below 1 this way, and a
			// count of 0 or 1 is left as it is.
			if (count >= 2) {
				if (count > 0) {
					count--;
					countTextView.setText(String.valueOf(count));
				}
			}
			break;
		case R.id.tv_goods_detail_w_add:// 加
			count++;
			// A count past the stock is replaced by the goodsStock text itself: count 3 with stock
			// "3" becomes 4, which is over 3, so "3" is shown. If the stock text does not parse,
			// the bound is 0 and that raw text is written into the count.
			if (count > NumberUtils.parseIntOrDefault(goodsStock, 0)) {
				countTextView.setText(goodsStock);
			}else {
				countTextView.setText(String.valueOf(count));
			}
			break;
		case R.id.tv_shop_detail_w_car:// 加入购物车
			sure("1");
			break;
		case R.id.tv_shop_detail_w_sure_huy:// 确定购买
			sure("2");
			break;
		}
	}

	/**
	 * One instance per option label, made in initView with the specification position and the
	 * value position; each initView drops these labels and creates new ones with new listeners.
	 */
	private class OnSingleClickListener implements OnClickListener {
		// specialPosi表示第几个规格，choosedPosi表示当前点击的是规格值哪一个
		private int specialPosi = 0;
		private int choosedPosi = 0;

		public OnSingleClickListener(int specialPosi, int choosedPosi) {
			super();
			this.specialPosi = specialPosi;
			this.choosedPosi = choosedPosi;
		}

		/**
		 * Tapping a selected value clears it with no checks. Tapping an unselected value selects
		 * it alone in its row, unless the other specification has a chosen value and the pair's
		 * stock is 0; then a not_enough toast shows and no flag changes.
		 */
		private void specificationClick() {
			LogUtils.log("ChooseGoods", "specialPosi==" + specialPosi);
			LogUtils.log("ChooseGoods", "choosedPosi==" + choosedPosi);
			// 原本是选中的则去掉选中即可
			if (model.getSpecification().get(specialPosi)
					.getSpecification_value_list().get(choosedPosi).isSelect()) {
				model.getSpecification().get(specialPosi)
						.getSpecification_value_list().get(choosedPosi)
						.setSelect(false);
			} else {
				if (model.getSpecification().size() == 2) {
					if (specialPosi == 0) {
						// 获取第二规格是否选中某值
						int secondChoosePosi = -1;
						for (int i = 0; i < model.getSpecification().get(1)
								.getSpecification_value_list().size(); i++) {
							if (model.getSpecification().get(1)
									.getSpecification_value_list().get(i)
									.isSelect()) {
								secondChoosePosi = i;
							}
						}
						LogUtils.log("ChooseGoods", "secondChoosePosi==" + secondChoosePosi);
						// 如果第二规格没有选中的，那么直接选中第一规格的当前值
						if (secondChoosePosi == -1) {
							for (int i = 0; i < model.getSpecification().get(0)
									.getSpecification_value_list().size(); i++) {
								if (i == choosedPosi) {
									model.getSpecification().get(0)
											.getSpecification_value_list()
											.get(i).setSelect(true);
								} else {
									model.getSpecification().get(0)
											.getSpecification_value_list()
											.get(i).setSelect(false);
								}
							}
						} else {
							String spec_value_id1 = model.getSpecification()
									.get(0).getSpecification_value_list()
									.get(choosedPosi).getSpecification_value_id();
							String spec_value_id2 = model.getSpecification()
									.get(1).getSpecification_value_list()
									.get(secondChoosePosi)
									.getSpecification_value_id();
							// 如果存在并且库存大于0则选中
							int stock = getStockBySpecificationIds(
									spec_value_id1, spec_value_id2);
							// Example: tapping first value a while second value b is chosen, with
							// row (a,b,"0"): the toast shows, and whichever first value was
							// selected before stays selected.
							if (stock > 0) {
								for (int i = 0; i < model.getSpecification()
										.get(0).getSpecification_value_list()
										.size(); i++) {
									if (i == choosedPosi) {
										model.getSpecification().get(0)
												.getSpecification_value_list()
												.get(i).setSelect(true);
									} else {
										model.getSpecification().get(0)
												.getSpecification_value_list()
												.get(i).setSelect(false);
									}
								}
							} else {
								// 库存不足
								TipUtils.getInstance()
										.showToast(context, R.string.not_enough);
							}
						}
					} else if (specialPosi == 1) {
						// 获取第一规格选中k值
						int firstChoosePosi = -1;
						for (int i = 0; i < model.getSpecification().get(0)
								.getSpecification_value_list().size(); i++) {
							if (model.getSpecification().get(0)
									.getSpecification_value_list().get(i)
									.isSelect()) {
								firstChoosePosi = i;
							}
						}
						// Same as the first-row case with the roles swapped: with no first value
						// chosen, the tapped second value is selected without a stock check.
						if (firstChoosePosi == -1) {
							// 第一规格如果没有选中的，那么直接选中第二规格的当前值
							for (int i = 0; i < model.getSpecification().get(1)
									.getSpecification_value_list().size(); i++) {
								if (i == choosedPosi) {
									model.getSpecification().get(1)
											.getSpecification_value_list()
											.get(i).setSelect(true);
								} else {
									model.getSpecification().get(1)
											.getSpecification_value_list()
											.get(i).setSelect(false);
								}
							}
						} else {
							String spec_value_id1 = model.getSpecification()
									.get(0).getSpecification_value_list()
									.get(firstChoosePosi)
									.getSpecification_value_id();
							String spec_value_id2 = model.getSpecification()
									.get(1).getSpecification_value_list()
									.get(choosedPosi)
									.getSpecification_value_id();
							// 如果存在并且库存大于0则选中
							int stock = getStockBySpecificationIds(
									spec_value_id1, spec_value_id2);
							if (stock > 0) {
								for (int i = 0; i < model.getSpecification()
										.get(1).getSpecification_value_list()
										.size(); i++) {
									if (i == choosedPosi) {
										model.getSpecification().get(1)
												.getSpecification_value_list()
												.get(i).setSelect(true);
									} else {
										model.getSpecification().get(1)
												.getSpecification_value_list()
												.get(i).setSelect(false);
									}
								}
							} else {
								// 库存不足
								TipUtils.getInstance()
										.showToast(context, R.string.not_enough);
							}
						}
					}
				} else {
					// With any specification count other than two, the tap is treated as a value
					// of the first specification and paired with "0", the same pair that initView
					// checks for the single-specification case.
					String spec_value_id1 = model.getSpecification().get(0)
							.getSpecification_value_list().get(choosedPosi)
							.getSpecification_value_id();
					// 如果存在并且库存大于0则选中
					int stock = getStockBySpecificationIds(spec_value_id1, "0");
					if (stock > 0) {
						for (int i = 0; i < model.getSpecification().get(0)
								.getSpecification_value_list().size(); i++) {
							if (i == choosedPosi) {
								model.getSpecification().get(0)
										.getSpecification_value_list().get(i)
										.setSelect(true);
							} else {
								model.getSpecification().get(0)
										.getSpecification_value_list().get(i)
										.setSelect(false);
							}
						}
					} else {
						// 库存不足
						TipUtils.getInstance().showToast(context,
								R.string.not_enough);
					}
				}

			}
		}

		/**
		 * initView must follow, so that labels, price, stock, hint and the quantity cap all
		 * reflect the new flags; it also replaces the label this listener belongs to.
		 */
		@Override
		public void onClick(View v) {
			specificationClick();
			initView();
		}
	}
}
