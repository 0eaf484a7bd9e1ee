/*
 * Lists red packets with live countdowns, lets a logged-in user claim one, and then shows who has
 * received it in a popup. The list reloads on every resume and whenever the popup closes. A worker
 * stores redPackets and posts what 0, and processHandlerMsg then builds a fresh adapter with a new
 * CountDownManager. A claim runs on another worker that stores receivedList on success and always
 * posts what 1, with the response code in arg1. onPause detaches and clears the countdown so it
 * stops while the page is hidden.
 */
package com.zenvirix.youchuangbeike.ui.user;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.UserGradRedPackageAdapter;
import com.zenvirix.youchuangbeike.adapter.UserPopListAdapter;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserCenterApi;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.user.UserReceivedRedListModel;
import com.zenvirix.youchuangbeike.model.user.UserRedPackaageModel;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.countdown.CountDownManager;

import java.util.List;

/**
 * 抢红包界面
 */
public class UserGrabRedPackageActivity extends HHBaseDataActivity implements AdapterViewClickListener {
	View rootView;
	private ListView listView;

	/**
	 * Written by the load worker and read on the main thread by the adapter and the claim check;
	 * adapter positions index into it.
	 */
	private List<UserRedPackaageModel> redPackets;
	/**
	 * Set only when a claim succeeds, and read by the popup that follows.
	 */
	private List<UserReceivedRedListModel> receivedList;

	private UserGradRedPackageAdapter adapter;
	/**
	 * Replaced by a new instance each time the list is shown, so it belongs to the current adapter
	 * only.
	 */
	private CountDownManager countDownTask;
	PopupWindow popupWindow;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.grad_red_package);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here also picks up a login made in LoginActivity, since the next request then
		// sends the real user id instead of "0".
		onPageLoad();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 离开页面时释放倒计时
		if (adapter != null && countDownTask != null) {
			stopCountDown();
		}
	}

	/**
	 * 释放倒计时任务
	 */
	private void stopCountDown() {
		// The adapter is detached from the task before the task is cleared.
		adapter.setCountDownTask(null);
		countDownTask.clear();
	}

	/**
	 * 开启倒计时任务
	 */
	private void startCountDown() {
		countDownTask = CountDownManager.create();
		adapter.setCountDownTask(countDownTask);
	}

	@Override
	public void onPageLoad() {
		loadRedPackets();
	}

	private void loadRedPackets() {
		final String userId;
		if (!UserPrefs.isLogin(getPageContext())) {
			// A visitor who is not logged in requests the list with user id "0".
			userId = "0";
		} else {
			userId = UserPrefs.getUserId(getPageContext());
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserCenterApi.getRedList(userId, "1");
				int code = JsonParser.getCode(result);

				if (100 == code) {

					redPackets = ModelUtils.getModelList(UserRedPackaageModel.class, result);
					// what 0 with code 100 in arg1 means the list is ready; other codes go through
					// the shorter failure form.
					MessageUtils.sendMessage(getHandler(), 0, code, "");
				} else {
					MessageUtils.sendMessage(getHandler(), code, "");
				}
			}
		}).start();

	}

	@Override
	public View initView() {
		rootView = View.inflate(getPageContext(), R.layout.activity_grab_red_package, null);
		listView = (ListView) getViewByID(rootView, R.id.listview_grad_red);
		return rootView;
	}

	@Override
	public void initValues() {
		listView.setDividerHeight(0);

	}

	@Override
	public void initListeners() {

	}

	private void showRedPackets() {

		if (redPackets != null) {
			// A new adapter is made on each load rather than updating the old one, so the
			// countdown is restarted for it.
			adapter = new UserGradRedPackageAdapter(getPageContext(), redPackets, this);
			listView.setAdapter(adapter);
			if (adapter != null) {
				startCountDown();
			}
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			changeLoadState(HHLoadState.SUCCESS);
			// 获取到红包列表数据
			showRedPackets();
			break;
		case 1:
			// 领取红包的结果
			if (100 == msg.arg1) {
				TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				showReceivedPopup();

			} else if (-1 == msg.arg1) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		case MessageUtils.WHAT_FAILED:
			// A code of 101 shows the no-data state; every other failure shows the failed state.
			if (msg.arg1 == 101) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
		default:
			break;
		}
	}

	/**
	 * 显示领取列表
	 */
	private void showReceivedPopup() {
		View contentView = getLayoutInflater().inflate(R.layout.view_red_have_received_list, null);
		// The popup is created non-focusable, so the Back key still reaches the activity, and
		// onBackPressed dismisses the popup itself.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		ListView popList = (ListView) getViewByID(contentView, R.id.list_pop);
		ImageView closeImage = (ImageView) getViewByID(contentView, R.id.image_close);

		closeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		UserPopListAdapter adapter = new UserPopListAdapter(getPageContext(), receivedList);
		popList.setAdapter(adapter);

		popList.setDividerHeight(0);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the window to 0.40, but setWindowAlpha below sets 0.5 right after, so 0.5 is what
		// stays until dismissal.
		params.alpha = 0.40f;
		getWindow().setAttributes(params);

		popupWindow.setOutsideTouchable(true);

		// A background drawable is set along with outside touchability so that taps outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		setWindowAlpha(0.5f);// 设置屏幕透明度

		popupWindow.setOnDismissListener(new DismissListener());// 监听窗口关闭

		// Centred on the window that holds listView, shifted 40 pixels down.
		popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 40);

	}

	@Override
	public void onBackPressed() {
		// While the popup is showing, Back closes it and leaves the activity open; otherwise
		// normal back handling applies.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * On dismissal, restores full opacity and reloads the list so that claimed packets show their
	 * new state.
	 */
	class DismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			setWindowAlpha(1f); // 恢复屏幕透明度
			onPageLoad();

		}

	}

	/**
	 * 用来控制窗口背景的，范围在(0.0-1.0)
	 */
	public void setWindowAlpha(float f) {
		// Alpha 1 is fully opaque; values nearer 0 make the whole activity window more transparent
		// behind the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().setAttributes(lp);
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// Only logged-in users can claim; others are sent to LoginActivity. A claim starts only
		// when is_end and is_receive are both "0" and sec and end_sec both parse to negative
		// numbers. A missing or non-numeric value counts as 0 and so blocks the claim. For
		// example, sec "-3" with end_sec "-10" passes, while sec "5" does not.
		if (UserPrefs.isLogin(getPageContext())) {
			// 判断领取条件
			if (redPackets.get(position).getIs_end().equals("0") && redPackets.get(position).getIs_receive().equals("0")
					&& 0 > NumberUtils.parseIntOrDefault(redPackets.get(position).getSec(), 0)
					&& 0 > NumberUtils.parseIntOrDefault(redPackets.get(position).getEnd_sec(), 0)) {
				grabRedPacket(position);
			}
		} else {
			Intent intent = new Intent(getPageContext(), LoginActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 调用抢红包接口
	 */
	private void grabRedPacket(final int position) {
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserCenterApi.addRedReceive(UserPrefs.getUserId(getPageContext()),
						redPackets.get(position).getRed_id());
				int code = JsonParser.getCode(result);
				String msg = MessageUtils.getMessage(result);
				if (100 == code) {
					receivedList = ModelUtils.getModelList(UserReceivedRedListModel.class, result);

				}

				// Posted for every outcome so processHandlerMsg can report it; on failure,
				// receivedList keeps its previous value.
				MessageUtils.sendMessage(getHandler(), 1, code, msg);
			}
		}).start();

	}
}
