/*
 * Shows the logged-in user's profile header and order shortcuts. It fills them from a cached
 * UserCenterModel and refreshes that model from the server. initView puts a header into the base
 * top layout and returns a separate body view. initValues paints the cached data first, then
 * starts a refresh, and onResume and onHiddenChanged refresh again whenever the page is shown.
 * refreshUserInfo runs its two network calls on a background thread and posts what 1 (profile
 * saved to UserPrefs) and what 2 (unread count) to the base fragment's handler, where
 * processHandlerMsg updates the views; onClick routes each tapped view to an activity.
 */
package com.zenvirix.youchuangbeike.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.SystemApi;
import com.zenvirix.youchuangbeike.api.UserCenterApi;
import com.zenvirix.youchuangbeike.base.account.ui.AccountWalletMainActivity;
import com.zenvirix.youchuangbeike.base.address.ui.UserAddressListActivity;
import com.zenvirix.youchuangbeike.base.setting.ui.SettingMainActivity;
import com.zenvirix.youchuangbeike.model.UserCenterModel;
import com.zenvirix.youchuangbeike.moduleshops.ui.UserOrderListActivity;
import com.zenvirix.youchuangbeike.ui.SystemNewsListActivity;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.ui.store.StoreManagerActivity;
import com.zenvirix.youchuangbeike.ui.store.StoreMemberSignInActivity;
import com.zenvirix.youchuangbeike.ui.user.UserCouponListActivity;
import com.zenvirix.youchuangbeike.ui.user.UserEditBundPhoneActivity;
import com.zenvirix.youchuangbeike.ui.user.UserInfoActivity;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

/**
 * 用户中心主页面
 */
public class UserCenterFragment extends HHBaseFragment implements
		OnClickListener {

	/**
	 * The name, icon, province, partner line, level, energy, news and news count views belong to
	 * topView in the base top layout; the others belong to the body view returned by initView.
	 */
	private TextView userNameView, myPostView, waitPayView, waitSendView,
			haveSendView, waitSayView, afterSaleView, noPayCountView,
			noSendCountView, haveSendCountView, waitSayCountView,
			afterSaleCountView, myWalletView, receiverAddressView,
			myRedPacketsView, setupView, companyProvinceView,
			partnerProvinceView, newsView, newsCountView, storeManagerView, signInCodeView;
	private TextView adLevelView, energyView;
	private ImageView userIconView;
	private View topView;
	/**
	 * Written by the background thread in refreshUserInfo, but updateUserViews reloads it from
	 * UserPrefs before each use, so display always follows the saved copy.
	 */
	private UserCenterModel userModel;
	/**
	 * Visible only while both the partner province and the user level are non-empty; see
	 * updateUserViews.
	 */
	private View partnerLineView;

	@Override
	public View initView() {
		// Clears the base top layout first so that another initView call replaces the header
		// instead of stacking a second one.
		getBaseTopLayout().removeAllViews();
		topView = View.inflate(getPageContext(), R.layout.include_user_center_top, null);
		userNameView = getViewByID(topView, R.id.tv_user_name);
		userIconView = getViewByID(topView, R.id.img_user_icon);
		companyProvinceView = getViewByID(topView, R.id.tv_user_company_province);
		partnerProvinceView = getViewByID(topView, R.id.tv_user_partnerProvince);
		partnerLineView = getViewByID(topView, R.id.view1);
		adLevelView = getViewByID(topView, R.id.tv_user_ad_level);
		energyView = getViewByID(topView, R.id.tv_user_energy);
		newsView = getViewByID(topView, R.id.tv_user_news);
		newsCountView = getViewByID(topView, R.id.tv_user_news_count);
		getBaseTopLayout().addView(topView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Body view with the order shortcuts and menu rows; it is returned to the base fragment as
		// this page's content.
		View view = View.inflate(getPageContext(), R.layout.frag_user_center, null);
		myPostView = getViewByID(view, R.id.tv_user_my_post);
		waitPayView = getViewByID(view, R.id.tv_wait_pay);
		noPayCountView = getViewByID(view,
				R.id.tv_user_center_no_pay_count);
		waitSayCountView = getViewByID(view,
				R.id.tv_user_center_wait_say_count);
		waitSendView = getViewByID(view, R.id.tv_wait_send);
		noSendCountView = getViewByID(view,
				R.id.tv_user_center_no_send_count);
		haveSendView = getViewByID(view, R.id.tv_have_send);
		haveSendCountView = getViewByID(view,
				R.id.tv_user_center_have_send_count);
		waitSayView = getViewByID(view, R.id.tv_wait_say);
		noPayCountView = getViewByID(view,
				R.id.tv_user_center_no_pay_count);
		afterSaleView = getViewByID(view, R.id.tv_after_sale);
		afterSaleCountView = getViewByID(view,
				R.id.tv_user_center_after_sale_count);
		myWalletView = getViewByID(view, R.id.tv_user_my_wallet);
		receiverAddressView = getViewByID(view,
				R.id.tv_user_receiver_adress);
		myRedPacketsView = getViewByID(view,
				R.id.tv_user_my_red_packets);
		setupView = getViewByID(view, R.id.tv_setup);
		storeManagerView = getViewByID(view, R.id.tv_user_store_manager);
		signInCodeView = getViewByID(view, R.id.tv_user_sign_in_code);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pauses image requests tied to this page's context, such as the avatar load, once the
		// fragment is destroyed.
		ImageLoader.getInstance().pauseRequests(getPageContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume so counts changed on other screens appear when the user comes
		// back.
		if (UserPrefs.isLogin(getPageContext())) {
			refreshUserInfo();
		}
	}

	@Override
	public void initValues() {
		if (UserPrefs.isLogin(getPageContext())) {
			// Paints the cached profile at once so the page is not blank while refreshUserInfo
			// waits for the network.
			updateUserViews();
			refreshUserInfo();
		}
	}

	private void refreshUserInfo() {
		if (UserPrefs.isLogin(getPageContext())) {
			// Both requests block, so they run on a plain thread and hand results back through
			// handler messages rather than touching views here.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String userId = UserPrefs.getUserId(getPageContext());
					String result = UserCenterApi.getUserCenterInfo(userId);
					int code = JsonParser.getCode(result);
					String msg = MessageUtils.getMessage(result);
					// Only code 100 counts as success; any other code leaves the saved model and
					// the views unchanged and sends no what 1 message.
					if (100 == code) {
						userModel = ModelUtils.getModel(
								UserCenterModel.class, result);
						// Must be saved before what 1 is posted, because updateUserViews reads the
						// model from UserPrefs, not from this field.
						UserPrefs.saveUserCenterModel(getPageContext(),
								userModel);
						MessageUtils.sendMessage(getHandler(), 1, code, msg);
					}
					// 未读消息数
					String unread = SystemApi.getUnreadCount(userId);
					// The unread request runs whatever the profile request returned; the count
					// comes from result.count, and a missing or non-numeric value becomes 0 below,
					// which hides the badge.
					String count = JsonParser.getStringField(JsonParser.getStringField(unread, "result"), "count");
					// processHandlerMsg expects the response code in arg1 and the unread count in
					// arg2.
					MessageUtils.sendMessage(getHandler(), 2, JsonParser.getCode(unread),
							NumberUtils.parseIntOrDefault(count, 0), MessageUtils.getMessage(unread));
				}
			}).start();
		}
	}

	@Override
	public void initListeners() {
		// Every listener is this fragment, so all taps go through onClick, which dispatches on the
		// view id.
		userNameView.setOnClickListener(this);
		userIconView.setOnClickListener(this);
		myPostView.setOnClickListener(this);
		waitPayView.setOnClickListener(this);
		waitSendView.setOnClickListener(this);
		haveSendView.setOnClickListener(this);
		waitSayView.setOnClickListener(this);
		afterSaleView.setOnClickListener(this);
		myWalletView.setOnClickListener(this);
		receiverAddressView.setOnClickListener(this);
		myRedPacketsView.setOnClickListener(this);
		setupView.setOnClickListener(this);
		newsView.setOnClickListener(this);
		storeManagerView.setOnClickListener(this);
		signInCodeView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// what 1 repaints the profile from UserPrefs; what 2 updates the unread-news badge.
		switch (msg.what) {
		case 1:
			updateUserViews();
			break;
		case 2:
			// The badge is shown only for a successful response with a positive count: code 100
			// with count 3 shows "3", while a failed request or a count of 0 hides it.
			if (100 == msg.arg1 && msg.arg2 > 0) {
				newsCountView.setText(String.valueOf(msg.arg2));
				newsCountView.setVisibility(View.VISIBLE);
			} else {
				newsCountView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	private void updateUserViews() {
		// A null model means nothing is cached yet, and in that case every view keeps its current
		// content.
		userModel = UserPrefs.loadUserCenterModel(getPageContext());
		if (userModel != null) {
			// The default head drawable is passed together with the avatar URL, and the image is
			// drawn as a circle.
			ImageLoader.getInstance().loadCircleImage(getPageContext(),
					R.drawable.user_center_defalut_head,
					userModel.getHead_img(), userIconView);
			userNameView.setText(userModel.getNick_name());
			companyProvinceView
					.setText(userModel.getBranch_company_province());
			partnerProvinceView.setText(userModel.getPartner_province());
			// For example, partner province "X" with level "2" shows the separator; an empty
			// province or an empty level hides it.
			if (!TextUtils.isEmpty(userModel.getPartner_province()) && !TextUtils.isEmpty(userModel.getUser_level())) {
				partnerLineView.setVisibility(View.VISIBLE);
			}else{
				partnerLineView.setVisibility(View.GONE);
			}
			String format = getString(R.string.format_energy);
			// Energy is inserted into the format_energy string resource.
			String energyText = String.format(format, userModel.getRecommend_energy());
			energyView.setText(energyText);
			// Levels "1" to "4" each insert their own label into the ad_level string; any other
			// value leaves the previous level text in place.
			switch (userModel.getUser_level()) {
			case "1":
				adLevelView.setText(String.format(getResources().getString(R.string.ad_level),getResources().getString(R.string.level_1)));
				break;
			case "2":
				adLevelView.setText(String.format(getResources().getString(R.string.ad_level),getResources().getString(R.string.level_2)));
				break;
			case "3":
				adLevelView.setText(String.format(getResources().getString(R.string.ad_level),getResources().getString(R.string.level_3)));
				break;
			case "4":
				adLevelView.setText(String.format(getResources().getString(R.string.ad_level),getResources().getString(R.string.level_4)));
				break;

			}

			// Each badge follows the same rule: the count is parsed with a default of 0, and the
			// server's own text is shown only when the number is above zero. "2" shows "2", while
			// "0", an empty value or text that is not a number hides it.
			if (NumberUtils.parseIntOrDefault(
					userModel.getPending_delivery_count(), 0) > 0) {
				noSendCountView
						.setText(userModel.getPending_delivery_count());
				noSendCountView.setVisibility(View.VISIBLE);
			} else {
				noSendCountView.setVisibility(View.GONE);
			}
			if (NumberUtils.parseIntOrDefault(
					userModel.getPending_payment_count(), 0) > 0) {
				noPayCountView
						.setText(userModel.getPending_payment_count());
				noPayCountView.setVisibility(View.VISIBLE);
			} else {
				noPayCountView.setVisibility(View.GONE);
			}
			if (NumberUtils.parseIntOrDefault(
					userModel.getAlready_delivery_count(), 0) > 0) {
				haveSendCountView.setText(userModel
						.getAlready_delivery_count());
				haveSendCountView.setVisibility(View.VISIBLE);
			} else {
				haveSendCountView.setVisibility(View.GONE);
			}
			if (NumberUtils.parseIntOrDefault(
					userModel.getAfter_sale_count(), 0) > 0) {
				afterSaleCountView.setText(userModel
						.getAfter_sale_count());
				afterSaleCountView.setVisibility(View.VISIBLE);
			} else {
				afterSaleCountView.setVisibility(View.GONE);
			}
			if (NumberUtils.parseIntOrDefault(
					userModel.getPending_comment_count(), 0) > 0) {
				waitSayCountView.setText(userModel
						.getPending_comment_count());
				waitSayCountView.setVisibility(View.VISIBLE);
			} else {
				waitSayCountView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Fragments switched with show and hide get no onResume, so the profile is refreshed here
		// each time the fragment becomes visible.
		if (!hidden) {
			if (UserPrefs.isLogin(getPageContext())) {
				refreshUserInfo();
			}
		}
	}

	@Override
	public void onClick(View v) {		
		// A tap from a user who is not logged in goes straight to LoginActivity through the final
		// else, whichever view was tapped.
		if (UserPrefs.isLogin(getPageContext())) {
			switch (v.getId()) {
			case R.id.tv_user_name:
				 if (!UserPrefs.isLogin(getPageContext())) {
					 startActivity(new Intent(getPageContext(),
							 LoginActivity.class));
				 }
				break;
			case R.id.tv_user_my_post:
				 if (UserPrefs.isLogin(getPageContext())) {
					 Intent intent = new Intent(
							 getPageContext(),
							 UserOrderListActivity.class);
					 startActivity(intent);
				 } else {
					 startActivity(new Intent(getPageContext(),
							 LoginActivity.class));
				 }
				break;
			case R.id.tv_wait_pay:
				 if (UserPrefs.isLogin(getPageContext())) {
					 Intent intent = new Intent(
							 getPageContext(),
							 UserOrderListActivity.class);
					 // The position extra picks the tab of UserOrderListActivity to open: 1 here,
					 // then 2 to 5 for the following shortcuts; tv_user_my_post passes none.
					 intent.putExtra("position", 1);
					 startActivity(intent);
				 } else {
					 startActivity(new Intent(getPageContext(),
							 LoginActivity.class));
				 }
				break;
			case R.id.tv_wait_send:
				 if (UserPrefs.isLogin(getPageContext())) {
					 Intent intent = new Intent(
							 getPageContext(),
							 UserOrderListActivity.class);
					 intent.putExtra("position", 2);
					 startActivity(intent);
				 } else {
					 startActivity(new Intent(getPageContext(),
							 LoginActivity.class));
				 }
				break;
			case R.id.tv_have_send:
				 if (UserPrefs.isLogin(getPageContext())) {
					 Intent intent = new Intent(
							 getPageContext(),
							 UserOrderListActivity.class);
					 intent.putExtra("position", 3);
					 startActivity(intent);
				 } else {
					 startActivity(new Intent(getPageContext(),
							 LoginActivity.class));
				 }
				break;
			case R.id.tv_wait_say:
				 if (UserPrefs.isLogin(getPageContext())) {
					 Intent intent = new Intent(
							 getPageContext(),
							 UserOrderListActivity.class);
					 intent.putExtra("position", 4);
					 startActivity(intent);
				 } else {
					 startActivity(new Intent(getPageContext(),
							 LoginActivity.class));
				 }
				break;
			case R.id.tv_after_sale:
				 if (UserPrefs.isLogin(getPageContext())) {
					 Intent intent = new Intent(
							 getPageContext(),
							 UserOrderListActivity.class);
					 intent.putExtra("position", 5);
					 startActivity(intent);
				 } else {
					 startActivity(new Intent(getPageContext(),
							 LoginActivity.class));
				 }
				break;
			case R.id.tv_user_my_wallet:
				 if (UserPrefs.isLogin(getPageContext())) {
					 // A login name that is empty or "0" counts as no bound phone, so the user is
					 // sent to UserEditBundPhoneActivity instead of the wallet.
					 if (TextUtils.isEmpty(UserPrefs.getLoginName(getPageContext())) || UserPrefs.getLoginName(getPageContext()).equals("0")) {
						startActivity(new Intent(getPageContext(),
							 UserEditBundPhoneActivity.class));
					} else {
					 startActivity(new Intent(
							 getPageContext(),
							 AccountWalletMainActivity.class));
					}
				 } else {
					 startActivity(new Intent(getPageContext(),
							 LoginActivity.class));
				 }
				break;
			case R.id.tv_user_receiver_adress:
				Intent intent = new Intent(getPageContext(),
						UserAddressListActivity.class);
				intent.putExtra("isChooseAddress", false);
				startActivity(intent);
				break;
			case R.id.tv_user_my_red_packets:
				 startActivity(new Intent(getPageContext(),
				 UserCouponListActivity.class));
				break;
			case R.id.tv_setup:
				if (UserPrefs.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(),
							SettingMainActivity.class));
				} else {
					startActivity(new Intent(getPageContext(),
							LoginActivity.class));
				}
				break;
			case R.id.tv_user_news:
				startActivity(new Intent(getPageContext(), SystemNewsListActivity.class));
				break;
			case R.id.tv_user_store_manager:
				startActivity(new Intent(getPageContext(), StoreManagerActivity.class));
				break;
			case R.id.tv_user_sign_in_code:
				startActivity(new Intent(getPageContext(), StoreMemberSignInActivity.class));
				break;
			case R.id.img_user_icon:
				if (UserPrefs.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), UserInfoActivity.class));
				} else {
					startActivity(new Intent(getPageContext(),
							LoginActivity.class));
				}
				break;
			default:
				break;
			}
		}else {
	         startActivity(new Intent(getPageContext(),
	         LoginActivity.class));
	    }
	}

}
