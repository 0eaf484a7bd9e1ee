/*
 * Shows the user's system messages as a pull-to-refresh list, loading 30 per page through the base
 * list activity. Tapping an item marks it read on the server and then opens its URL in
 * WebViewHelperActivity. A long press deletes one message, and the top-bar "clear all" action
 * deletes every message, both after a confirm dialog. Each server call runs on its own thread and
 * posts a message: 0 for opened, 1 for deleted, 2 for cleared. processHandlerMsg applies the
 * change to the list and shows or hides the clear-all action.
 */
package com.zenvirix.youchuangbeike.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.SystemNewsListAdapter;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.UserApi;
import com.zenvirix.youchuangbeike.model.SystemNewsModel;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

/**
 * 系统消息
 */

public class SystemNewsListActivity extends
        HHBaseRefreshListViewActivity<SystemNewsModel> implements
        View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Shown only while the list has items; processHandlerMsg re-checks this on every message.
     */
    private TextView clearAllView;// 清空所有
    private SystemNewsListAdapter newsAdapter;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.system_news);
        DefaultTopViewManager topManager = getTopManager().getAvailableManager();
        clearAllView = topManager.getMoreTextView();
        clearAllView.setText(R.string.clear_all);
        clearAllView.setVisibility(View.GONE);
        clearAllView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_text));
        // The listener sits on the top bar's more layout, whose id hh_ll_top_more is the one
        // onClick matches.
        topManager.getMoreLayout().setOnClickListener(this);
    }

    @Override
    protected List<SystemNewsModel> getListDataInThread(int pageIndex) {
        String userId = UserPrefs.getUserId(getPageContext());
        // The page index is passed straight to the server request, and getPageSize sets how many
        // items a page holds.
        String systemList = UserApi.getSystemList(userId, pageIndex);
        return ModelUtils.getModelList(SystemNewsModel.class, systemList);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<SystemNewsModel> list) {
        newsAdapter = new SystemNewsListAdapter(getPageContext(), list);
        return newsAdapter;
    }

    @Override
    protected void onItemClickListener(int position) {
        openNews(position);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getPageListView().setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // 单独防止点击头或尾的时候的异常情况
        if (position < getPageListView().getHeaderViewsCount()
                || position > getPageDataList().size() - 1
                + getPageListView().getHeaderViewsCount()) {
            getPageListView().onRefreshComplete();
            return false;
        }
        showDeleteConfirm(position - getPageListView().getHeaderViewsCount(), getString(R.string.usml_sure_delete));
        return true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_ll_top_more:// 清空所有
                if (getPageDataList() != null && getPageDataList().size() > 0) {
                    // A position of -1 tells showDeleteConfirm to clear all messages instead of
                    // deleting one.
                    showDeleteConfirm(-1, getString(R.string.usml_sure_clear_all));
                }
                break;

        }

    }

    private void showDeleteConfirm(final int position, String warn) {
        DialogUtils.showDialog(getPageContext(), warn,
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        if (-1 == position) {
                            clearAllNews();
                        } else {
                            deleteNews(position);
                        }
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * 删除消息
     *
     * @param position
     */
    private void deleteNews(final int position) {
        // The id is read on the main thread before the worker starts; the position goes into arg2
        // so the handler removes the same index.
        final String infoId = getPageDataList().get(position).getInfo_id();
        final String userId = UserPrefs.getUserId(getPageContext());
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.usml_deleting,
                false);
        new Thread() {

            @Override
            public void run() {
                String systemMessage = UserApi.deleteSystemMessage(infoId,
                        userId);
                int code = JsonParser.getCode(systemMessage);
                String msg = MessageUtils.getMessage(systemMessage);
                if (code == 100) {
                    Message msg1 = getHandler().obtainMessage();
                    msg1.what = 1;
                    msg1.arg1 = code;
                    msg1.arg2 = position;
                    msg1.obj = msg;
                    sendHandlerMessage(msg1);
                } else {
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 清空所有
     */
    private void clearAllNews() {
        final String userId = UserPrefs.getUserId(getPageContext());
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.usml_deleting,
                false);
        new Thread() {
            @Override
            public void run() {
                String emptySystemMessages = UserApi
                        .emptySystemMessages(userId);
                int code = JsonParser.getCode(emptySystemMessages);
                String msg = MessageUtils.getMessage(emptySystemMessages);
                if (code == 100) {
                    // A reply of code 100 posts message 2; any other code goes to
                    // MessageUtils.sendMessage with the server message.
                    Message msg1 = getHandler().obtainMessage();
                    msg1.what = 2;
                    msg1.arg1 = code;
                    msg1.obj = msg;
                    sendHandlerMessage(msg1);
                } else {
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 打开新闻详情
     *
     * @param position
     */
    private void openNews(final int position) {
        new Thread() {
            public void run() {
                String updateSystemState = UserApi.updateSystemState(
                        UserPrefs.getUserId(getPageContext()),
                        getPageDataList().get(position).getInfo_id());
                int code = JsonParser.getCode(updateSystemState);
                // Only code 100 opens the message; any other code is reported with the generic
                // network-error text instead of the server's message.
                if (100 == code) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = 0;
                    msg.arg1 = code;
                    msg.arg2 = position;
                    msg.obj = MessageUtils.getMessage(updateSystemState);
                    sendHandlerMessage(msg);
                } else {
                    MessageUtils.sendMessage(getHandler(), code,
                            getString(R.string.hh_net_error));
                }

            };

        }.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles its own list messages first; the clear-all visibility is then
        // refreshed from the current list size.
        super.processHandlerMsg(msg);
        TipUtils.getInstance().dismissProgressDialog();
        // 可能出现0数据的情况
        if (getPageDataList() != null && getPageDataList().size() > 0) {
            clearAllView.setVisibility(View.VISIBLE);
        } else {
            clearAllView.setVisibility(View.GONE);
        }
        switch (msg.what) {
            case MessageUtils.WHAT_FAILED:
                switch (msg.arg1) {
                    case -1:
                        TipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
                        break;
                    default:
                        TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
            case 0:
                // 修改本地未读标志
                getPageDataList().get(msg.arg2).setIs_read("1");
                newsAdapter.notifyDataSetChanged();
                Intent intent = new Intent(getPageContext(),
                        WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.system_news));
                intent.putExtra("url", getPageDataList().get(msg.arg2)
                        .getInfo_url());
                startActivity(intent);
                break;
            case 1:
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                getPageDataList().remove(msg.arg2);
                newsAdapter.notifyDataSetChanged();
                // Removing the last item switches the page to its no-data state and hides
                // clear-all.
                if (getPageDataList().size() == 0) {
                    changeLoadState(HHLoadState.NODATA);
                    clearAllView.setVisibility(View.GONE);
                }
                break;
            case 2:
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                clearAllView.setVisibility(View.GONE);
                // After the server clears every message, the page shows its no-data state.
                changeLoadState(HHLoadState.NODATA);
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Sets the page size the base list uses when loading each page.
        return 30;
    }


}
