/*
 * Shop home page: fetches the index data on a worker thread and then, on the UI thread, fills an
 * advert banner, a module grid and a recommended-goods grid from it. loadPageInfo stores the
 * parsed model in pageInfo and posts the server code to the handler; processHandlerMsg turns that
 * code into a load state and draws the content only on success, so pageInfo is read after it has
 * been set. Grid taps index into the same lists the adapters were built from and route to other
 * screens, some behind a login check. Scrolling fades the top header from clear to solid blue, and
 * the banner's auto-play follows resume, pause and hide.
 */
package com.zenvirix.youchuangbeike.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerViewHolder;
import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.MainPageModuleAdapter;
import com.zenvirix.youchuangbeike.adapter.MainPageRecommendAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.BaseKeyWordsSearchActivity;
import com.zenvirix.youchuangbeike.model.BaseAdModel;
import com.zenvirix.youchuangbeike.model.MainPageInfoModel;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsClassActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsInfoActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsListActivity;
import com.zenvirix.youchuangbeike.rong.custom.UserCustomerServiceActivity;
import com.zenvirix.youchuangbeike.ui.clock.ClockActivity;
import com.zenvirix.youchuangbeike.ui.cooperation.UserWantCooperateActivity;
import com.zenvirix.youchuangbeike.ui.givecenter.GiveCenterListActivity;
import com.zenvirix.youchuangbeike.ui.income.IncomeMainActivity;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.ui.user.UserGrabRedPackageActivity;
import com.zenvirix.youchuangbeike.ui.user.UserQualityGoodsQueryActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.banner.BannerAdClickListener;
import com.zenvirix.youchuangbeike.utils.banner.BannerUrlImageLoader;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;
import com.zenvirix.youchuangbeike.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * 
 */
public class MainPageFragment extends HHBaseDataFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ObservableScrollView.ScrollViewListener {

	/**
	 * 基础布局
	 */
	private View headerLayout;
	private ObservableScrollView scrollView;
	private TextView searchText, classText;
	private BannerView bannerView;
	private HHAtMostGridView typeGridView, goodsGridView;
	/**
	 * Last successfully parsed index data; written on the worker thread and read on the UI thread
	 * after the success message arrives.
	 */
	private MainPageInfoModel pageInfo;
	@Override
	public boolean initOnCreate() {
		// Clears the base top bar because this page uses its own header layout; initValues clears
		// it again.
		getBaseTopLayout().removeAllViews();
		return false;
	}

	@Override
	public void onPageLoad() {
		// 获取首页信息
		loadPageInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_main_page,
				null);
		headerLayout = getViewByID(view, R.id.ll_mp_top);
		searchText = (TextView) getViewByID(view, R.id.tv_mp_search);
		classText = (TextView) getViewByID(view, R.id.tv_mp_class);
		scrollView = (ObservableScrollView) getViewByID(view, R.id.scv_mp);
		bannerView = (BannerView) getViewByID(view, R.id.banner_mp_advert);
		typeGridView = (HHAtMostGridView) getViewByID(view, R.id.gv_mp_type);
		goodsGridView = (HHAtMostGridView) getViewByID(view, R.id.gv_mp_goods);
		return view;
	}

	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();
		
	}

	@Override
	public void initListeners() {
		typeGridView.setOnItemClickListener(this);
		goodsGridView.setOnItemClickListener(this);
		// Registers this fragment for the scroll callbacks that drive the header fade.
		scrollView.setScrollViewListener(this);
		searchText.setOnClickListener(this);
		classText.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers lifecycle calls that run before initView has set the banner.
		if (bannerView != null) {
			bannerView.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bannerView != null) {
			bannerView.pause();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding a fragment does not trigger onPause, so the banner is also paused and restarted
		// when the fragment is hidden or shown.
		if (isHidden()) {
			if (bannerView != null) {
				bannerView.pause();
			}
		} else {
			if (bannerView != null) {
				bannerView.start();
			}
		}
	}

	/**
	 * 请求首页信息
	 */
	private void loadPageInfo() {
		// The user id is read before the thread starts and captured as a final local for the
		// worker.
		final String userId = UserPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = ApiRequests.getGoodsIndex(userId);
				int code = JsonParser.getCode(json);
				// Only code 100 parses the model; any other code leaves pageInfo unchanged and is
				// just reported.
				if (code == 100) {
					pageInfo = ModelUtils.getModel(
							MainPageInfoModel.class, json);
				}
				// what 0 marks the index request and arg1 carries the code, which
				// processHandlerMsg switches on.
				Message msg = getHandler().obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();

	}

	/**
	 * Called only after code 100, so pageInfo is set; the grids get new adapters on each
	 * successful load.
	 */
	private void showPageContent() {
		// 设置banner
		setupBanner();
		// 类型
		MainPageModuleAdapter moduleAdapter = new MainPageModuleAdapter(getPageContext(),
				pageInfo.getModule_list());
		typeGridView.setAdapter(moduleAdapter);
		// 推荐
		MainPageRecommendAdapter goodsAdapter = new MainPageRecommendAdapter(getPageContext(),
				pageInfo.getGoods_list());
		goodsGridView.setAdapter(goodsAdapter);
	}

	/**
	 * 设置banner广告
	 */
	private void setupBanner() {
		// 设置banner广告
		int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
		// The banner keeps an 8:5 shape at full screen width; for example 1080 px wide gives 1080
		// * 5 / 8 = 675 px high.
		int bannerHeight = screenWidth * 5 / 8;
		LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
				screenWidth, bannerHeight);
		bannerView.setLayoutParams(bannerParams);
		// 设置banner数据
		List<String> imageList = new ArrayList<String>();
		List<BaseAdModel> baseAdList;
		// The image list and ad list are built in step so the page index of a tapped image matches
		// its ad.
		if (pageInfo.getAdvert_list() != null
				&& pageInfo.getAdvert_list().size() != 0) {
			baseAdList = pageInfo.getAdvert_list();
			for (BaseAdModel advertModel : pageInfo.getAdvert_list()) {
				imageList.add(advertModel.getBig_img());
			}
		}else {//假数据
			// Without adverts the banner still gets one page: an empty URL paired with an empty ad
			// model, keeping both lists at size one.
			imageList.add("");
			baseAdList = new ArrayList<>();
			baseAdList.add(new BaseAdModel());
		}
		bannerView.setBannerPageClickListener(new BannerAdClickListener(
				getPageContext(), baseAdList));
		bannerView.setPages(imageList, new BannerHolderCreator() {

			@Override
			public BannerViewHolder createViewHolder() {
				return createBannerLoader();
			}

			public BannerUrlImageLoader createBannerLoader() {
				return new BannerUrlImageLoader(ImageLoader.ImageShape.RECTANGLE,
						R.drawable.default_img_3_2);
			}
		});
		bannerView.start();
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Header alpha rises linearly over the first 48 dp of scroll: at density 3 that is 144 px,
		// so y = 72 gives scale 0.5 and alpha 127 after the cast; past that the header stays fully
		// opaque.
		if (y <= 0) {
			headerLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		} else if (y > 0 && y <= DensityUtils.dip2px(getPageContext(), 48.0F)) {
			float scale = (float) y
					/ DensityUtils.dip2px(getPageContext(), 48.0F);
			float alpha = (255 * scale);
			headerLayout.setBackgroundColor(Color
					.argb((int) alpha, 53, 121, 246));
		} else {
			headerLayout.setBackgroundColor(Color.argb(255, 53, 121, 246));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.gv_mp_type) {
			// position indexes module_list, the same list given to the module adapter; module ids
			// not listed here do nothing.
			switch (pageInfo.getModule_list().get(position).getModule_id()) {
			case "1": // 我的收益
				startActivity(new Intent(getPageContext(), IncomeMainActivity.class));
				break;
			case "2": // 购物
				Intent shopsIntent = new Intent(getPageContext(), ShopsGoodsListActivity.class);
				shopsIntent.putExtra("order_source", "2");
				shopsIntent.putExtra("goods_type", "2");
				shopsIntent.putExtra("class_id", "0");
				startActivity(shopsIntent);
				break;
			case "3": // 公益中心
				startActivity(new Intent(getPageContext(),
						GiveCenterListActivity.class));
				break;
			case "4": // 抢红包
				startActivity(new Intent(getPageContext(),
						UserGrabRedPackageActivity.class));
				break;
			case "5": // 优质商品溯源
				startActivity(new Intent(getPageContext(), UserQualityGoodsQueryActivity.class));
				break;
			case "6": // 我要合作
				// Modules 6, 7 and 9 need a login; without one the login screen opens instead of
				// the module.
				Intent intent_temp = UserPrefs.isLogin(getPageContext()) ? new Intent(
						getPageContext(), UserWantCooperateActivity.class)
						: new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent_temp);
				break;
			case "7": // 客服
				if (!UserPrefs.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(),
							LoginActivity.class));
					return;
				}
				startActivity(new Intent(getPageContext(),
						UserCustomerServiceActivity.class));
				break;
			case "8": // 抢购
				Intent intent = new Intent(getPageContext(),
						ShopsGoodsListActivity.class);
				intent.putExtra("goods_type", "1");
				intent.putExtra("order_source", "1");
				intent.putExtra("class_id", "0");
				startActivity(intent);
				break;
			case "9": // 打卡
				if (!UserPrefs.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(),
							LoginActivity.class));
					return;
				}
				startActivity(new Intent(getPageContext(),
						ClockActivity.class));
				break;
			}
		} else if (parent.getId() == R.id.gv_mp_goods) {
			Intent goodsDetailIntent = new Intent(getPageContext(),
					ShopsGoodsInfoActivity.class);
			goodsDetailIntent.putExtra("goods_id", pageInfo.getGoods_list()
					.get(position).getGoods_id());
			// Special-price goods, with is_special "1", open with order_source 2; all others use
			// 1.
			if ("1".equals(pageInfo.getGoods_list().get(position)
					.getIs_special())) {
				// 特价商品
				goodsDetailIntent.putExtra("order_source", "2");
			} else {
				// 普通商品
				goodsDetailIntent.putExtra("order_source", "1");
			}
			// key_id "0" is sent for every goods tap from this page.
			goodsDetailIntent.putExtra("key_id", "0");
			startActivity(goodsDetailIntent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request 1 comes from the search button; the returned keywords open the goods list
			// with goods_type "0" and class_id "0".
			case 1: // 搜索
				if (data != null) {
					String keyWards = data.getStringExtra("key_words");
					Intent intent = new Intent(getPageContext(),
							ShopsGoodsListActivity.class);
					intent.putExtra("key_words", keyWards);
					intent.putExtra("goods_type", "0");
					intent.putExtra("class_id", "0");
					intent.putExtra("order_source", "1");
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mp_search: //搜索
			Intent searchIntent = new Intent(getPageContext(), BaseKeyWordsSearchActivity.class);
			// type "1" is passed to the search screen, and its result comes back through
			// onActivityResult under request 1.
			searchIntent.putExtra("type", "1");
			startActivityForResult(searchIntent, 1);
			break;
		case R.id.tv_mp_class: //分类
			Intent classIntent = new Intent(getPageContext(), ShopsGoodsClassActivity.class);
			classIntent.putExtra("order_source", "1");
			startActivity(classIntent);
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is hidden before the code is inspected, whatever the result.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// 显示内容
				showPageContent();
				break;
			// Codes -1 and 100001 both mark a failed load; any other code apart from 100 shows the
			// no-data state.
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;

		default:
			break;
		}
	}
}
