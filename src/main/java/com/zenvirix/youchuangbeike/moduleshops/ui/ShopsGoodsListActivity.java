/*
 * Shows a paged, two-column goods list with optional sort and category filters across the top.
 * getData runs the request on a background thread, stores the parsed model, tempList and pageCount
 * in fields, and posts GET_DATA. processHandlerMsg then passes the result code to setTableData,
 * which replaces the list on page 1 and appends to it on later pages. Pull-to-refresh, sort taps
 * and category picks all go through onRefresh. onRefresh restarts from page 1, or sets
 * reloadPending while a request is running so that setTableData re-requests page 1 instead of
 * showing the stale result. Scrolling to the end after a full page of 30 requests the next page.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.adapter.HHMultiItemRowListAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.moduleshops.adapter.ShopsGoodsListGridAdapter;
import com.zenvirix.youchuangbeike.moduleshops.data.ShopsDataManager;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsAndClassListModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsListClassListModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsListModel;
import com.zenvirix.youchuangbeike.moduleshops.popup.ShowGoodsClassPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表显示页面
 *
 */
public class ShopsGoodsListActivity extends HHBaseDataActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, HHRefreshListView.OnRefreshListener {

	/**
	 * Message what for goods-list results, dispatched in processHandlerMsg.
	 */
	private static final int GET_DATA = 0;
	/**
	 * Sort mode sent with every request: "0" for the complex tab, "1" for the sales tab, and "2"
	 * or "3" for the price tab. The price button toggles between "2" and "3", and
	 * setGoodsListByOrderMark shows the matching price arrow drawable.
	 */
	private String orderMark ;
	/** 商品列表页商品分类信息 */
	private ArrayList<ShopsGoodsListClassListModel> classList;
	/** 当前选中的商品分类ID */
	private String classId;
	/** 商品分类弹窗 */
	private ShowGoodsClassPopupWindow classPopupWindow;
	private TextView complexTextView, classTextView, saleNumTextView, priceTextView;
	private LinearLayout priceLinearLayout;
	private HHRefreshListView listView;
	private List<ShopsGoodsListModel> list;
	private List<ShopsGoodsListModel> tempList;
	private View footerView;
	private HHMultiItemRowListAdapter multiAdapter;
	/**
	 * pageIndex is the 1-based page being requested. pageCount is the size of the last page
	 * received; 30 means more may follow. visibleCount is the position just past the last visible
	 * data row, computed in onScroll.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	/** A goods-list request is running; reloadPending asks for page 1 once it has finished. */
	private boolean isLoading, reloadPending;
	/**
	 * Last parsed response, written on the worker thread; initValues takes the category list from
	 * it.
	 */
	private ShopsGoodsAndClassListModel model;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.goods_list);
		orderMark = "0";
		// A missing or empty "class_id" extra falls back to "0", the same id given to the "all"
		// entry that initValues prepends.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("class_id"))){
			classId = getIntent().getStringExtra("class_id");
		}else{
			classId = "0";
		}
		// goods_type为"0"时不显示顶部的排序和分类按钮
		if (!"0".equals(getIntent().getStringExtra("goods_type"))) {
			initTopView();
		}
		getLoadViewManager().setOnStateClickListener(HHLoadState.NODATA, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeLoadState(HHLoadState.LOADING);
				
			}
		}, false);
		return false;
	}

	@Override
	public void onPageLoad() {
		getData();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.shops_activity_base_refresh_listview, null);
		listView = (HHRefreshListView) getViewByID(view, R.id.lv_goods_list);
		return view;
	}
	@Override
	public void initValues() {
		// Prepends an "all" entry with class id "0", so the category popup offers a way back to
		// unfiltered results.
		classList = model.getGoods_class_list();
		ShopsGoodsListClassListModel model2 = new ShopsGoodsListClassListModel();
		model2.setClass_id("0");
		model2.setClass_name(getString(R.string.all));
		classList.add(0, model2);
	}

	/**
	 * Adds the sort and category bar to the base top layout, starting with the complex tab
	 * highlighted to match orderMark "0". All four controls route to onClick.
	 */
	private void initTopView() {
		View view2 = View.inflate(getPageContext(),
				R.layout.shops_view_goods_list_search, null);
		// 添加view
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(view2);
		complexTextView = (TextView) getViewByID(view2, R.id.tv_goods_list_complex);
		classTextView = (TextView) getViewByID(view2, R.id.tv_goods_list_classify);
		saleNumTextView = (TextView) getViewByID(view2, R.id.tv_goods_list_sale_num);
		priceLinearLayout = (LinearLayout) getViewByID(view2, R.id.ll_goods_list_price);
		priceTextView = (TextView) getViewByID(view2, R.id.tv_goods_list_price);
		complexTextView.setTextColor(getResources().getColor(R.color.main_color));
		complexTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_shops_list_line_blue);
		saleNumTextView.setTextColor(getResources().getColor(R.color.black_text));
		saleNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_shops_list_line_white);
		priceTextView.setTextColor(getResources().getColor(R.color.black_text));
		priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_list_price, R.drawable.shape_shops_list_line_white);

		complexTextView.setOnClickListener(this);
		classTextView.setOnClickListener(this);
		saleNumTextView.setOnClickListener(this);
		priceLinearLayout.setOnClickListener(this);
	}
	@Override
	public void initListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when four conditions hold: scrolling is idle, no request is
		// running, the last page was full (30 items), and the last data row is visible. Example:
		// firstVisibleItem 10, 6 visible, 1 header and 0 footers give visibleCount 15, which
		// triggers a load if the adapter count is 15.
		if (!isLoading && pageCount == 30 && visibleCount == multiAdapter.getCount()
				&& scrollState == SCROLL_STATE_IDLE) {
			pageIndex += 1;
			onPageLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Subtracting the header and footer counts keeps visibleCount comparable to the adapter's
		// count. Without it, the footer added in setTableData would push visibleCount past the
		// end.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

	@Override
	public void onRefresh() {
		// A refresh during a running request is deferred rather than starting a second thread that
		// would write the same shared fields; setTableData acts on reloadPending.
		if (isLoading) {
			reloadPending = true;
			return;
		}
		pageIndex = 1;
		onPageLoad();

	}
	/**
	 * 请求商品列表数据的网络请求
	 */
	private void getData() {
		// Missing key words are sent as an empty string, while goods_type is passed on exactly as
		// the intent holds it.
		String keyWords = getIntent().getStringExtra("key_words");
		if (TextUtils.isEmpty(keyWords))
			keyWords = "";
		final String goodsName = keyWords;
		final String goodsType = getIntent().getStringExtra("goods_type");
		// Set before the thread starts, so the scroll and refresh callbacks see the request as
		// running.
		isLoading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread and reads classId, orderMark and pageIndex as they
				// stand when the thread runs.
				String result = ShopsDataManager
						.getGoodsList(goodsName, goodsType, classId, orderMark, pageIndex);
				model = ModelUtils.getModel(ShopsGoodsAndClassListModel.class, result);
				// Reset so that a response that fails to parse leaves tempList null, which
				// setTableData treats as a failure. In that case pageCount keeps its previous
				// value.
				tempList = null;
				if (model != null) {
					tempList = model.getGoods_list();
					pageCount = tempList == null ? 0 : tempList.size();
				}
				// The result code travels in arg1. On page 1, setTableData uses code 101 to tell
				// "no data" apart from a failure.
				int code = JsonParser.getCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 显示商品列表数据
	 * 
	 * @param code
	 */
	private void setTableData(int code) {
		// Cleared first, so that the deferred reload below can start.
		isLoading = false;
		// A refresh asked for while this request ran makes its result stale. The result is dropped
		// and page 1 is requested with the current sort and category.
		if (reloadPending) {
			reloadPending = false;
			pageIndex = 1;
			onPageLoad();
			return;
		}
		if (listView != null) {
			listView.onRefreshComplete();
		}
		// The footer is removed once a page comes back with fewer than 30 items, meaning no
		// further pages are expected.
		if (footerView != null && listView.getFooterViewsCount() > 0
				&& pageCount != 30) {
			listView.removeFooterView(footerView);
		}
		// 首先判断网络请求状态
		if (tempList == null) {
			if (pageIndex == 1) {
				if (code == 101) {
					changeLoadState(HHLoadState.NODATA);
				}else {
					changeLoadState(HHLoadState.FAILED);
				}
			} else {
				pageIndex -= 1;
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
			}
		} else if (tempList.size() == 0) {
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.no_more_data);
			}
		} else {
			// Page 1 refills list in place and builds a new adapter, while later pages append and
			// notify. Example: page 1 returns 30 items, so the footer is added. Page 2 then
			// returns 12 items, making 42 in total, and the footer is removed because pageCount is
			// 12 rather than 30.
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.SUCCESS);
				// 加载成功，展示数据
				if (list == null) {
					list = new ArrayList<ShopsGoodsListModel>();
				} else {
					list.clear();
				}
				list.addAll(tempList);

				if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
					if (footerView == null) {
						footerView = View.inflate(getPageContext(),
								R.layout.hh_include_footer, null);
					}
					listView.addFooterView(footerView);
				}
				// The grid adapter is wrapped in rows of 2 with 10dp spacing converted to pixels.
				// Item clicks reach itemClick, which uses the position as an index into list.
				ShopsGoodsListGridAdapter adapter = new ShopsGoodsListGridAdapter(getPageContext(),list,getIntent().getStringExtra("goods_type"));
				multiAdapter = new HHMultiItemRowListAdapter(getPageContext(),
						adapter, 2, DensityUtils.dip2px(getPageContext(), 10),
						new MyOnItemClickListener());
				listView.setAdapter(multiAdapter);
			} else {
				list.addAll(tempList);
				multiAdapter.notifyDataSetChanged();
			}
		}
	}
	private void itemClick(int position) {
		Intent intent = new Intent(getPageContext(),
				ShopsGoodsInfoActivity.class);
		// Opens the goods detail page with key_id "0" and passes on this page's order_source
		// extra.
		intent.putExtra("key_id", "0");
		intent.putExtra("goods_id", list.get(position).getGoods_id());
		intent.putExtra("order_source",getIntent().getStringExtra("order_source"));
		startActivity(intent);
	}
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			itemClick(position);
		}

	}
	/**
	 * Highlights the tab for the current orderMark and shows a progress dialog, then refreshes.
	 * processHandlerMsg dismisses the dialog when the next result message arrives.
	 */
	private void setGoodsListByOrderMark() {
		switch (orderMark) {
		case "0":
			complexTextView.setTextColor(getResources().getColor(R.color.main_color));
			complexTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_shops_list_line_blue);
			saleNumTextView.setTextColor(getResources().getColor(R.color.black_text));
			saleNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_shops_list_line_white);
			priceTextView.setTextColor(getResources().getColor(R.color.black_text));
			priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_list_price, R.drawable.shape_shops_list_line_white);
			break;
		case "1":
			complexTextView.setTextColor(getResources().getColor(R.color.black_text));
			complexTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_shops_list_line_white);
			saleNumTextView.setTextColor(getResources().getColor(R.color.main_color));
			saleNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_shops_list_line_blue);
			priceTextView.setTextColor(getResources().getColor(R.color.black_text));
			priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_list_price, R.drawable.shape_shops_list_line_white);
			break;
		case "2":
			complexTextView.setTextColor(getResources().getColor(R.color.black_text));
			complexTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_shops_list_line_white);
			saleNumTextView.setTextColor(getResources().getColor(R.color.black_text));
			saleNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_shops_list_line_white);
			priceTextView.setTextColor(getResources().getColor(R.color.main_color));
			priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_list_price_desc, R.drawable.shape_shops_list_line_blue);
			break;
		case "3":
			complexTextView.setTextColor(getResources().getColor(R.color.black_text));
			complexTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_shops_list_line_white);
			saleNumTextView.setTextColor(getResources().getColor(R.color.black_text));
			saleNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_shops_list_line_white);
			priceTextView.setTextColor(getResources().getColor(R.color.main_color));
			priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_list_price_asc, R.drawable.shape_shops_list_line_blue);
			break;

		default:
			break;
		}
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
		onRefresh();
	}

	/**
	 * 显示商品分类的页面
	 */
	private void showClassView() {
		// The popup is created on first use and reused afterwards.
		if (classPopupWindow == null) {
			classPopupWindow = new ShowGoodsClassPopupWindow(getPageContext());
		}
		classPopupWindow.showView(getPageContext(), classList,
				new AdapterViewClickListener() {
					
					@Override
					public void adapterViewClick(int position, View convertView) {
						// Marks only the chosen entry with is_choose "1" and clears all the
						// others, so the popup shows a single selection.
						for (int i = 0; i < classList.size(); i++) {
							if (position == i) {
								classList.get(i).setIs_choose("1");
							}else {
								classList.get(i).setIs_choose("0");
							}
						}
						classId = classList.get(position).getClass_id();
						String classNameString = classList.get(position).getClass_name();
						// Names longer than 5 characters are cut to the first two, "..." and the
						// last one; for example, "ABCDEFG" becomes "AB...G".
						if (classNameString.length() > 5) {
							classTextView.setText(classNameString.substring(0, 2)+"..."+classNameString.substring(classNameString.length() - 1));
						}else {
							classTextView.setText(classNameString);
						}
						classPopupWindow.dismiss();
						TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
						onRefresh();
					}
				});
		classPopupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goods_list_complex:
			orderMark = "0";
			setGoodsListByOrderMark();
			
			break;
		case R.id.tv_goods_list_classify:
			// The popup opens only once classList is populated, which happens in initValues.
			if (classList != null && classList.size() > 0) {
				showClassView();
			}
			break;
		case R.id.tv_goods_list_sale_num:
			orderMark = "1";
			setGoodsListByOrderMark();
			break;
		case R.id.ll_goods_list_price:
			// From "3" the price button switches to "2", and from any other mode it switches to
			// "3". As a result, the first price tap after another tab always sends "3".
			if ("3".equals(orderMark)) {
				orderMark = "2";
			}else {
				orderMark = "3";
			}
			setGoodsListByOrderMark();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
		// Any progress dialog shown for a sort or category change is dismissed as soon as a
		// message arrives.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_DATA:
			setTableData(msg.arg1);
			break;
		default:
			break;
		}
	}
}
