/*
 * Lists the user's coupons page by page for the "state" given in the fragment arguments, and
 * deletes a coupon after a long press. The base refresh-list fragment calls getListDataInThread
 * with a page index and wraps the data with instanceAdapter; onResume reloads the page each time.
 * A long press asks for confirmation, deleteCoupon calls the server on a background thread, and
 * processHandlerMsg then removes the row on what 0 or shows a toast on failure.
 */
package com.zenvirix.youchuangbeike.fragment;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.UserCouponListAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.UserCouponModel;
import com.zenvirix.youchuangbeike.ui.user.UserCouponListActivity;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

/**
 * 代金券页面
 */
public class UserCouponListFragment extends
		HHBaseRefreshListViewFragement<UserCouponModel> implements
		OnItemLongClickListener, AdapterViewClickListener {
	/**
	 * 列表适配器
	 */
	private UserCouponListAdapter couponAdapter;
	/**
	 * 列表集合
	 */
	List<UserCouponModel> couponList;

	@Override
	protected void loadActivityInfo() {
		this.getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<UserCouponModel> getListDataInThread(int pageIndex) {
		// The fragment needs arguments holding a "state" string; the same value goes to the server
		// here and to the adapter.
		String state = getArguments().getString("state");
		String userId = UserPrefs.getUserId(getPageContext());
		String couponListJson = ApiRequests.getUserCouponList(state, userId,
				pageIndex);
		// Holds only the most recently fetched page, not the whole list shown.
		couponList = ModelUtils.getModelList(UserCouponModel.class,
				couponListJson);
		return couponList;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserCouponModel> list) {
		String state = getArguments().getString("state");
		couponAdapter = new UserCouponListAdapter(getPageContext(), list, state,
				this);
		return couponAdapter;
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void initListeners() {
		super.initListeners();
		getPageListView().setOnItemLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so coupon changes made on other screens show up when the user
		// returns.
		this.onPageLoad();
	}

	/**
	 * The position is a data-list index with headers already subtracted. On success it comes back
	 * in arg2 of a what 0 message so that row can be removed; failures go through
	 * MessageUtils.sendMessage.
	 */
	private void deleteCoupon(final int position) {
		// The id is read on the calling thread, before the background request starts, so the
		// coupon deleted is the one that was pressed.
		final String couponId = getPageDataList().get(position).getCoupon_id();
		final String userId = UserPrefs.getUserId(getPageContext());
		TipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.deleting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultStr = ApiRequests.deleteUserCoupon(userId, couponId);
				int code = JsonParser.getCode(resultStr);
				String msg = MessageUtils.getMessage(resultStr);
				if (100 == code) {
					Message msgGet = getHandler().obtainMessage();
					msgGet.what = 0;
					msgGet.arg2 = position;
					msgGet.obj = msg;
					sendHandlerMessage(msgGet);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	protected void onItemClickListener(int position) {
		String state = getArguments().getString("state");
		final UserCouponModel model = getPageDataList().get(position);
	}

	/**
	 * 长按事件
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Rejects header rows and rows past the data. For example, with 1 header and 5 coupons,
		// positions 1 to 5 are accepted and become indexes 0 to 4.
		if (position < getPageListView().getHeaderViewsCount()
				|| position > (getPageDataList().size() - 1)
						+ getPageListView().getHeaderViewsCount()) {
			getPageListView().onRefreshComplete();
			return true;
		}
		position = position - getPageListView().getHeaderViewsCount();
		final int removePosition = position;
		DialogUtils.showDialog(getPageContext(), getString(R.string.ucl_sure_delete),
				new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						deleteCoupon(removePosition);
					}
				}, new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
		// Returning true consumes the long press, so a normal item click does not also fire.
		return true;
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Closed for every message, so both the success and the failure result of deleteCoupon
		// dismiss the progress dialog it opened.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MessageUtils.WHAT_FAILED:
			switch (msg.arg1) {
			// arg1 -1 is shown as a network error; any other failure code shows the server's
			// message from obj.
			case -1:
				TipUtils.getInstance().showToast(
						getPageContext(), R.string.hh_net_error);
				return;
			default:
				TipUtils.getInstance().showToast(
						getPageContext(), (String) msg.obj);
				return;
			}
		case 0:
			// arg2 holds the index captured in deleteCoupon. When the last row goes, the list
			// switches to its no-data state, and the host activity, if it is
			// UserCouponListActivity, reloads its coupon count.
			getPageDataList().remove(msg.arg2);
			couponAdapter.notifyDataSetChanged();
			if (getPageDataList().size() == 0) {
				changeLoadState(HHLoadState.NODATA);
			}
			if (getActivity() instanceof UserCouponListActivity) {
				((UserCouponListActivity) getActivity()).loadCouponNum();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void adapterViewClick(int position, View v) {
		String state = getArguments().getString("state");
		if (!state.equals("5") && state.equals("1")) {
		}
	}
}
