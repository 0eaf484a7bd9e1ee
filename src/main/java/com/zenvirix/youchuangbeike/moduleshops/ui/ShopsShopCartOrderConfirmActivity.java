/*
 * Drives the order confirmation screen for either a single product purchase or a set of shopping
 * cart items, chosen by the "from" intent extra, where "2" selects the cart path and other values
 * the single-goods path. onPageLoad starts a background thread that fetches the matching
 * confirmation model and posts its result code to the handler, which processHandlerMsg turns into
 * a load state. initValues fills the address, goods, freight, coupon and invoice views from
 * whichever model was loaded, so it relies on that fetch having succeeded. Address and coupon
 * choices come back through onActivityResult and rewrite the model or couponModel before the views
 * are refreshed. On confirm, invoiceMap doubles as the request parameter map for placing the order
 * on another thread, and a success message leads either to payment or straight to the order
 * details.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.address.model.UserAddressListModel;
import com.zenvirix.youchuangbeike.base.address.ui.UserAddressListActivity;
import com.zenvirix.youchuangbeike.imp.BaseCallBack;
import com.zenvirix.youchuangbeike.model.UserCouponModel;
import com.zenvirix.youchuangbeike.moduleshops.adapter.ShopsShopCartOrderConfirmGoodsListAdapter;
import com.zenvirix.youchuangbeike.moduleshops.data.ShopsDataManager;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsAddOrderResultModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsDefaultAddressInfoModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsOrderConfirmModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsOrderGoodsInfoModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsShopCartOrderConfirmModel;
import com.zenvirix.youchuangbeike.moduleshops.popup.ShowOrderInvoicePopupWindow;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.ui.user.UserCouponListUsableActivity;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 购物车确认订单
 */
public class ShopsShopCartOrderConfirmActivity extends HHBaseDataActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult and handler message what values share this one set
     * of constants; CHOOSE_ADDRESS, CHOOSE_COUPON and PAY are matched in onActivityResult, the
     * rest in processHandlerMsg.
     */
    private static final int GET_ORDER_CONFIRM_INFO = 0;
    private static final int GOODS_ORDER = 1;
    private static final int HIDE_SYSTEM_KEY_BOARD_SUCCESS = 10;
    private static final int GET_SHOP_CART_ORDER_CONFIRM_INFO = 5;
    private static final int SHOPS_CART_ORDER = 6;
    private static final int CHOOSE_ADDRESS = 8;
    private static final int CHOOSE_COUPON = 9;
    private static final int PAY = 20;

    /**
     * Confirmation data for the single-goods path, written by the worker thread in
     * getOrderConfirmInfo; nothing assigns it on the cart path.
     */
    private ShopsOrderConfirmModel goodsModel;
    /**
     * Confirmation data for the cart path, written by the worker thread in
     * getShopsCartOrderConfirm; its address is replaced when the user picks another one.
     */
    private ShopsShopCartOrderConfirmModel shopCartModel;
    /**
     * Currently chosen coupon; a coupon_id of "0" means none, which setPrice shows as no coupon
     * and the order request sends as it is.
     */
    private UserCouponModel couponModel;
    /**
     * Result of a successful order request, set on the worker thread before the success message is
     * posted, and read by afterAddOrder and by the PAY result.
     */
    private ShopsAddOrderResultModel orderResultModel;
    /**
     * Holds the invoice fields and, once confirm is tapped, the order fields too, so the same map
     * is the request body; repeated confirms overwrite the same keys.
     */
    private Map<String, String> invoiceMap;

    /**
     * 选择地址
     */
    private TextView chooseAddressTextView;
    /**
     * 地址布局
     */
    private LinearLayout chooseAddressLinearLayout;
    /**
     * 收货人
     */
    private TextView consigneeTextView;
    /**
     * 收货人手机号
     */
    private TextView phoneTextView;
    /**
     * 收货人地址
     */
    private TextView addressTextView;
    /**
     * 商品列表
     */
    private HHAtMostListView goodsListView;
    /**
     * 备注
     */
    private EditText memoEditText;
    /**
     * 发票布局
     */
    private LinearLayout invoiceLinearLayout;
    /**
     * 是否开具发票
     */
    private TextView invoiceTextView;
    /**
     * 优惠券布局
     */
    private LinearLayout couponLinearLayout;
    /**
     * 是否有可用优惠券
     */
    private TextView haveCouponTextView;
    /**
     * 优惠券
     */
    private TextView couponTextView;
    /**
     * Energy points row, made visible only on the single-goods path and filled with the goods
     * model's total point count.
     */
    private FrameLayout needEnergyFrameLayout;
    private TextView needEnergyTextVIew;
    /**
     * 运费
     */
    private TextView freightTextView;
    /**
     * 合计
     */
    private TextView totalTextView;
    /**
     * 实付
     */
    private TextView actualTextView;
    /**
     * 确认
     */
    private TextView sureTextView;

    /**
     * Invoice popup, created on first use and then reused; each show passes it the current
     * invoiceMap.
     */
    private ShowOrderInvoicePopupWindow popupWindow;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.confirm_order);
        return false;
    }


    @Override
    public void onPageLoad() {
        // Chooses which confirmation request to run; "2" means the page was opened from the cart,
        // and any other value, including a missing extra, is treated as a single-goods purchase.
        if ("2".equals(getIntent().getStringExtra("from"))) {
            getShopsCartOrderConfirm();
        } else {
            getOrderConfirmInfo();
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.shops_activity_shopping_cart_order_confirm, null);
        // 选择地址
        chooseAddressTextView = getViewByID(view, R.id.tv_shop_cart_order_confirm_choose_address);
        chooseAddressLinearLayout = getViewByID(view, R.id.ll_shop_cart_order_confirm_choose_address);
        // 收货人
        consigneeTextView = getViewByID(view, R.id.tv_shop_cart_order_confirm_consignee);
        // 收货人手机号
        phoneTextView = getViewByID(view, R.id.tv_shop_cart_order_confirm_phone);
        // 地址
        addressTextView = getViewByID(view, R.id.tv_shop_cart_order_confirm_address);
        // 商品列表
        goodsListView = getViewByID(view, R.id.lv_shop_cart_order_confirm_goods);
        // 备注
        memoEditText = getViewByID(view, R.id.et_shop_cart_order_confirm_memo);
        // 发票布局
        invoiceLinearLayout = getViewByID(view, R.id.ll_shop_cart_order_confirm_invoice);
        // 是否开具发票
        invoiceTextView = getViewByID(view, R.id.tv_shop_cart_order_confirm_invoice);
        // 优惠券
        couponLinearLayout = getViewByID(view, R.id.ll_shop_cart_order_confirm_coupon);
        // 是否优惠券
        haveCouponTextView = getViewByID(view, R.id.tv_shop_cart_order_confirm_have_coupon);
        // 已选中优惠券
        couponTextView = getViewByID(view, R.id.tv_shop_cart_order_confirm_coupon);
        needEnergyFrameLayout = getViewByID(view, R.id.fl_sscoc_need_energy);
        needEnergyTextVIew = getViewByID(view, R.id.tv_sscoc_need_energy);
        // 运费
        freightTextView = getViewByID(view, R.id.tv_sscoc_freight);
        // 合计
        totalTextView = getViewByID(view, R.id.tv_shop_cart_order_confirm_total);
        // 实付
        actualTextView = getViewByID(view, R.id.tv_shop_cart_order_confirm_actual);
        // 确认
        sureTextView = getViewByID(view, R.id.tv_shop_cart_order_confirm_sure);
        return view;
    }


    @Override
    public void initValues() {
        // Starts with no coupon; coupon_id "0" is the marker that setPrice and the order request
        // treat as unused, and it must be set before setPrice below reads couponModel.
        couponModel = new UserCouponModel();
        couponModel.setCoupon_id("0");
        if ("2".equals(getIntent().getStringExtra("from"))) {
            setAddressInfo(shopCartModel.getDefault_address_info());
            setGoodsList(shopCartModel.getGoods_list());
            setPrice(shopCartModel.getTotal_price());
            freightTextView.setText(getString(R.string.rmb) + shopCartModel.getFreight());
        } else {
            needEnergyFrameLayout.setVisibility(View.VISIBLE);
            needEnergyTextVIew.setText(goodsModel.getTotal_goods_point());
            setAddressInfo(goodsModel.getDefault_address_info());
            // The single-goods model carries one goods item, so it is wrapped in a list to reuse
            // the same list adapter as the cart path.
            ArrayList<ShopsOrderGoodsInfoModel> goodsList = new ArrayList<>();
            goodsList.add(goodsModel.getGoods_info());
            setGoodsList(goodsList);
            setPrice(goodsModel.getTotal_price());
            freightTextView.setText(getString(R.string.rmb) + goodsModel.getFreight());
        }
        // 发票信息
        invoiceTextView.setText(R.string.not_open_invoice);
        // Default invoice fields: invoice_type "0" matches the not-opened text set above and is
        // what the popup callback checks; the popup may later overwrite any of these keys.
        invoiceMap = new HashMap<>();
        invoiceMap.put("tax_no", "");
        invoiceMap.put("company_name", "");
        invoiceMap.put("invoice_title", "1");
        invoiceMap.put("invoice_type", "0");
        invoiceMap.put("user_email", "");
        invoiceMap.put("user_tel", "");
        // Coupon and invoice rows are hidden for single-goods orders with order_source "3" or "4",
        // the same sources that skip payment in afterAddOrder.
        if ("1".equals(getIntent().getStringExtra("from"))) {// 点击商品购买过来
            if ("3".equals(getIntent().getStringExtra("order_source")) || "4".equals(getIntent().getStringExtra("order_source"))) {
                couponLinearLayout.setVisibility(View.GONE);
                invoiceLinearLayout.setVisibility(View.GONE);
            } else {
                invoiceLinearLayout.setVisibility(View.VISIBLE);
                haveCoupon(goodsModel.getIs_have_coupon());
            }
        } else {// 购物车购物
            invoiceLinearLayout.setVisibility(View.VISIBLE);
            haveCoupon(shopCartModel.getIs_have_coupon());
        }
    }


    @Override
    public void initListeners() {
        // The coupon row is not wired here; haveCoupon attaches or removes its listener depending
        // on whether a coupon is available.
        chooseAddressTextView.setOnClickListener(this);
        chooseAddressLinearLayout.setOnClickListener(this);
        invoiceLinearLayout.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }


    /**
     * Shows the coupon row and makes it tappable only when the server flag is "1"; any other
     * value, including null, clears the text, the arrow and the click listener so the coupon
     * picker cannot open.
     */
    private void haveCoupon(String isHaveCoupon) {
        couponLinearLayout.setVisibility(View.VISIBLE);
        if ("1".equals(isHaveCoupon)) {
            haveCouponTextView.setText(R.string.have_can_use_coupon);
            couponTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_arrow_right, 0);
            couponLinearLayout.setOnClickListener(this);
        } else {
            haveCouponTextView.setText(R.string.no_have_can_use_coupon);
            couponTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            couponTextView.setText("");
            couponLinearLayout.setOnClickListener(null);
        }
    }

    /**
     * 获取商品订单确认信息
     */
    private void getOrderConfirmInfo() {
        final String userId = UserPrefs.getUserId(getPageContext());
        // The caller supplies the request parameters as a serializable map extra; user_id and
        // order_source are added to that map before it is sent.
        final Map<String, String> map = (Map<String, String>) getIntent().getSerializableExtra("map");
        map.put("user_id", userId);
        map.put("order_source", getIntent().getStringExtra("order_source"));
        // The request and JSON parsing run off the main thread and only the result code goes back
        // through the handler; goodsModel is assigned before the message is sent so the main
        // thread sees it when the code arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String orderConfirmInfo = ShopsDataManager.getOrderConfirmInfo(map);
                goodsModel = ModelUtils.getModel(ShopsOrderConfirmModel.class, orderConfirmInfo);
                int code = JsonParser.getCode(orderConfirmInfo);
                Message handlerMessage = getNewHandlerMessage();
                handlerMessage.what = GET_ORDER_CONFIRM_INFO;
                handlerMessage.arg1 = code;
                sendHandlerMessage(handlerMessage);
            }
        }).start();
    }

    /**
     * 获取购物车商品订单确认信息
     */
    private void getShopsCartOrderConfirm() {
        final String userId = UserPrefs.getUserId(getPageContext());
        // The cart item ids arrive already joined in the shop_cart_id_str extra and are passed
        // through unchanged.
        final String shopCartIds = getIntent().getStringExtra("shop_cart_id_str");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String shopsCartOrderConfirm = ShopsDataManager.getShopsCartOrderConfirm(userId, shopCartIds);
                shopCartModel = ModelUtils.getModel(ShopsShopCartOrderConfirmModel.class, shopsCartOrderConfirm);
                int code = JsonParser.getCode(shopsCartOrderConfirm);
                Message handlerMessage = getNewHandlerMessage();
                handlerMessage.what = GET_SHOP_CART_ORDER_CONFIRM_INFO;
                handlerMessage.arg1 = code;
                sendHandlerMessage(handlerMessage);
            }
        }).start();
    }

    /**
     * 设置地址信息
     */
    private void setAddressInfo(ShopsDefaultAddressInfoModel address) {
        // An address without an id counts as no address: the choose prompt shows instead of the
        // details, and both order methods refuse to submit in that state.
        if (address == null || TextUtils.isEmpty(address.getId())) {
            chooseAddressTextView.setVisibility(View.VISIBLE);
            chooseAddressLinearLayout.setVisibility(View.GONE);
        } else {
            chooseAddressLinearLayout.setVisibility(View.VISIBLE);
            chooseAddressTextView.setVisibility(View.GONE);
            phoneTextView.setText(address.getTelphone());
            consigneeTextView.setText(String.format(getString(R.string.ua_format_receive_name), address.getConsignee()));
            addressTextView.setText(getString(R.string.shopping_address) + address.getAddress_detail());
        }
    }

    /**
     * 设置商品列表
     */
    private void setGoodsList(ArrayList<ShopsOrderGoodsInfoModel> list) {
        if (list == null || list.size() == 0) {
            goodsListView.setVisibility(View.GONE);
        } else {
            goodsListView.setVisibility(View.VISIBLE);
            // A new adapter is made on each call, replacing any earlier one.
            goodsListView.setAdapter(new ShopsShopCartOrderConfirmGoodsListAdapter(getPageContext(), list));
        }
    }

    /**
     * 设置合计实付金额
     */
    private void setPrice(String totalPrice) {
        // The total string is a format resource rendered as HTML, so the resource may carry markup
        // around the price.
        String totalStr = String.format(getString(R.string.total), totalPrice);
        totalTextView.setText(Html.fromHtml(totalStr));
        // Unparseable totals count as 0.0. With a total of "100", a class "2" coupon with discount
        // "0.8" multiplies to 80.0 and shows "0.8" followed by the fold string; any other class
        // subtracts coupon_amount, so an amount of "20" also gives 80.0.
        double actualPrice = NumberUtils.parseDoubleOrDefault(totalPrice, 0.0);
        if (couponModel == null || "0".equals(couponModel.getCoupon_id())) {
            couponTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
            couponTextView.setText(R.string.not_use_ucl_coupon);
        } else {
            couponTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.goods_red));
            if ("2".equals(couponModel.getCoupon_class())) {// 折扣
                actualPrice = actualPrice * NumberUtils.parseDoubleOrDefault(couponModel.getDiscount(), 0.0);
                couponTextView.setText(couponModel.getDiscount() + getString(R.string.fold));
            } else {
                actualPrice = actualPrice - NumberUtils.parseDoubleOrDefault(couponModel.getCoupon_amount(), 0.0);
                couponTextView.setText(String.format(getString(R.string.upa_format_deposit), couponModel.getCoupon_amount()));
            }
        }
        // NumberFormat.getInstance follows the default locale for grouping and decimal mark; at
        // least two fraction digits are kept and up to three by default, so 80.0 becomes "80.00"
        // and 80.125 stays "80.125" in an English locale.
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(2);
        String actualPriceS = format.format(actualPrice);
        actualTextView.setText(getString(R.string.rmb) + actualPriceS);
    }


    /**
     * 隐藏系统键盘
     */
    private void hideSystemKeyBoard() {
        // Hides the keyboard, then posts HIDE_SYSTEM_KEY_BOARD_SUCCESS 300 ms later;
        // processHandlerMsg opens the invoice popup only on that message, so the popup appears
        // after the keyboard has had time to close.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 隐藏键盘
                SystemUtils.hideSoftKeyboard(getPageContext(), memoEditText);
                Message handlerMessage = getNewHandlerMessage();
                handlerMessage.what = HIDE_SYSTEM_KEY_BOARD_SUCCESS;
                getHandler().sendMessageDelayed(handlerMessage, 300);
            }
        }).start();
    }

    /**
     * 展示发票窗口
     */
    private void showInvoiceView() {
        if (popupWindow == null) {
            popupWindow = new ShowOrderInvoicePopupWindow(getPageContext());
        }
        popupWindow.setData(getPageContext(), invoiceMap, new BaseCallBack() {
            @Override
            public void callBack(Object object) {
                Map<String, String> map = (Map<String, String>) object;
                // putAll merges the popup's fields into invoiceMap, so keys the popup omits keep
                // their earlier values; invoice_type "0" shows the not-opened text and any other
                // value the electronic invoice text.
                invoiceMap.putAll(map);
                if ("0".equals(invoiceMap.get("invoice_type"))) {
                    invoiceTextView.setText(R.string.not_open_invoice);
                } else {
                    invoiceTextView.setText(R.string.electronic_common_invoice);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 添加商品订单
     */
    private void addGoodsOrderInfo() {
        // Blocks the order when recommend_energy is below the goods' point cost, each parsed with
        // 0 for bad input; for example 50 energy against 80 points shows the not-enough toast,
        // while equal values pass.
        if (NumberUtils.parseIntOrDefault(goodsModel.getRecommend_energy(), 0) < NumberUtils.parseIntOrDefault(goodsModel.getTotal_goods_point(), 0)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.energy_not_enough_hint);
        } else {
            if (TextUtils.isEmpty(goodsModel.getDefault_address_info().getId())) {
                TipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_address);
            } else {
                String userId = UserPrefs.getUserId(getPageContext());
                String goodsId = goodsModel.getGoods_info().getGoods_id();
                String firstSpecificationValueId = goodsModel.getGoods_info().getFirst_specification_value_id();
                String specificationVlaueId = goodsModel.getGoods_info().getSecond_specification_value_id();
                String buyNum = goodsModel.getGoods_info().getBuy_num();
                String addressId = goodsModel.getDefault_address_info().getId();
                String remark = memoEditText.getText().toString().trim();
                String order_source = getIntent().getStringExtra("order_source");
                String key_id = getIntent().getStringExtra("key_id");
                // A missing or empty key_id is sent as "0".
                if (TextUtils.isEmpty(key_id)) {
                    key_id = "0";
                }
                invoiceMap.put("user_id", userId);
                invoiceMap.put("goods_id", goodsId);
                invoiceMap.put("first_specification_value_id", firstSpecificationValueId);
                invoiceMap.put("second_specification_value_id", specificationVlaueId);
                invoiceMap.put("buy_num", buyNum);
                invoiceMap.put("memo", remark);
                invoiceMap.put("address_id", addressId);
                invoiceMap.put("order_source", order_source);
                // 增加优惠券传值
                invoiceMap.put("coupon_id", couponModel.getCoupon_id());
                invoiceMap.put("key_id", key_id);
                // The dialog cannot be cancelled by the user; processHandlerMsg dismisses it on
                // whichever message comes back, success or failure.
                TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String addGoodsOrderInfo = ShopsDataManager.addGoodsOrderInfo(invoiceMap);
                        String message = MessageUtils.getMessage(addGoodsOrderInfo);
                        int code = JsonParser.getCode(addGoodsOrderInfo);
                        // Code 100 is success; only then is the result model parsed and the server
                        // message posted as GOODS_ORDER, while other codes are passed to
                        // MessageUtils.sendMessage for the handler to report.
                        if (100 == code) {
                            orderResultModel = ModelUtils.getModel(ShopsAddOrderResultModel.class, addGoodsOrderInfo);
                            Message handlerMessage = getNewHandlerMessage();
                            handlerMessage.what = GOODS_ORDER;
                            handlerMessage.obj = message;
                            sendHandlerMessage(handlerMessage);
                        } else {
                            MessageUtils.sendMessage(getHandler(), code, message);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 添加购物车商品订单信息
     */
    private void addShopCartOrder() {
        if (TextUtils.isEmpty(shopCartModel.getDefault_address_info().getId())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_address);
        } else {
            String userId = UserPrefs.getUserId(getPageContext());
            String addressId = shopCartModel.getDefault_address_info().getId();
            // Joins cart ids with a leading comma that substring(1) then drops, then appends "&2&"
            // and the memo with every "&" removed, since "&" separates the parts; ids 12 and 15
            // with memo "a&b" give "12,15&2&ab".
            StringBuilder shopCartIds = new StringBuilder();
            for (int i = 0; i < shopCartModel.getGoods_list().size(); i++) {
                shopCartIds.append(",");
                shopCartIds.append(shopCartModel.getGoods_list().get(i).getShop_cart_id());
            }
            String shopCartIdAndMemo = shopCartIds.substring(1, shopCartIds.length()) + "&2&" + memoEditText.getText().toString().trim().replace("&", "");
            // 获取需要传递的数据
            invoiceMap.put("user_id", userId);
            invoiceMap.put("address_id", addressId);
            invoiceMap.put("shop_cart_id_and_memo", shopCartIdAndMemo);
            // 增加优惠券传值
            invoiceMap.put("coupon_id", couponModel.getCoupon_id());
            TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 开始请求网络
                    String addShopCartOrder = ShopsDataManager.addShopCartOrder(invoiceMap);
                    String message = MessageUtils.getMessage(addShopCartOrder);
                    int code = JsonParser.getCode(addShopCartOrder);
                    if (100 == code) {
                        orderResultModel = ModelUtils.getModel(ShopsAddOrderResultModel.class, addShopCartOrder);
                        Message handlerMessage = getNewHandlerMessage();
                        handlerMessage.what = SHOPS_CART_ORDER;
                        handlerMessage.obj = message;
                        sendHandlerMessage(handlerMessage);
                    } else {
                        MessageUtils.sendMessage(getHandler(), code, message);
                    }
                }
            }).start();
        }
    }

    /**
     * 添加订单成功后操作
     */
    private void afterAddOrder() {
        // Single-goods orders with order_source "3" or "4" skip payment, open the order details
        // directly and finish this page.
        if ("1".equals(getIntent().getStringExtra("from"))) {// 点击商品购买过来
            String order_source = getIntent().getStringExtra("order_source");
            if ("3".equals(order_source) || "4".equals(order_source)) {
                Intent intent = new Intent(getPageContext(), UserOrderInfoActivity.class);
                intent.putExtra("order_id", orderResultModel.getOrder_id());
                startActivity(intent);
                finish();
                return;
            }
        }
        // Every other order opens PayActivity for a result, with mark 1, the amount the server
        // says is due and the order number wrapped in a bundle extra; the PAY result then leads to
        // the order details.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getPageContext(), PayActivity.class);
        bundle.putInt("mark", 1);
        bundle.putString("money", orderResultModel.getNeed_pay_price());
        bundle.putString("order_sn", orderResultModel.getOrder_sn());
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; a cancelled address, coupon or payment screen leaves
        // the page as it was.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CHOOSE_ADDRESS:
                    if (data != null) {
                        // The picked address comes back as a serializable model; its detail text
                        // joins province, city, district and street, and it replaces the default
                        // address on whichever model this page uses so the order request sends the
                        // new id.
                        UserAddressListModel thisModel = (UserAddressListModel) data.getSerializableExtra("model");
                        ShopsDefaultAddressInfoModel info = new ShopsDefaultAddressInfoModel();
                        info.setId(thisModel.getId());
                        info.setConsignee(thisModel.getConsignee());
                        info.setTelphone(thisModel.getTelphone());
                        info.setAddress_detail(thisModel.getProvince_name() + thisModel.getCity_name() + thisModel.getDistrict_name() + thisModel.getAddress());
                        if ("2".equals(getIntent().getStringExtra("from"))) {// 购物车购物
                            shopCartModel.setDefault_address_info(info);
                            setAddressInfo(shopCartModel.getDefault_address_info());
                        } else {
                            goodsModel.setDefault_address_info(info);
                            setAddressInfo(goodsModel.getDefault_address_info());
                        }
                    }
                    break;
                case CHOOSE_COUPON:
                    if (data != null) {
                        // The picker may return no model; the coupon_id extra then becomes the
                        // coupon id, and "0" there makes setPrice show no coupon. The price is
                        // recomputed from the server total each time, so coupons never stack.
                        couponModel = (UserCouponModel) data.getSerializableExtra("model");
                        // "不使用优惠券" answers coupon_id "0" and no model
                        if (couponModel == null) {
                            couponModel = new UserCouponModel();
                            couponModel.setCoupon_id(data.getStringExtra("coupon_id"));
                        }
                        if ("2".equals(getIntent().getStringExtra("from"))) {//购物车购物
                            setPrice(shopCartModel.getTotal_price());
                        } else {
                            setPrice(goodsModel.getTotal_price());
                        }
                    }
                    break;
                case PAY:
                    // Returning from payment with RESULT_OK opens the details for the order just
                    // created and closes this page.
                    Intent intent = new Intent(getPageContext(), UserOrderInfoActivity.class);
                    intent.putExtra("order_id", orderResultModel.getOrder_id());
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_shop_cart_order_confirm_choose_address:
            case R.id.ll_shop_cart_order_confirm_choose_address:// 选择收货地址
                intent = new Intent(getPageContext(), UserAddressListActivity.class);
                intent.putExtra("isChooseAddress", true);
                startActivityForResult(intent, CHOOSE_ADDRESS);
                break;
            // The invoice popup is not shown here; hiding the keyboard first leads to it through
            // the delayed handler message.
            case R.id.ll_shop_cart_order_confirm_invoice:// 显示发票界面
                hideSystemKeyBoard();
                break;
            case R.id.ll_shop_cart_order_confirm_coupon:
                // The coupon picker gets this order's server total, taken from whichever model
                // matches the entry path.
                intent = new Intent(getPageContext(), UserCouponListUsableActivity.class);
                if ("2".equals(getIntent().getStringExtra("from"))) {// 购物车购物
                    intent.putExtra("total_price", shopCartModel.getTotal_price());
                } else {
                    intent.putExtra("total_price", goodsModel.getTotal_price());
                }
                startActivityForResult(intent, CHOOSE_COUPON);
                break;
            case R.id.tv_shop_cart_order_confirm_sure:// 确定
                if ("2".equals(getIntent().getStringExtra("from"))) {// 购物车购物
                    addShopCartOrder();
                } else {
                    addGoodsOrderInfo();
                }
                break;
        }
    }


    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message, including ones that arrive when no
        // dialog is showing.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_ORDER_CONFIRM_INFO:
                // Load result codes: 100 is success, -1 and 100001 count as failure, and anything
                // else as no data; both loads use this same mapping.
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case GOODS_ORDER:
            case SHOPS_CART_ORDER:
                // Shows the server message from the successful order before moving on to payment
                // or order details.
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                afterAddOrder();
                break;
            case GET_SHOP_CART_ORDER_CONFIRM_INFO:
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case HIDE_SYSTEM_KEY_BOARD_SUCCESS:
                showInvoiceView();
                break;
            // A code of -1 shows the generic network error; any other code shows the server's own
            // message carried in obj.
            case MessageUtils.WHAT_FAILED:
                switch (msg.arg1) {
                    case -1:
                        TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
        }
    }
}
