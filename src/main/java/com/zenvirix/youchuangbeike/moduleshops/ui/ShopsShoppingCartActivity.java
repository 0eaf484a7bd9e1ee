/*
 * Shows the signed-in user's cart as two lists, valid goods and invalid goods. The user can change
 * quantities, tick goods, delete by long press, and send the ticked cart ids on to order
 * confirmation. Every server call runs on a new thread and reports back through the page handler,
 * and processHandlerMsg applies the result to the lists and views. getShopCartList must set model
 * before initValues builds the adapters from it.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.moduleshops.adapter.ShopsShoppingCartListAdapter;
import com.zenvirix.youchuangbeike.moduleshops.data.ShopsDataManager;
import com.zenvirix.youchuangbeike.moduleshops.imp.OnCheckedChangeListener;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsShoppingCartGoodsListModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsShoppingCartModel;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.ArrayList;

/**
 * 购物车：改数量、长按删除、勾选商品去结算（确认订单 from "2"）
 */
public class ShopsShoppingCartActivity extends HHBaseDataActivity implements View.OnClickListener,
		AdapterViewClickListener, OnCheckedChangeListener {

	/**
	 * These handler what values must stay distinct from MessageUtils.WHAT_FAILED (100). That value
	 * arrives on the same handler when an update or delete fails.
	 */
	private static final int GET_SHOP_CART = 0;
	private static final int UPDATE_COUNT = 1;
	private static final int DELETE = 2;

	/**
	 * Written by the loader thread before it sends its message, and read by initValues after the
	 * message arrives.
	 */
	private ShopsShoppingCartModel model;
	/**
	 * Null until initValues first runs; processHandlerMsg uses this to tell a reload apart from
	 * the first load.
	 */
	private ArrayList<ShopsShoppingCartGoodsListModel> goodsList;
	private ArrayList<ShopsShoppingCartGoodsListModel> invalidList;
	private ShopsShoppingCartListAdapter goodsAdapter;
	private ShopsShoppingCartListAdapter invalidAdapter;

	private HHAtMostListView goodsListView;
	private TextView invalidTextView;
	private HHAtMostListView invalidListView;
	private TextView totalTextView;
	private TextView settleTextView;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.shopping_cart);
		return false;
	}

	@Override
	public void onPageLoad() {
		getShopCartList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.shops_activity_shopping_cart, null);
		goodsListView = getViewByID(view, R.id.lv_shopping_cart_goods);
		invalidTextView = getViewByID(view, R.id.tv_shopping_cart_invalid);
		invalidListView = getViewByID(view, R.id.lv_shopping_cart_invalid);
		totalTextView = getViewByID(view, R.id.tv_shopping_cart_total);
		settleTextView = getViewByID(view, R.id.tv_shopping_cart_settle);
		return view;
	}

	@Override
	public void initValues() {
		// A missing list becomes an empty one, so the adapters, setInvalidVisible and setTotal can
		// always take its size and iterate it.
		goodsList = model.getGoods_list() == null ? new ArrayList<ShopsShoppingCartGoodsListModel>() : model.getGoods_list();
		invalidList = model.getInvalid_goods_list() == null ? new ArrayList<ShopsShoppingCartGoodsListModel>() : model.getInvalid_goods_list();
		goodsAdapter = new ShopsShoppingCartListAdapter(getPageContext(), goodsList);
		// Only the valid list's adapter gets this page as its click and tick listener. Invalid
		// goods can only be long-pressed to delete.
		goodsAdapter.setOnAdapterClickListener(this);
		goodsAdapter.setOnCheckedChangeListener(this);
		goodsListView.setAdapter(goodsAdapter);
		invalidAdapter = new ShopsShoppingCartListAdapter(getPageContext(), invalidList, true);
		invalidListView.setAdapter(invalidAdapter);
		setInvalidVisible();
		setTotal();
	}

	@Override
	public void initListeners() {
		settleTextView.setOnClickListener(this);
		AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The parent shows which list was pressed, and the position indexes that same
				// list.
				deleteGoods(parent == goodsListView ? goodsList.get(position) : invalidList.get(position));
				return true;
			}
		};
		goodsListView.setOnItemLongClickListener(longClickListener);
		invalidListView.setOnItemLongClickListener(longClickListener);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从确认订单返回时，已下单的商品已不在购物车里
		changeLoadState(HHLoadState.LOADING);
	}

	private void getShopCartList() {
		final String userId = UserPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The response code travels in arg1, and processHandlerMsg decides from it whether
				// the load succeeded, failed or returned no data.
				String json = ShopsDataManager.getShopCartList(userId);
				model = ModelUtils.getModel(ShopsShoppingCartModel.class, json);
				Message msg = getNewHandlerMessage();
				msg.what = GET_SHOP_CART;
				msg.arg1 = JsonParser.getCode(json);
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void updateCount(final int position, final int buyNum) {
		// The cart id is read now, but position also comes back in arg1 to update that row. This
		// assumes the list order does not change while the request runs.
		final String shopCartId = goodsList.get(position).getShop_cart_id();
		// processHandlerMsg closes this dialog first thing for every message, whether the request
		// succeeded or failed.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = ShopsDataManager.updateShopCartCount(shopCartId, buyNum + "");
				int code = JsonParser.getCode(json);
				// Only code 100 counts as success. Any other code, including -1, is sent as
				// WHAT_FAILED together with the server's msg text.
				if (100 == code) {
					Message msg = getNewHandlerMessage();
					msg.what = UPDATE_COUNT;
					msg.arg1 = position;
					msg.arg2 = buyNum;
					sendHandlerMessage(msg);
				} else {
					MessageUtils.sendMessage(getHandler(), code, MessageUtils.getMessage(json));
				}
			}
		}).start();
	}

	private void deleteGoods(final ShopsShoppingCartGoodsListModel goods) {
		// Asks for confirmation first. The request starts only from the confirm button; the cancel
		// button just closes the dialog.
		DialogUtils.showDialog(getPageContext(), getString(R.string.is_delete_shop_cart_goods), new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				final String userId = UserPrefs.getUserId(getPageContext());
				TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deleting, false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String json = ShopsDataManager.deleteShopCartInfo(userId, goods.getShop_cart_id());
						int code = JsonParser.getCode(json);
						if (100 == code) {
							Message msg = getNewHandlerMessage();
							msg.what = DELETE;
							// The same object taken from the list is sent back, so
							// processHandlerMsg can remove it from whichever list held it.
							msg.obj = goods;
							sendHandlerMessage(msg);
						} else {
							MessageUtils.sendMessage(getHandler(), code, MessageUtils.getMessage(json));
						}
					}
				}).start();
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	private void setInvalidVisible() {
		// The header and the invalid list are shown or hidden together. For example, deleting the
		// last invalid item hides both.
		int visibility = invalidList.size() == 0 ? View.GONE : View.VISIBLE;
		invalidTextView.setVisibility(visibility);
		invalidListView.setVisibility(visibility);
	}

	/**
	 * 合计：选中商品的单价乘数量
	 */
	private void setTotal() {
		double total = 0;
		for (ShopsShoppingCartGoodsListModel goods : goodsList) {
			if ("1".equals(goods.getIs_check())) {
				// Only ticked goods count, and an unparsable price or quantity counts as 0. For
				// example, price "12.50" with buy_num "3" adds 37.5, which prints as "37.50".
				total += NumberUtils.parseDoubleOrDefault(goods.getGoods_price(), 0)
						* NumberUtils.parseIntOrDefault(goods.getBuy_num(), 0);
			}
		}
		totalTextView.setText(String.format(getString(R.string.shopping_cart_total), String.format("%.2f", total)));
	}

	@Override
	public void CheckedChangeListener(int position, String isChoose) {
		// isChoose is the state before the tap: "1" becomes "0", and anything else, including
		// null, becomes "1". The total is redrawn straight after.
		goodsList.get(position).setIs_check("1".equals(isChoose) ? "0" : "1");
		goodsAdapter.notifyDataSetChanged();
		setTotal();
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// A quantity that cannot be parsed is treated as 1, so minus does nothing and plus asks
		// for 2.
		int buyNum = NumberUtils.parseIntOrDefault(goodsList.get(position).getBuy_num(), 1);
		switch (view.getId()) {
			case R.id.tv_shop_cart_list_cut:
				// Minus never asks for fewer than 1.
				if (buyNum > 1) {
					updateCount(position, buyNum - 1);
				}
				break;
			case R.id.tv_shop_cart_list_add:
				// Plus is refused when the new count would exceed the stock. For example, buy_num
				// 5 with stock_num 5 shows the not-enough toast. An unparsable stock counts as 0
				// and refuses every increase.
				if (buyNum + 1 > NumberUtils.parseIntOrDefault(goodsList.get(position).getStock_num(), 0)) {
					TipUtils.getInstance().showToast(getPageContext(), R.string.not_enough);
				} else {
					updateCount(position, buyNum + 1);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_shopping_cart_settle) {
			// 选中的购物车编号以逗号连接
			StringBuilder ids = new StringBuilder();
			for (ShopsShoppingCartGoodsListModel goods : goodsList) {
				if ("1".equals(goods.getIs_check())) {
					// A comma goes before every id except the first, so ticked ids 12 and 15 give
					// "12,15". With nothing ticked, the user gets a toast instead.
					ids.append(ids.length() == 0 ? "" : ",").append(goods.getShop_cart_id());
				}
			}
			if (ids.length() == 0) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_settle_goods);
			} else {
				Intent intent = new Intent(getPageContext(), ShopsShopCartOrderConfirmActivity.class);
				intent.putExtra("from", "2");
				intent.putExtra("shop_cart_id_str", ids.toString());
				startActivity(intent);
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message closes the progress dialog, including the cart load, which never opened
		// one.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case GET_SHOP_CART:
				switch (msg.arg1) {
					case 100:
						// 重新加载时内容已经创建，列表要用新的数据再设置一次
						boolean reload = goodsList != null;
						changeLoadState(HHLoadState.SUCCESS);
						// goodsList was read before the state change, so reload records whether
						// the lists existed before this response. On the first load it is null and
						// initValues is not called here.
						if (reload) {
							initValues();
						}
						break;
					// Codes -1 and 100001 show the failed state; any other code that is not 100
					// shows the no-data state.
					case -1:
					case 100001:
						changeLoadState(HHLoadState.FAILED);
						break;
					default:
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;
			case UPDATE_COUNT:
				// arg1 is the row and arg2 the new count sent by updateCount. The count is stored
				// back as a string, like the server's value.
				goodsList.get(msg.arg1).setBuy_num(msg.arg2 + "");
				goodsAdapter.notifyDataSetChanged();
				setTotal();
				break;
			case DELETE:
				// The object is removed from both lists because it may have come from either one.
				// Afterwards the invalid header may hide and the total is recomputed.
				goodsList.remove(msg.obj);
				invalidList.remove(msg.obj);
				goodsAdapter.notifyDataSetChanged();
				invalidAdapter.notifyDataSetChanged();
				setInvalidVisible();
				setTotal();
				break;
			case MessageUtils.WHAT_FAILED:
				// Code -1 shows the generic network error. Any other code shows the server's msg
				// from obj, which can be an empty string.
				if (msg.arg1 == -1) {
					TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				} else {
					TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				}
				break;
		}
	}
}
