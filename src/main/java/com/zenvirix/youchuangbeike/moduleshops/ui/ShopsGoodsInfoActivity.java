/*
 * Shows one product's detail page. It fetches the product on a worker thread, then fills a square
 * image banner, the name, prices, sales count and comments, and a web view with the detail page.
 * Worker threads for the product, the parameters and add-to-cart post messages that
 * processHandlerMsg handles, so model and paraList are written off the UI thread and used after
 * their message arrives. The specification, add-to-cart and buy buttons share one popup, and
 * energy purchase has its own. The chosen indices become specification value ids and either add to
 * the cart or open order confirmation. The "order_source" extra zeroes prices, disables buttons
 * and is passed on to cart and order requests.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerViewHolder;
import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.moduleshops.adapter.ShopsCommentListAdapter;
import com.zenvirix.youchuangbeike.moduleshops.data.ShopsDataManager;
import com.zenvirix.youchuangbeike.moduleshops.imp.OnGoodsChooseOkListener;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsGalleryListModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsInfoModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsParaModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsStockPriceListModel;
import com.zenvirix.youchuangbeike.moduleshops.popup.ShowChooseGoodsEnergyPopupWindow;
import com.zenvirix.youchuangbeike.moduleshops.popup.ShowChooseGoodsPopupWindow;
import com.zenvirix.youchuangbeike.moduleshops.popup.ShowGoodsParaPopupWindow;
import com.zenvirix.youchuangbeike.rong.ConversationStarter;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.AppUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.banner.BannerImageClickListener;
import com.zenvirix.youchuangbeike.utils.banner.BannerImageLoader;

import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页面
 */
public class ShopsGoodsInfoActivity extends HHShareActivity implements View.OnClickListener, OnGoodsChooseOkListener {
    /**
     * 获取商品数据
     */
    private static final int GET_SHOPS_GOODS_INFO = 0;
    /**
     * 加入购物车
     */
    private static final int ADD_SHOPPING_CART = 2;
    /**
     * 获取参数
     */
    private static final int GET_PARA = 3;
    /* 返回按钮 */
    private ImageView backImageView;
    /* 购物车底部布局 */
    private TextView addShopsCarTextView, buyTextView, energyBuyTextView, energyEffectTextView, energyGetTextView;
    /* 内容布局 */
    private BannerView hhBannerView;
    /* 内容布局 */
    private TextView goodsNameTextView, goodsPriceTextView, goodsSaleNumTextView, goodsParameterTextView, shareTextView, customerTextView;
    /* 内容布局 */
    private TextView goodsSpecificationTextView, allCommentTextView;
    /* 内容布局 */
    private LinearLayout commentLinearLayout;
    /* 内容布局 */
    private WebView webView;
    /* 内容布局 */
    private HHAtMostListView commentListView;
    /**
     * 商品详情数据
     */
    private ShopsGoodsInfoModel model;
    /**
     * 弹出选择规格列表
     */
    private ShowChooseGoodsPopupWindow popupWindow;
    /**
     * 弹出选择规格列表
     */
    private ShowChooseGoodsEnergyPopupWindow energyBuyPopupWindow;
    /**
     * 参数
     */
    private List<ShopsGoodsParaModel> paraList;
    /**
     * 参数弹出列表
     */
    private ShowGoodsParaPopupWindow paraPopupWindow;
    /**
     * 透明layout
     */
    private RelativeLayout topRelativeLayout;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.goods_info);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Starts the only load of the page; the result comes back as GET_SHOPS_GOODS_INFO and
        // decides the load state in processHandlerMsg.
        getGoodsInfo();
    }

    @Override
    public View initView() {
        // Inflates the page layout with no parent and binds every view the other methods use, so
        // initValues, initListeners and setGoodsInfo all depend on this running first.
        View view = View.inflate(getPageContext(), R.layout.shops_activity_goods_info, null);
        topRelativeLayout = getViewByID(view, R.id.rl_goods_info_top);
        backImageView = getViewByID(view, R.id.iv_goods_info_back);
        hhBannerView = getViewByID(view, R.id.banner_goods_info_gallery);
        goodsNameTextView = getViewByID(view, R.id.tv_goods_info_goods_name);
        goodsPriceTextView = getViewByID(view, R.id.tv_goods_info_goods_price);
        goodsSaleNumTextView = getViewByID(view, R.id.tv_goods_info_goods_sale_num);
        goodsParameterTextView = getViewByID(view, R.id.tv_goods_info_goods_parameter);
        goodsSpecificationTextView = getViewByID(view, R.id.tv_goods_info_goods_specification);
        commentLinearLayout = getViewByID(view, R.id.ll_goods_info_comment);
        allCommentTextView = getViewByID(view, R.id.tv_goods_info_all_comment);
        commentListView = getViewByID(view, R.id.lv_goods_info_comment_list);
        webView = getViewByID(view, R.id.wv_goods_info_detail);
        shareTextView = getViewByID(view, R.id.tv_goods_info_share);
        customerTextView = getViewByID(view, R.id.tv_goods_info_customer);
        addShopsCarTextView = getViewByID(view, R.id.tv_goods_info_add_shopping_cart);
        buyTextView = getViewByID(view, R.id.tv_goods_info_buy);
        energyBuyTextView = getViewByID(view, R.id.tv_goods_info_energy_buy);
        energyEffectTextView = getViewByID(view, R.id.tv_goods_info_energy_effect);
        energyGetTextView = getViewByID(view, R.id.tv_goods_info_energy_get);
        // The cart shortcut gets its listener here rather than in initListeners, and no field
        // keeps it because onClick only needs its id.
        getViewByID(view, R.id.tv_goods_info_shopping_cart).setOnClickListener(this);
        return view;
    }

    @Override
    public void initValues() {
        //重新设置top的layout高度和topMargin
        getBaseTopLayout().removeAllViews();
        // The status bar is made transparent so the page content draws under it, and the page's
        // own top bar is then pushed below it.
        AppUtils.setTransparentStatusBar(this);
        int statusHeight = ScreenUtils.getStatusBarHeight(getPageContext());
        //这里要和base布局传进来的不同需要加上状态栏的高度
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48));
        // Example: with a 24 px status bar on a screen where 1 dp is 3 px, the bar is 144 px tall
        // and starts 24 px from the top.
        layoutParams.topMargin = statusHeight;
        topRelativeLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void initListeners() {
        // Every listener is this activity, so all taps arrive in onClick and are told apart by
        // view id.
        backImageView.setOnClickListener(this);
        goodsParameterTextView.setOnClickListener(this);
        goodsSpecificationTextView.setOnClickListener(this);
        allCommentTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        customerTextView.setOnClickListener(this);
        addShopsCarTextView.setOnClickListener(this);
        buyTextView.setOnClickListener(this);
        energyBuyTextView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep resume from failing if the views were never bound; start resumes
        // the banner's paging, which onPause stops.
        if (hhBannerView != null) {
            hhBannerView.start();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hhBannerView != null) {
            hhBannerView.pause();
        }
        // WebView.onPause exists from API 11 (Honeycomb), hence the version check around it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (webView != null) {
                webView.onPause();
            }
        }
    }

    /**
     * 获取商品信息的方法
     */
    private void getGoodsInfo() {
        // The user id and goods_id extra are read on the UI thread before the worker starts, and
        // the final locals are what the anonymous thread captures.
        final String userId = UserPrefs.getUserId(getPageContext());
        final String goodsId = getIntent().getStringExtra("goods_id");
        new Thread() {
            @Override
            public void run() {
                // Blocking network call, so it runs off the main thread.
                String json = ShopsDataManager.getGoodsInfo(userId, goodsId);
                //json解析
                model = ModelUtils.getModel(ShopsGoodsInfoModel.class, json);
                // The model is assigned whatever the code is, so processHandlerMsg checks it for
                // null before using it.
                int code = JsonParser.getCode(json);
                // arg1 carries the server code so processHandlerMsg can split it into success
                // (100), failure (-1, 100001) and no data (any other).
                Message msg = getNewHandlerMessage();
                msg.what = GET_SHOPS_GOODS_INFO;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }.start();
    }

    /**
     * 设置商品信息
     */
    private void setGoodsInfo() {
        // 设置banner
        setGallery();
        // 能量说明
        energyEffectTextView.setText(Html.fromHtml(getString(R.string.energy_effect)));
        energyGetTextView.setText(Html.fromHtml(getString(R.string.energy_get)));
        // 名称
        goodsNameTextView.setText(model.getGoods_name());
        // 价格
        goodsPriceTextView.setText(model.getMark_price());
        // 购买数量
        goodsSaleNumTextView.setText(String.format(getString(R.string.mp_format_buy_num), model.getSale_num()));
        // 设置评论
        if (model.getGoods_comment_list() == null || model.getGoods_comment_list().size() <= 0) {
            // The comment section is hidden when the list is null or empty; otherwise a new
            // adapter wraps the model's list on each call.
            commentLinearLayout.setVisibility(View.GONE);
        } else {
            commentLinearLayout.setVisibility(View.VISIBLE);
            commentListView.setAdapter(new ShopsCommentListAdapter(getPageContext(), model.getGoods_comment_list()));
        }
        // 购买按钮文字
        buyTextView.setText(getString(R.string.format_discount_buy, model.getMember_price()));
        // The buy and energy buttons show member price, goods points and mark price; for
        // order_source 3 or 4 these prices already read 0.00, since processHandlerMsg rewrites
        // them before this runs.
        energyBuyTextView.setText(getString(R.string.format_energy_buy, model.getGoods_point(), model.getMark_price()));

        String orderSource = getIntent().getStringExtra("order_source");
        // Example: order_source "5" keeps the real prices but disables cart and energy buttons;
        // "3" both zeroes prices and disables them; a missing extra is null, matches none, and
        // leaves both enabled.
        if ("3".equals(orderSource) || "4".equals(orderSource) || "5".equals(orderSource)) {
            addShopsCarTextView.setClickable(false);
            addShopsCarTextView.setBackgroundResource(R.drawable.shape_tv_goods_info_add_shopping_cart_no);
            energyBuyTextView.setClickable(false);
            energyBuyTextView.setBackgroundResource(R.drawable.shape_tv_goods_info_energy_buy_no);
        } else {
            // Both branches set clickable and background, so the buttons' state always matches the
            // current order_source.
            addShopsCarTextView.setClickable(true);
            addShopsCarTextView.setBackgroundResource(R.drawable.shape_tv_goods_info_add_shopping_cart);
            energyBuyTextView.setClickable(true);
            energyBuyTextView.setBackgroundResource(R.drawable.shape_tv_goods_info_energy_buy);
        }

        // On API 17 and up, isDestroyed keeps the web view from being set up after the activity is
        // gone, since the goods message can arrive after the page closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()) {
                initWebView();
            }
        } else {
            if (isActivityDestory()) {
                initWebView();
            }
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // setMixedContentMode exists from Lollipop; ALWAYS_ALLOW lets a secure page load
        // plain-http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        // SINGLE_COLUMN narrows content to the view width, which together with the wide viewport
        // and overview mode fits the detail page to the screen.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setJavaScriptEnabled(true);
        // The detail page comes from the URL in the model; the view is set visible once loading
        // has been started.
        webView.loadUrl(model.getGoods_detail_url());
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置顶部画廊 <br>
     */
    private void setGallery() {
        hhBannerView.setIndicatorRes(R.drawable.banner_indicator_normal, R.drawable.banner_indicator_selected);
        int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
        // The banner is square with the screen width as both sides, e.g. a 1080 px wide screen
        // gives a 1080×1080 banner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        hhBannerView.setLayoutParams(layoutParams);
        //top photo
        ArrayList<ShopsGoodsGalleryListModel> list;
        // With no gallery images, one empty model is added so the banner still shows a single
        // page, and no click listener is attached for it.
        if (model.getGoodsgallerylist() == null || model.getGoodsgallerylist().size() == 0) {
            list = new ArrayList<>();
            list.add(new ShopsGoodsGalleryListModel());
        } else {
            list = model.getGoodsgallerylist();
            //设置点击事件
            hhBannerView.setBannerPageClickListener(new BannerImageClickListener(getPageContext(), list));
        }
        hhBannerView.setIndicatorVisible(true);
        // Each banner page gets its view holder from BannerImageLoader through this creator.
        hhBannerView.setPages(list, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerImageLoader();
            }
        });
        // Starts automatic paging; onResume and onPause start and pause it afterwards.
        hhBannerView.start();
    }

    /**
     * 加入购物车
     */
    private void addShoppingCart(String firstSpeValId, String secondSpValId, final String buyNum) {
        // All request values are copied into finals for the worker thread; orderSource from the
        // intent is sent along with the cart request.
        final String userId = UserPrefs.getUserId(getPageContext());
        final String goodsId = model.getGoods_id();
        final String first_specification_value_id = firstSpeValId;
        final String second_specification_value_id = secondSpValId;
        final String orderSource = getIntent().getStringExtra("order_source");
        // The progress dialog is shown before the thread starts and is dismissed by
        // processHandlerMsg on any message that comes back.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.add_shop_car_img, false);

        new Thread() {
            public void run() {
                String json = ShopsDataManager.addShopCart(userId, goodsId, first_specification_value_id, second_specification_value_id, buyNum, orderSource);
                String msg = MessageUtils.getMessage(json);
                int code = JsonParser.getCode(json);
                // 100 is the success code; the server's message goes in obj and is shown as a
                // toast under ADD_SHOPPING_CART.
                if (code == 100) {
                    Message message = new Message();
                    message.what = ADD_SHOPPING_CART;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    // Any other code is handed to MessageUtils with the server message instead of
                    // posting ADD_SHOPPING_CART.
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 获取参数
     */
    private void getPara() {
        // The result is cached in paraList; GET_PARA shows the popup from it in processHandlerMsg.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
        new Thread() {
            public void run() {
                // The goods id is read from model inside the worker, so this needs the goods info
                // to have loaded.
                String goodsId = model.getGoods_id();
                String json = ShopsDataManager.getPara(goodsId);
                int code = JsonParser.getCode(json);
                String msg = MessageUtils.getMessage(json);
                if (code == 100) {
                    // paraList is only set on success, so after a failure it stays null and the
                    // next tap fetches again.
                    paraList = ModelUtils.getModelList(ShopsGoodsParaModel.class, json);
                    MessageUtils.sendMessage(getHandler(), GET_PARA, code, msg);
                } else {
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    @Override
    protected void onShareFinishListener(int platType, int shareType) {

    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> list) {
        TipUtils.getInstance().dismissProgressDialog();
    }


    /**
     * Invoked by popupWindow, which is created with this as its listener in onClick. Action "1"
     * adds to the cart and "2" goes to order confirmation.
     */
    @Override
    public void onChooseOk(String actionType, int buyNum, int firstSpeIndex, int secondSpeIndex) {
        // "0" is the id sent for a specification that was not chosen.
        String primarySpeValId = "0";
        String secondarySpeVlaId = "0";
        //传递过来的为下标，自行拼接id
        if (firstSpeIndex > -1) {
            // Indices, not ids, come from the popup: firstSpeIndex picks from the value list of
            // specification 0, e.g. index 2 gives the third value's id. A value of -1 means
            // nothing was chosen.
            primarySpeValId = model.getSpecification().get(0).getSpecification_value_list().get(firstSpeIndex).getSpecification_value_id();
        }
        if (secondSpeIndex > -1) {
            // secondSpeIndex reads specification 1, so any index above -1 needs the model to have
            // at least two specifications.
            secondarySpeVlaId = model.getSpecification().get(1).getSpecification_value_list().get(secondSpeIndex).getSpecification_value_id();
        }
        LogUtils.log("zsj", "type==" + actionType);
        // "1" adds to the cart and "2" opens order confirmation; any other value only closes the
        // popup.
        if ("1".equals(actionType)) {
            //加入购物车
            addShoppingCart(primarySpeValId, secondarySpeVlaId, buyNum + "");
        } else if ("2".equals(actionType)) {
            //购买
            //跳转到确认订单界面
            Intent intent = new Intent(getPageContext(), ShopsShopCartOrderConfirmActivity.class);

            // The order page gets goods id, both value ids and quantity as strings in one map,
            // along with from "1" and the intent's order_source and key_id.
            Map<String, String> map = new HashMap<>();
            map.put("goods_id", model.getGoods_id());
            map.put("first_specification_value_id", primarySpeValId);
            map.put("second_specification_value_id", secondarySpeVlaId);
            map.put("buy_num", buyNum + "");
            intent.putExtra("from", "1");
            intent.putExtra("order_source", getIntent().getStringExtra("order_source"));
            intent.putExtra("key_id", getIntent().getStringExtra("key_id"));
            // The cast selects the Serializable overload of putExtra; HashMap is Serializable.
            intent.putExtra("map", (Serializable) map);
            startActivity(intent);
        }
        // Only popupWindow registers this activity as its listener, so popupWindow is set whenever
        // this runs.
        popupWindow.dismiss();

    }

    @Override
    public void onClick(View v) {
        // Both the page's own back icon and the base top bar's back id close the page.
        switch (v.getId()) {
            case R.id.iv_goods_info_back:
            case R.id.hh_tv_top_back:
                finish();
                break;
            case R.id.tv_goods_info_goods_parameter:
                // The first tap fetches the parameters and shows them when they arrive; later taps
                // reuse the cached list and the single popup instance.
                if (paraList == null) {
                    getPara();
                } else {
                    // 如果paraList已经存在了就直接显示
                    if (paraPopupWindow == null) {
                        // The parameter popup is created once and reused; setData refills it
                        // before every show.
                        paraPopupWindow = new ShowGoodsParaPopupWindow(getPageContext());
                    }
                    paraPopupWindow.setData(getPageContext(), paraList);
                    paraPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_goods_info_goods_specification:
                // The specification, cart and buy buttons share one popupWindow. The second
                // setData argument picks which buttons show ("0" both, "1" cart only, "2" buy
                // only), so the window must be refreshed with setData before every show; the
                // button tapped sends "1" or "2" to onChooseOk.
                if (UserPrefs.isLogin(getPageContext())) {
                    // 选择商品规格
                    //如果规格没有初始化则新建
                    if (popupWindow == null) {
                        // Created on first use with this activity as listener; the same instance
                        // serves the specification, cart and buy buttons.
                        popupWindow = new ShowChooseGoodsPopupWindow(getPageContext());
                        popupWindow.setOnChooseOkListener(this);
                    }
                    popupWindow.setData(model, "0", getIntent().getStringExtra("order_source"));
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            // Opens the shopping cart when logged in, otherwise the login page.
            case R.id.tv_goods_info_shopping_cart:
                // 购物车
                startActivity(new Intent(getPageContext(), UserPrefs.isLogin(getPageContext())
                        ? ShopsShoppingCartActivity.class : LoginActivity.class));
                break;
            case R.id.tv_goods_info_all_comment:
                // 所有评论
                Intent intent = new Intent(getPageContext(), ShopsCommentListActivity.class);
                // The comment list page only needs the goods id.
                intent.putExtra("goods_id", model.getGoods_id());
                startActivity(intent);
                break;
            case R.id.tv_goods_info_share:
                // 分享
                HHShareModel hhShareModel = new HHShareModel();
                hhShareModel.setTitle(model.getShare_title());
                hhShareModel.setDescription(model.getShare_content());
                // The bundled share logo is decoded each time; if decoding gives null, the share
                // goes without a thumbnail.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
                if (bitmap != null) {
                    hhShareModel.setThumpBitmap(bitmap);
                }
                hhShareModel.setLinkUrl(model.getShare_url());
                showShareWindow(hhShareModel);

                break;
            case R.id.tv_goods_info_customer:
                // 客服
                if (UserPrefs.isLogin(getPageContext())) {
                    // A chat starts only when the seller's user info has a non-empty user id;
                    // otherwise a busy-service toast is shown.
                    if (model.getUser_info() != null && !TextUtils.isEmpty(model.getUser_info().getUser_id())) {
                        // Opens a private conversation with that user id and nick name.
                        ConversationStarter.startChat(getPageContext(), Conversation.ConversationType.PRIVATE, model.getUser_info().getUser_id(),
                                model.getUser_info().getNick_name());
                    } else {
                        TipUtils.getInstance().showToast(getPageContext(), R.string.customer_service_busy);
                    }
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_goods_info_add_shopping_cart:
                // 加入购物车
                if (UserPrefs.isLogin(getPageContext())) {
                    // 选择商品规格
                    //如果规格没有初始化则新建
                    if (popupWindow == null) {
                        popupWindow = new ShowChooseGoodsPopupWindow(getPageContext());
                        popupWindow.setOnChooseOkListener(this);
                    }
                    popupWindow.setData(model, "1", getIntent().getStringExtra("order_source"));
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_goods_info_buy:
                // 立即购买
                if (UserPrefs.isLogin(getPageContext())) {
                    // 选择商品规格
                    //如果规格没有初始化则新建
                    if (popupWindow == null) {
                        popupWindow = new ShowChooseGoodsPopupWindow(getPageContext());
                        popupWindow.setOnChooseOkListener(this);
                    }
                    popupWindow.setData(model, "2", getIntent().getStringExtra("order_source"));
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_goods_info_energy_buy:
                // 能量换购
                if (UserPrefs.isLogin(getPageContext())) {
                    // 选择商品规格
                    //如果规格没有初始化则新建
                    if (energyBuyPopupWindow == null) {
                        // The energy popup gets its own anonymous listener rather than this
                        // activity, so its choices never reach the onChooseOk above.
                        energyBuyPopupWindow = new ShowChooseGoodsEnergyPopupWindow(getPageContext());
                        energyBuyPopupWindow.setOnChooseOkListener(new OnGoodsChooseOkListener() {
                            @Override
                            public void onChooseOk(String actionType, int buyNum, int firstSpeIndex, int secondSpeIndex) {
                                // Dismissed first so both the cart path and the order path close
                                // it.
                                energyBuyPopupWindow.dismiss();
                                //传递过来的为下标，自行拼接id
                                String primarySpeValId = "0";
                                String secondarySpeVlaId = "0";
                                if (firstSpeIndex > -1) {
                                    primarySpeValId = model.getSpecification().get(0).getSpecification_value_list().get(firstSpeIndex).getSpecification_value_id();
                                }
                                if (secondSpeIndex > -1) {
                                    secondarySpeVlaId = model.getSpecification().get(1).getSpecification_value_list().get(secondSpeIndex).getSpecification_value_id();
                                }
                                // "1" adds to the cart through the same request as the normal cart
                                // button; every other action falls through to order confirmation.
                                if ("1".equals(actionType)) {
                                    //加入购物车
                                    addShoppingCart(primarySpeValId, secondarySpeVlaId, buyNum + "");
                                    return;
                                }
                                //跳转到确认订单界面
                                Intent intent = new Intent(getPageContext(), ShopsShopCartOrderConfirmActivity.class);

                                Map<String, String> map = new HashMap<>();
                                map.put("goods_id", model.getGoods_id());
                                map.put("first_specification_value_id", primarySpeValId);
                                map.put("second_specification_value_id", secondarySpeVlaId);
                                map.put("buy_num", buyNum + "");
                                intent.putExtra("from", "1");
                                // Energy purchases always send order_source "6", whatever the
                                // intent extra holds.
                                intent.putExtra("order_source", "6");
                                intent.putExtra("key_id", getIntent().getStringExtra("key_id"));
                                intent.putExtra("map", (Serializable) map);
                                startActivity(intent);
                            }
                        });
                    }
                    // Unlike popupWindow, this popup is given only the model, with no button mode
                    // or order source.
                    energyBuyPopupWindow.setData(model);
                    energyBuyPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message dismisses the progress dialog, GET_PARA's included.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_SHOPS_GOODS_INFO:
                switch (msg.arg1) {
                    // 100 is success; the page leaves the loading state before the views are
                    // filled.
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        // order_source 为 3 或 4 时将价格都改成0.00元
                        String orderSource = getIntent().getStringExtra("order_source");
                        if (model != null) {
                            // Example: for order_source "3", a mark price of "99.00" becomes
                            // "0.00", as do the member price and every stock price, before
                            // anything is shown.
                            if ("3".equals(orderSource) || "4".equals(orderSource)) {
                                model.setMark_price("0.00");
                                model.setMember_price("0.00");
                                for (ShopsStockPriceListModel priceListModel : model.getStock_price_list()) {
                                    priceListModel.setGoods_price("0.00");
                                }
                            }
                        }
                        // Called after the price rewrite so the views and the specification popup
                        // read the zeroed values.
                        setGoodsInfo();
                        break;
                    // -1 and 100001 show the failed state; any other code shows no data.
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case ADD_SHOPPING_CART:
                // Shows the server's message for a successful cart add.
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            case GET_PARA:
                // Replays the parameter tap; paraList is now set, so onClick shows the popup
                // instead of fetching again.
                onClick(goodsParameterTextView);
                break;
            case MessageUtils.WHAT_FAILED:
                // -1 shows the local network-error string; any other code shows the server's
                // message from obj.
                switch (msg.arg1) {
                    case -1:
                        // 网络异常
                        TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
            default:
                break;
        }
    }

}
