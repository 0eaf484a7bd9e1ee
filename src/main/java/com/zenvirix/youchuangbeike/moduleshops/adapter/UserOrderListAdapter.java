/*
 * Renders the user's order list. Each row shows the order number, the state name, a nested block
 * of the order's goods lines, a total line and up to two action buttons. The goods block is
 * rebuilt from scratch on every bind, and setOrderDelByTypeAndState chooses the buttons'
 * visibility and labels from the order state code. Button taps go to the listener given at
 * construction, together with the row position and the tapped view, and the caller acts on them.
 */
package com.zenvirix.youchuangbeike.moduleshops.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsOrderGoodsInfoModel;
import com.zenvirix.youchuangbeike.moduleshops.model.UserOrderListModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

public class UserOrderListAdapter extends HHBaseAdapter<UserOrderListModel> {

	/**
	 * Receives both button taps of every row. When it is null, taps are ignored.
	 */
	private AdapterViewClickListener listener;

	public UserOrderListAdapter(Context context, List<UserOrderListModel> list,
			AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	/**
	 * The visibility arguments are View constants such as VISIBLE or GONE. btn2 comes first,
	 * matching the argument order of setDelViewContent.
	 */
	private void setDelViewVisible(ViewHolder holder, int btn2, int btn1) {
		holder.btn2TextView.setVisibility(btn2);
		holder.btn1TextView.setVisibility(btn1);
	}

	private void setDelViewContent(ViewHolder holder, String content2,
			String content1) {
		holder.btn2TextView.setText(content2);
		holder.btn1TextView.setText(content1);
	}

	/**
	 * Maps the order state string to the action bar. States 1, 3 and 4 show two buttons with
	 * state-specific labels. States 5, 6, 11 and 9 hide btn2 and keep one button. Any other state
	 * hides the whole bar.
	 */
	private void setOrderDelByTypeAndState(ViewHolder holder, int position) {
		UserOrderListModel model = getList().get(position);
		// A switch on a String calls hashCode on it, so the order state must be non-null here or a
		// NullPointerException is thrown.
		switch (model.getOrder_state()) {
		case "1":
			holder.btnLinearLayout.setVisibility(View.VISIBLE);
			setDelViewVisible(holder, View.VISIBLE, View.VISIBLE);

			setDelViewContent(holder,
					getContext().getString(R.string.cancel_order),
					getContext().getString(R.string.go_to_pay));

			break;
		case "3":
			holder.btnLinearLayout.setVisibility(View.VISIBLE);
			setDelViewVisible(holder, View.VISIBLE, View.VISIBLE);

			setDelViewContent(holder,
					getContext().getString(R.string.view_logistics),
					getContext().getString(R.string.confirm_receive));
			break;
		case "4":
			holder.btnLinearLayout.setVisibility(View.VISIBLE);
			setDelViewVisible(holder, View.VISIBLE, View.VISIBLE);

			setDelViewContent(holder,
					getContext().getString(R.string.apply_for_after_sale),
					getContext().getString(R.string.go_to_comment));
			break;

		case "5":
		case "6":
		case "11":
			holder.btnLinearLayout.setVisibility(View.VISIBLE);
			setDelViewVisible(holder, View.GONE, View.VISIBLE);

			// btn2 is hidden, but its text is still cleared so a recycled row does not carry the
			// previous order's label.
			setDelViewContent(holder, "",
					getContext().getString(R.string.delete));
			break;
		case "9":
			holder.btnLinearLayout.setVisibility(View.VISIBLE);
			setDelViewVisible(holder, View.GONE, View.VISIBLE);

			setDelViewContent(holder, "",
					getContext().getString(R.string.input_logistics_num));
			break;
		// Only the container is hidden here. The two buttons keep their last visibility and text,
		// which stays unseen while the bar is GONE.
		default:
			holder.btnLinearLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.shops_item_shops_goods_order_list, null);
			holder.orderSnTextView = ViewHelper.findView(convertView,
					R.id.tv_goods_order_list_order_sn);
			holder.OrderStateTextView = ViewHelper.findView(convertView,
					R.id.tv_goods_order_list_order_state);
			holder.goodsListLinearLayout = ViewHelper.findView(convertView,
					R.id.ll_goods_order_list_goods_list);
			holder.totalTextView = ViewHelper.findView(convertView,
					R.id.tv_goods_order_list_total);
			holder.btnLinearLayout = ViewHelper.findView(convertView,
					R.id.ll_goods_order_list_btn);
			holder.btn2TextView = ViewHelper.findView(convertView,
					R.id.tv_goods_order_list_btn_2);
			holder.btn1TextView = ViewHelper.findView(convertView,
					R.id.tv_goods_order_list_btn_1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserOrderListModel model = getList().get(position);
		holder.orderSnTextView.setText(String.format(
				getContext().getString(R.string.order_sn),
				model.getOrder_no()));
		holder.OrderStateTextView.setText(model.getOrder_state_name());
		// Removing all goods views first keeps recycled rows correct. The holder is reused, but
		// the nested goods views are inflated afresh on each bind, so an order with 3 goods that
		// replaces one with 5 shows exactly 3.
		holder.goodsListLinearLayout.removeAllViews();
		// The goods list is read without a null check, so every order must carry a list, which may
		// be empty.
		for (int i = 0, n = model.getOrder_goods_list().size(); i < n; i++) {
			View goodsView = View.inflate(getContext(),
					R.layout.shops_item_shops_order_goods_list, null);
			ImageView goodsImageView = ViewHelper.findView(goodsView,
					R.id.iv_goods_order_goods_img);
			TextView goodsNameView = ViewHelper.findView(goodsView,
					R.id.tv_goods_order_goods_name);
			TextView firstSpecificationView = ViewHelper.findView(goodsView,
					R.id.tv_goods_order_first_specification);
			TextView secondSpecificationView = ViewHelper.findView(goodsView,
					R.id.tv_goods_order_second_specification);
			TextView sellPriceView = ViewHelper.findView(goodsView,
					R.id.tv_goods_order_goods_sell_price);
			TextView originalPriceView = ViewHelper.findView(goodsView,
					R.id.tv_goods_order_goods_original_price);
			TextView buyNumView = ViewHelper.findView(goodsView, R.id.tv_goods_order_buy_num);

			ShopsOrderGoodsInfoModel goodsModel = model.getOrder_goods_list()
					.get(i);
			ImageLoader.getInstance().loadImage(getContext(),
					R.drawable.default_img, goodsModel.getGoods_photo(),
					goodsImageView);
			goodsNameView.setText(goodsModel.getGoods_name());
			// Specification texts are written only when both parts are present. Leaving them
			// untouched otherwise is enough because each goods view is newly inflated.
			if (!TextUtils.isEmpty(goodsModel.getFirst_specification_name())
					&& !TextUtils.isEmpty(goodsModel
							.getFirst_specification_value_name())) {
				firstSpecificationView
						.setText(goodsModel.getFirst_specification_name() + "："
								+ goodsModel.getFirst_specification_value_name());
			}
			if (!TextUtils.isEmpty(goodsModel.getSecond_specification_name())
					&& !TextUtils
							.isEmpty(goodsModel
									.getSecond_specification_value_name())) {
				secondSpecificationView
						.setText(goodsModel.getSecond_specification_name()
								+ "：" + goodsModel
										.getSecond_specification_value_name());
			}
			sellPriceView.setText(getContext().getString(R.string.rmb)
					+ goodsModel.getGoods_price());
			originalPriceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			originalPriceView.setText(getContext().getString(R.string.rmb)
					+ goodsModel.getMarket_price());
			buyNumView.setText("×" + goodsModel.getBuy_num());
			holder.goodsListLinearLayout.addView(goodsView);
		}
		// The count in the total line is the number of goods lines, not the sum of quantities. For
		// example, two lines bought ×3 and ×1 report 2, together with the order's total fees.
		holder.totalTextView
				.setText(String.format(
						getContext().getString(R.string.order_total),
						model.getOrder_goods_list().size(),
						model.getOrder_total_fees()));

		// Runs after the goods block so the button bar reflects this order's state on every bind.
		setOrderDelByTypeAndState(holder, position);

		// Listeners are attached to both buttons on every bind, even when the state hides one. The
		// callback receives the tapped view, so the caller can tell which button was hit, and the
		// position tells it which order.
		holder.btn1TextView.setOnClickListener(new  OnAdapterViewClickListener(
				position));
		holder.btn2TextView.setOnClickListener(new  OnAdapterViewClickListener(
				position));
		return convertView;
	}

	/**
	 * adapter中的内部类点击事件
	 */
	private class OnAdapterViewClickListener implements View.OnClickListener {
		/**
		 * Row position captured when the row was bound.
		 */
		int position;

		private OnAdapterViewClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.adapterViewClick(position, v);
			}
		}
	}

	private class ViewHolder {
		TextView orderSnTextView;
		TextView OrderStateTextView;
		LinearLayout goodsListLinearLayout;
		TextView totalTextView;
		LinearLayout btnLinearLayout;
		TextView btn2TextView;
		TextView btn1TextView;
	}
}
