/*
 * Shows the list of people that health data is shared with, and lets the user add, remove, rename
 * or open them. loadShareList fetches the list on a worker thread, fills shareUserList and posts
 * message 0 with the response code. processHandlerMsg then builds the adapter on the UI thread.
 * Deleting follows the same pattern through unfriend and message 1. Tapping a row and adding a
 * person both go through startActivityForResult, and onActivityResult either patches one row or
 * reloads the whole list. shareUserList is written on worker threads but read only after the
 * matching handler message arrives.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.healthy.HealthyShareHealthyAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.healthy.HealthyShareUserModel;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享健康
 */
public class HealthyShareHealthyActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterViewClickListener {
    private ListView listView;
    /**
     * Entries in display order. Positions from the list view and the adapter index straight into
     * this list, so its order must match the adapter's.
     */
    private List<HealthyShareUserModel> shareUserList;
    /**
     * Created only when a load returns code 100. The memo update in onActivityResult and the
     * delete message both call notifyDataSetChanged on it.
     */
    private HealthyShareHealthyAdapter adapter;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.healthy_share_healthy);
        DefaultTopViewManager topManager = getTopManager().getAvailableManager();
        topManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.address_add, 0, 0, 0);
        topManager.getMoreLayout().setOnClickListener(this);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadShareList();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.healthy_activity_healthy_share, null);
        listView = getViewByID(view, R.id.lv_healthy_share);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
    }

    /**
     * 加载分享列表
     */
    private void loadShareList() {
        // Read on the UI thread before the worker starts, so the thread only captures a final
        // string.
        final String userId = UserPrefs.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ApiRequests.getHealthyShareList(userId, "0");
                int code = JsonParser.getCode(json);
                if (code == 100) {
                    // On code 100 the list is rebuilt in two passes. Every type "1" entry comes
                    // first, then every type "2" entry, each group keeping server order, and
                    // entries of any other type are dropped. For example, server order [2a, 1b,
                    // 2c, 1d] becomes [1b, 1d, 2a, 2c].
                    List<HealthyShareUserModel> alist = ModelUtils.getModelList(HealthyShareUserModel.class, json);
                    shareUserList = new ArrayList<HealthyShareUserModel>();
                    for (int i = 0; i < alist.size(); i++) {
                        if ("1".equals(alist.get(i).getType())) {
                            shareUserList.add(alist.get(i));
                        }
                    }
                    for (int i = 0; i < alist.size(); i++) {
                        if ("2".equals(alist.get(i).getType())) {
                            shareUserList.add(alist.get(i));
                        }
                    }
                }
                // Sent whatever the code is, so the handler can switch the page to success,
                // failure or no-data.
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 根据position删除好友
     */
    private void unfriend(final int i) {
        // The id is read before the thread starts, so the row is taken from the list as it stands
        // when the user confirms.
        final String healthyShareId = shareUserList.get(i).getHealthy_share_id();
        // The dialog is closed at the top of processHandlerMsg, whichever message arrives.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ApiRequests.deleteHealthyShareInfo(healthyShareId);
                int code = JsonParser.getCode(json);
                String msg = MessageUtils.getMessage(json);
                // On success the position travels in arg1 and the server text in obj, and the
                // handler removes that index. Other codes go through MessageUtils.sendMessage with
                // the code and text.
                if (code == 100) {
                    Message message = getNewHandlerMessage();
                    message.what = 1;
                    message.arg1 = i;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void adapterViewClick(final int position, View v) {
        switch (v.getId()) {
            case R.id.tv_ishare_deal:
                // Only type "1" rows ask for confirmation and can be deleted. The left dialog
                // button deletes and the right one just closes.
                if ("1".equals(shareUserList.get(position).getType())) {// 自己加的好友
                    HHDialogListener leftListener = new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            unfriend(position);
                        }
                    };
                    HHDialogListener rightListener = new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    };
                    DialogUtils.showDialog(getPageContext(), getString(R.string.healthy_unfriend_hint), leftListener, rightListener, true);
                } else {
                    // Any other type opens the family page, passing the row's remark as its title.
                    Intent intent = new Intent(getPageContext(), HealthyFamilyMainActivity.class);
                    intent.putExtra("user_id", shareUserList.get(position).getUser_id());
                    intent.putExtra("title", shareUserList.get(position).getRemarks());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HealthyShareUserModel shareUserModel = shareUserList.get(position);
        // The position is sent as "posi" so the editor can hand it back and onActivityResult can
        // update the same row without a reload.
        Intent intent = new Intent(getPageContext(), HealthyShareEditMemoActivity.class);
        intent.putExtra("memo", shareUserModel.getRemarks());
        intent.putExtra("posi", position);
        intent.putExtra("healthy_share_id", shareUserModel.getHealthy_share_id());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 comes from the add screen and reloads the whole list. Request 1 comes from the
        // memo editor and only changes the remark locally.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    loadShareList();
                    break;
                case 1:
                    if (data != null) {
                        // If "posi" is missing this falls back to row 0.
                        int posi = data.getIntExtra("posi", 0);
                        String memo = data.getStringExtra("memo");
                        HealthyShareUserModel shareUserModel = shareUserList.get(posi);
                        shareUserModel.setRemarks(memo);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_ll_top_more:// 添加
                Intent intent = new Intent(getPageContext(), HealthyShareAddActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Code 100 shows the list. Codes -1 and 100001 show a failure, and any other code
                // is treated as no data.
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        adapter = new HealthyShareHealthyAdapter(getPageContext(), shareUserList);
                        listView.setAdapter(adapter);
                        break;
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 1:
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Removes by index, the position captured when the delete started. When the last
                // entry goes, the page switches to no-data.
                shareUserList.remove(msg.arg1);
                adapter.notifyDataSetChanged();
                if (shareUserList.size() == 0) {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            case MessageUtils.WHAT_FAILED:
                switch (msg.arg1) {
                    // -1 shows the built-in network error. Other codes show the server's message
                    // from obj.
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
