/*
 * Shows one page-by-page list of the current user's shop orders, filtered by the "order_state"
 * fragment argument, and acts on each row's two buttons. Each button is routed by its visible
 * text. Cancel, confirm-receipt and delete go through a confirmation dialog and then
 * updateOrderState, which calls the server on a new thread and reports back through the handler to
 * processHandlerMsg. Pay, comment, after-sale and logistics-number open other activities, and
 * onActivityResult patches the row's state in place when they return RESULT_OK. Every state change
 * is announced with the local broadcast "edit_goods_order_state_success", which every instance
 * registered through registerReceiver, this one included, answers with a reload.
 */
package com.zenvirix.youchuangbeike.moduleshops.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.moduleshops.adapter.UserOrderListAdapter;
import com.zenvirix.youchuangbeike.moduleshops.data.ShopsDataManager;
import com.zenvirix.youchuangbeike.moduleshops.model.UserOrderListModel;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopInputLogisticNumActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsAddCommentActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsApplyForAfterSaleActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsLogisticsListActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.UserOrderInfoActivity;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

public class UserOrderListFragment extends
        HHBaseRefreshListViewFragement<UserOrderListModel> implements
        AdapterViewClickListener {

    // 去修改订单的requestCode
    private static final int EDIT_ORDER_INFO = 0x000;
    // 申请售后
    private static final int APPLY_REFUND = 0x001;
    // 输入物流单号
    private static final int INPUT_LOGISTICS_NUM = 0x005;
    // 去支付
    private static final int PAY = 0x00a;
    // 去评价
    private static final int COMMENT = 0x00b;

    /**
     * Kept so that onActivityResult can call notifyDataSetChanged after editing a row in place. It
     * is set only in instanceAdapter.
     */
    private UserOrderListAdapter adapter;
    /**
     * 本地广播管理者
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * 广播接收者
     */
    private LocalReceiver localReceiver;

    /**
     * The action string must match the one built in sendBroadcastUpdateOrderState, or this list
     * would not reload when another order list changes a state.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("edit_goods_order_state_success");
        localReceiver = new LocalReceiver();
        localBroadcastManager = LocalBroadcastManager
                .getInstance(getPageContext());
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    /**
     * localReceiver is set only once loadActivityInfo has run, so the null check keeps onDestroy
     * from using a localBroadcastManager that was never assigned.
     */
    private void unRegisterReceiver() {
        if (localReceiver != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
    }

    /**
     * Any matching broadcast triggers a full reload, without looking at which order changed, so
     * each open list fetches its first page again.
     */
    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with registerReceiver in loadActivityInfo, so a destroyed
        // fragment no longer gets reload broadcasts.
        unRegisterReceiver();
    }

    @Override
    protected void loadActivityInfo() {
        // Views in the base top layout are cleared, so this fragment shows no header of its own.
        getBaseTopLayout().removeAllViews();
        // Tapping the empty-data view shows a progress dialog and reloads; processHandlerMsg
        // dismisses any progress dialog at its start.
        getLoadViewManager().setOnStateClickListener(HHLoadState.NODATA,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TipUtils.getInstance()
                                .showProgressDialog(getPageContext(),
                                        R.string.hh_loading, false);
                        onRefresh();
                    }
                }, true);
        registerReceiver();
    }

    @Override
    protected List<UserOrderListModel> getListDataInThread(int currentPage) {
        // The fragment must be created with arguments holding "order_state", or getArguments()
        // returns null here. The server's raw string is turned into UserOrderListModel rows by
        // ModelUtils.
        return ModelUtils.getModelList(UserOrderListModel.class,
                ShopsDataManager.getOrderList(UserPrefs.getUserId(getPageContext()), getArguments().getString("order_state"), currentPage));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserOrderListModel> list) {
        adapter = new UserOrderListAdapter(getPageContext(), list, this);
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), UserOrderInfoActivity.class);
        // The detail screen is given only the order id, taken from the row at the tapped position.
        intent.putExtra("order_id", getPageDataList().get(position).getOrder_id());
        startActivity(intent);
    }

    @Override
    public void initValues() {
        super.initValues();
        // 8 dp is converted to pixels for the current screen density to space the order cards.
        getPageListView().setDividerHeight(DensityUtils
                .dip2px(getPageContext(), 8F));
    }

    @Override
    protected int getPageSize() {
        // Equals the page_size of 30 that ShopsDataManager.getOrderList sends, so change both
        // together.
        return 30;
    }

    /**
     * 因为取消订单，确认收货，删除订单都是同样的接口。
     *
     * @param posi        要执行操作的订单
     * @param order_state 设置成为的状态
     */
    private void updateOrderState(final int posi, final String order_state) {
        // The user id and order id are read on the calling thread before the worker starts, so the
        // request uses the row as it was when the user confirmed.
        final String userId = UserPrefs.getUserId(getPageContext());
        final String orderId = getPageDataList().get(posi).getOrder_id();
        // This dialog stays up until processHandlerMsg dismisses it, whatever message comes back.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
        // The network call runs on its own thread, and its result reaches the UI only through the
        // handler messages sent inside.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = ShopsDataManager.updateOrderState(userId, orderId, order_state);
                String msg = MessageUtils.getMessage(json);
                int code = JsonParser.getCode(json);
                // Only code 100 counts as success. It becomes what = 0, so processHandlerMsg shows
                // the server message, reloads and broadcasts. Every other code is passed to
                // MessageUtils.sendMessage (what MessageUtils.WHAT_FAILED).
                if (code == 100) {
                    Message msg2 = getHandler().obtainMessage();
                    msg2.what = 0;
                    msg2.obj = msg;
                    sendHandlerMessage(msg2);
                } else {
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * Remembers the last row whose button was pressed. onActivityResult updates that row, so only
     * the most recent click is tracked.
     */
    private int posi = 0;

    @Override
    public void adapterViewClick(final int position, View v) {
        switch (v.getId()) {
            // 按钮1（取消订单，付款……）
            case R.id.tv_goods_order_list_btn_1:
            case R.id.tv_goods_order_list_btn_2:
                posi = position;
                // Both buttons share one branch. The operation is chosen by comparing the trimmed
                // button text with string resources, so the adapter's labels must use exactly
                // these strings.
                String oper = ((TextView) v).getText().toString().trim();
                // 去支付
                if (getString(R.string.go_to_pay).equals(oper)) {
                    Intent intent = new Intent(getPageContext(),
                            PayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("order_sn", getPageDataList().get(position)
                            .getOrder_no());
                    // The order number, the fixed mark 1 and the order total go to PayActivity
                    // inside a Bundle stored under the "bundle" extra.
                    bundle.putInt("mark", 1);
                    bundle.putString("money", getPageDataList().get(position)
                            .getOrder_total_fees());
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, PAY);
                }
                // 取消订单
                if (oper.equals(getString(R.string.cancel_order))) {
                    DialogUtils.showDialog(getPageContext(),
                            getString(R.string.is_cancel_order),
                            new HHDialogListener() {

                                @Override
                                public void onClick(Dialog dialog,
                                                    View dialogView) {
                                    // Confirming the cancel dialog sends the state string "6" for
                                    // this position.
                                    updateOrderState(position, "6");
                                    dialog.dismiss();
                                }
                            }, new HHDialogListener() {

                                @Override
                                public void onClick(Dialog dialog,
                                                    View dialogView) {
                                    dialog.dismiss();
                                }
                            }, true);
                }
                // 查看物流
                if (oper.equals(getString(R.string.view_logistics))) {
                    Intent intent = new Intent(getPageContext(),
                            ShopsLogisticsListActivity.class);
                    // The logistics list screen gets both the tracking number and the company from
                    // this row.
                    intent.putExtra("logistics_number", getPageDataList().get(position).getLogistics_number());
                    intent.putExtra("logistics_company", getPageDataList().get(position).getLogistics_company());
                    startActivity(intent);
                }
                // 确认收货
                if (oper.equals(getString(R.string.confirm_receive))) {
                    DialogUtils.showDialog(getPageContext(),
                            getString(R.string.is_receive_goods),
                            new HHDialogListener() {

                                @Override
                                public void onClick(Dialog dialog,
                                                    View dialogView) {
                                    // Confirming receipt sends the state string "4".
                                    updateOrderState(position, "4");
                                    dialog.dismiss();
                                }
                            }, new HHDialogListener() {

                                @Override
                                public void onClick(Dialog dialog,
                                                    View dialogView) {
                                    dialog.dismiss();
                                }
                            }, true);
                }
                // 去评价
                if (oper.equals(getString(R.string.go_to_comment))) {
                    Intent intent = new Intent(getPageContext(),
                            ShopsAddCommentActivity.class);
                    intent.putExtra("order_id", getPageDataList().get(position)
                            .getOrder_id());
                    // The row's order goods list goes along with the order id, so the comment
                    // screen gets it without another request.
                    intent.putExtra("list", getPageDataList().get(position)
                            .getOrder_goods_list());
                    startActivityForResult(intent, COMMENT);
                }
                // 删除
                if (oper.equals(getString(R.string.delete))) {
                    DialogUtils.showDialog(getPageContext(),
                            getString(R.string.is_delete_order),
                            new HHDialogListener() {

                                @Override
                                public void onClick(Dialog dialog,
                                                    View dialogView) {
                                    // Confirming deletion sends the state string "7".
                                    updateOrderState(position, "7");
                                    dialog.dismiss();
                                }
                            }, new HHDialogListener() {

                                @Override
                                public void onClick(Dialog dialog,
                                                    View dialogView) {
                                    dialog.dismiss();
                                }
                            }, true);
                }
                // 申请售后
                if (oper.equals(getString(R.string.apply_for_after_sale))) {
                    Intent intent = new Intent(getPageContext(),
                            ShopsApplyForAfterSaleActivity.class);
                    intent.putExtra("order_id", getPageDataList().get(position)
                            .getOrder_id());
                    // The requestCode tells onActivityResult which state to put on row posi when
                    // this screen returns RESULT_OK.
                    startActivityForResult(intent, APPLY_REFUND);
                }
                // 输入物流单号
                if (oper.equals(getString(R.string.input_logistics_num))) {
                    Intent intent = new Intent(getPageContext(),
                            ShopInputLogisticNumActivity.class);
                    intent.putExtra("order_id", getPageDataList().get(position)
                            .getOrder_id());
                    startActivityForResult(intent, INPUT_LOGISTICS_NUM);
                }
                break;
        }
    }

    /**
     * 发送订单状态改变的本地广播
     */
    private void sendBroadcastUpdateOrderState() {
        // Same action string that registerReceiver filters on. Local broadcasts stay inside this
        // app.
        Intent intent = new Intent("edit_goods_order_state_success");
        LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(
                intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A cancelled or failed screen leaves the row unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case PAY:
                    // Payment success marks the row "2" in memory, without asking the server
                    // again, then tells the other lists to reload.
                    getPageDataList().get(posi).setOrder_state("2");
                    adapter.notifyDataSetChanged();
                    sendBroadcastUpdateOrderState();
                    break;
                case COMMENT:
                    // A comment that was sent marks the row "5".
                    getPageDataList().get(posi).setOrder_state("5");
                    adapter.notifyDataSetChanged();
                    sendBroadcastUpdateOrderState();
                    break;
                case APPLY_REFUND:
                    // An after-sale request that was sent marks the row "8".
                    getPageDataList().get(posi).setOrder_state("8");
                    adapter.notifyDataSetChanged();
                    sendBroadcastUpdateOrderState();
                    break;
                case INPUT_LOGISTICS_NUM:
                    // A logistics number that was entered marks the row "10".
                    getPageDataList().get(posi).setOrder_state("10");
                    adapter.notifyDataSetChanged();
                    sendBroadcastUpdateOrderState();
                    break;
            }

        }

    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Dismissed before the switch, so the dialog closes on success, on failure and on any
        // other message.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // After a success the list reloads from the server instead of patching the row,
                // then the broadcast reloads the other lists.
                onRefresh();
                sendBroadcastUpdateOrderState();
                break;
            case MessageUtils.WHAT_FAILED:
                switch (msg.arg1) {
                    // An arg1 of -1 shows the generic network-error text. Any other failure shows
                    // the server's message carried in obj.
                    case -1:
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
