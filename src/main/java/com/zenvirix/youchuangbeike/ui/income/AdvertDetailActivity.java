/*
 * Shows one red-packet advert's detail page and pays its reward after a viewing countdown. Worker
 * threads call IncomeApi and report back through the base handler, which processHandlerMsg reads
 * by `what`. Code 0 carries the detail load; with server code 100 it leads to showDetail. If the
 * reward is unclaimed, showDetail starts a one-second Timer, which posts 2 at zero. Code 2 calls
 * loadAward, whose success posts 3 to open the red-packet dialog. The dialog callback starts the
 * open animation and queues 4, which shows the amount. Fields such as advertDetail, awardAmount
 * and countdownSeconds are written off the UI thread and read there only after the matching
 * message.
 */
package com.zenvirix.youchuangbeike.ui.income;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.HHStateNotifier;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.IncomeApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.imp.BaseCallBack;
import com.zenvirix.youchuangbeike.model.income.AdvertDetailModel;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsInfoActivity;
import com.zenvirix.youchuangbeike.utils.AppUtils;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 收益--广告--详情
 */
public class AdvertDetailActivity extends HHBaseDataActivity implements
		View.OnClickListener {

	private ImageView headImage, playButton;
	private TextView backButton, praiseButton, buyButton, hintText,
			amountText;
	private RelativeLayout topVideoLayout;
	private LinearLayout amountLayout;
	private ImageView redPacketOpen;
	private WebView detailWebView;
	private AdvertDetailModel advertDetail;
	/**
	 * Written by the Timer thread, which decrements it once per tick and stops when it reaches
	 * zero.
	 */
	private int countdownSeconds;// 倒计时秒数
	private String awardAmount;// 获得金额,
	private AnimationDrawable openAnimation;// 打开动画
	private Timer countdownTimer;// 倒计时定时器
	/**
	 * Server praise flag, where "1" means praised; flipped locally only after a successful praise
	 * request.
	 */
	private String praisedState;
	/**
	 * Local praise counter that message 1 moves up or down; it starts at 0 if the server value
	 * does not parse.
	 */
	private int praiseCount;
	/**
	 * 是否第一次倒计时
	 */
	private boolean firstCountdown = true;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.advert_detail);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadDetail();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_advert_detail, null);
		headImage = getViewByID(view, R.id.img_advert_detail_head);
		backButton = getViewByID(view, R.id.tv_advert_detail_back);
		praiseButton = getViewByID(view, R.id.tv_advert_detail_praise);
		buyButton = getViewByID(view, R.id.tv_advert_detail_buy);
		detailWebView = getViewByID(view, R.id.wv_advert_detail);
		playButton = getViewByID(view, R.id.img_advert_detail_play);
		hintText = getViewByID(view, R.id.tv_advert_detail_hint);
		topVideoLayout = getViewByID(view, R.id.rl_advert_detail_top_video);
		return view;
	}

	@Override
	public void initValues() {
		// The base title bar starts hidden; showDetail shows it again only when the advert has no
		// video.
		getBaseTopLayout().setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (detailWebView != null) {
				detailWebView.onResume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (detailWebView != null) {
				detailWebView.onPause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops the countdown task from posting handler messages after the page is
		// gone.
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_advert_detail_back:
			finish();
			break;
		case R.id.tv_advert_detail_praise:
			// Sends the opposite of the current state, so a second tap undoes the first once the
			// server accepts it.
			if ("1".equals(praisedState)) {
				praise("0");
			} else {
				praise("1");
			}
			break;
		case R.id.tv_advert_detail_buy:
			Intent intent = new Intent(getPageContext(),
					ShopsGoodsInfoActivity.class);
			// The buy button is only enabled when showDetail found a goods_id other than "0".
			intent.putExtra("goods_id", advertDetail.getGoods_id());
			intent.putExtra("order_source", "5");
			intent.putExtra("key_id", "0");
			startActivity(intent);
			break;
		case R.id.img_advert_detail_play:
			AppUtils.startVideoPlay(getPageContext(),
					advertDetail.getVideo_url(), advertDetail.getVideo_img());
			break;
		default:
			break;
		}
	}

	/**
	 * 加载详情
	 */
	private void loadDetailWeb() {
		// Loads every clicked link in this WebView itself, so navigation stays on this page.
		detailWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		detailWebView.loadUrl(advertDetail.getDetail_url());
		detailWebView.getSettings().setJavaScriptEnabled(true);
		// 开启 DOM storage API 功能
		detailWebView.getSettings().setDomStorageEnabled(true);
		// Mixed-content mode is only set on versions newer than LOLLIPOP.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			detailWebView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	private void loadDetail() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Blocking network call, so it runs on this worker thread instead of the UI
				// thread.
				String jsonString = IncomeApi.getRedAdvertInfo(
						getIntent().getStringExtra("advert_id"),
						UserPrefs.getUserId(getPageContext()));
				int code = JsonParser.getCode(jsonString);
				// Parsed whatever the code is; the handler calls showDetail, which reads this
				// field, only when the code is 100.
				advertDetail = ModelUtils.getModel(
						AdvertDetailModel.class, jsonString);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 赞
	 */
	private void praise(final String state) {
		final String advertId = getIntent().getStringExtra("advert_id");
		TipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.watting, false);
		new Thread() {
			public void run() {
				super.run();
				String jsonString = IncomeApi.addRedAdvertPrise(
						state,
						advertId,
						UserPrefs.getUserId(getPageContext()));
				int code = JsonParser.getCode(jsonString);
				String msg = MessageUtils.getMessage(jsonString);
				// On code 100, `what` 1 is posted so the handler flips the praise state; any other
				// code goes through the other sendMessage overload with the code and the server
				// message.
				if (code == 100) {
					MessageUtils.sendMessage(getHandler(), 1, code, msg);
				} else {
					MessageUtils.sendMessage(getHandler(),
							code, msg);
				}
			}
		}.start();
	}

	/**
	 * 加载奖励
	 */
	private void loadAward() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonString = IncomeApi.getRedAward(
						getIntent().getStringExtra("advert_id"),
						UserPrefs.getUserId(getPageContext()));
				int code = JsonParser.getCode(jsonString);
				// Nothing is posted on failure, so the red-packet dialog never opens and no error
				// is shown.
				if (100 == code) {
					awardAmount = JsonParser.getDecodedField(
							jsonString, "result", "award_amount");
					sendHandlerMessage(3);
				}
			}
		}).start();
	}

	private void showDetail() {
		// An expired advert ("1") shows only a hint dialog that closes the page. When the page was
		// opened with mark 1, as the advert list does, state 2 is first sent through
		// HHStateNotifier.
		if ("1".equals(advertDetail.getIs_expiration())) {
			DialogUtils.showAdvertHint(getPageContext(),
					new HHDialogListener() {

						@Override
						public void onClick(Dialog dialog, View item) {
							if (1 == getIntent().getIntExtra("mark", 0)) {
								HHStateNotifier.getInstance()
										.notifyState(2);
							}
							finish();
							dialog.dismiss();
						}
					});
		} else {
			loadDetailWeb();
			praisedState = advertDetail.getIs_prise();
			// Falls back to 0 when the server count is empty or not a number.
			praiseCount = NumberUtils.parseIntOrDefault(
					advertDetail.getPrise_count(), 0);
			if ("1".equals(advertDetail.getIs_prise())) {
				praiseButton
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.praised, 0, 0);
			} else {
				praiseButton
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.praise, 0, 0);
			}
			if (!TextUtils.isEmpty(advertDetail.getTip())) {
				hintText.setText(advertDetail.getTip());
				hintText.setVisibility(View.VISIBLE);
			} else {
				hintText.setVisibility(View.GONE);
			}
			// The first display uses the raw server string; later updates use praiseCount.
			praiseButton.setText(advertDetail.getPrise_count());
			int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
			// The header is two-thirds of the screen width, with the division done first. For
			// example, a width of 1080 gives 1080/3*2 = 720, and a width of 1000 gives 333*2 =
			// 666.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					screenWidth, screenWidth / 3 * 2);
			headImage.setLayoutParams(params);
			ImageLoader.getInstance().loadImageSized(getPageContext(),
					R.drawable.default_img_3_2, advertDetail.getVideo_img(),
					headImage, screenWidth, screenWidth / 3 * 2);
			// A goods_id of "0" means there is nothing to buy, so the button is disabled and
			// greyed.
			if ("0".equals(advertDetail.getGoods_id())) {
				buyButton.setEnabled(false);
				buyButton
						.setBackgroundResource(R.color.advert_detail_bottom);
			} else {
				buyButton.setEnabled(true);
				buyButton.setBackgroundResource(R.color.tv_goods_buy_bg);
			}
			// 奖励未领取
			if ("0".equals(advertDetail.getIs_received())) {
				countdownSeconds = NumberUtils.parseIntOrDefault(
						advertDetail.getVisit_time(), 0);
				// firstCountdown keeps a second Timer from starting if showDetail runs again.
				if (countdownSeconds > 0 && firstCountdown) {
					// 启动倒计时
					startCountdown();
					firstCountdown = false;
				}
			}
			// Without a video URL, the top video area and its custom back button are hidden and
			// the standard title bar takes their place.
			if (TextUtils.isEmpty(advertDetail.getVideo_url())) {
				topVideoLayout.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				getBaseTopLayout().setVisibility(View.VISIBLE);
			} else {
				topVideoLayout.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				getBaseTopLayout().setVisibility(View.GONE);
			}
		}
	}

	private void startCountdown() {
		countdownTimer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				if (countdownSeconds == 0) {
					countdownTimer.cancel();
					sendHandlerMessage(2);
				} else {
					countdownSeconds--;
				}
			}
		};
		// The first tick runs immediately and then once every 1000 ms. With 3 seconds, the ticks
		// at 0, 1 and 2 s bring it down to 0, and the tick at 3 s cancels the timer and posts 2.
		countdownTimer.schedule(task, 0, 1000);
	}

	/**
	 * 延迟显示奖励金额
	 */
	private void showAwardDelayed() {
		// Queues message 4 about 500 ms later, giving the open animation time to play before the
		// amount shows.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = getNewHandlerMessage();
				msg.what = 4;
				getHandler().sendMessageDelayed(msg, 500);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message dismisses the progress dialog, even when none is showing.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			// -1 means the request itself failed; 100 is success; any other code is shown as no
			// data.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				showDetail();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case 1:
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Flips the praise state based on what it was before the request, updating the count,
			// text and icon together.
			if ("1".equals(praisedState)) {
				praiseCount--;
				praisedState = "0";
				praiseButton.setText("" + praiseCount);
				praiseButton
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.praise, 0, 0);
			} else {
				praiseCount++;
				praiseButton.setText("" + praiseCount);
				praiseButton
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.praised, 0, 0);
				praisedState = "1";
			}
			break;
		case 2:
			loadAward();
			break;
		case 3:
			showRedPacketDialog();
			break;
		case 4:
			// 显示红包金额
			openAnimation.stop();
			redPacketOpen.setVisibility(View.GONE);
			amountLayout.setVisibility(View.VISIBLE);
			amountText.setText(awardAmount);
			// Marks the reward as claimed locally, without reloading the detail.
			advertDetail.setIs_received("1");
			break;
		// -1 shows the generic network error; other failures show the server's message from
		// msg.obj.
		case MessageUtils.WHAT_FAILED:
			switch (msg.arg1) {
			case -1:
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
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

	/**
	 * 从服务器获取到金额后显示红包
	 */
	private void showRedPacketDialog() {
		DialogUtils.showAdvertRedPacket(getPageContext(), advertDetail,
				new BaseCallBack() {

					@Override
					public void callBack(Object object) {
						// The map keys "amount", "amountLinearLayout", "open" and "company" are
						// views that DialogUtils hands back from the dialog layout.
						Map<String, Object> map = (Map<String, Object>) object;
						amountText = (TextView) map.get("amount");
						amountLayout = (LinearLayout) map
								.get("amountLinearLayout");
						redPacketOpen = (ImageView) map.get("open");
						((TextView) map.get("company"))
								.setText(getIntent().getStringExtra("title"));
						redPacketOpen
								.setImageResource(R.drawable.open_red_packet_anim);
						// The image resource set above is an animation list, so its drawable can
						// be cast to AnimationDrawable and started.
						openAnimation = (AnimationDrawable) redPacketOpen
								.getDrawable();
						openAnimation.start();
						showAwardDelayed();
					}
				}, new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View item) {
						dialog.dismiss();
					}
				});
	}

}
