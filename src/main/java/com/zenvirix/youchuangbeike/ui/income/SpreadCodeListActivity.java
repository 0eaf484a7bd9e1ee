/*
 * Lists promotion-code templates two to a row, with pull-to-refresh and load-more at the bottom.
 * loadTemplates fetches page pageIndex on a worker thread, fills listModel, templateList and
 * loadedCount, and then posts message 0. updateList then runs on the UI thread. Page 1 resets
 * cachedTemplates and builds a new adapter; later pages append to cachedTemplates. The next page
 * is requested only when no load is running, the previous page held 30 items and the list rests at
 * its end. Tapping a cell opens that template's detail, or the login page when nobody is logged
 * in.
 */
package com.zenvirix.youchuangbeike.ui.income;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.adapter.HHMultiItemRowListAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.income.SpreadListAdapter;
import com.zenvirix.youchuangbeike.api.IncomeApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.income.SpreadListModel;
import com.zenvirix.youchuangbeike.model.income.SpreadTemplateModel;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广码列表推广码
 */
public class SpreadCodeListActivity extends HHBaseDataActivity implements
        View.OnClickListener, AbsListView.OnScrollListener, HHRefreshListView.OnRefreshListener {

    private HHRefreshListView listView;
    private SpreadListModel listModel;
    /**
     * Holds only the most recent page. It is null when the response could not be parsed.
     */
    private List<SpreadTemplateModel> templateList;
    /**
     * Accumulates every loaded page and backs the adapter, so clicks index into this list.
     */
    private List<SpreadTemplateModel> cachedTemplates;
    private View footerView;

    private int pageIndex = 1;
    /**
     * A value of 30 means the last page was full and another may exist; any smaller value stops
     * further loading.
     */
    private int loadedCount = 0;
    private int lastVisiblePosition = 0;
    /**
     * Set when a request starts and cleared in updateList, so scrolling cannot queue a second
     * request for the same page.
     */
    private boolean loading = false;

    private HHMultiItemRowListAdapter listAdapter;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.spread_code);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadTemplates();
    }

    @Override
    public View initView() {
        View view = View
                .inflate(getPageContext(), R.layout.activity_advert_list, null);
        listView = (HHRefreshListView) getViewByID(view, R.id.lv_advert_list);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 加载列表
     */
    private void loadTemplates() {
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = IncomeApi.getExtensionTemplateList("2",
                        UserPrefs.getUserId(getPageContext()), pageIndex);
                listModel = ModelUtils.getModel(SpreadListModel.class, result);
                // A missing model or list leaves templateList null and loadedCount 0. updateList
                // treats this as a server error.
                templateList = listModel == null ? null : listModel.getExtension_template_list();
                loadedCount = templateList == null ? 0 : templateList.size();
                int code = JsonParser.getCode(result);
                Message msg = getNewHandlerMessage();
                msg.what = 0;// 列表
                msg.arg1 = code;
                sendHandlerMessage(msg);

            }
        }).start();
    }

    /**
     * 更新列表
     */
    private void updateList() {
        loading = false;

        if (listView != null) {
            listView.onRefreshComplete();
        }
        // The footer goes once a page returns fewer than 30 items, for example 12. A full page
        // keeps it.
        if (footerView != null && listView.getFooterViewsCount() > 0
                && loadedCount != 30) {
            listView.removeFooterView(footerView);
        }
        if (templateList == null) { // 服务器异常
            if (pageIndex == 1) { // 第一页
                changeLoadState(HHLoadState.FAILED);
            } else {
                TipUtils.getInstance().showToast(
                        getPageContext(), R.string.hh_net_error);
            }
        } else if (templateList.size() == 0) { // 本次请求为空
            if (pageIndex == 1) { // 说明是第一页
                changeLoadState(HHLoadState.NODATA);
            } else { // 不是第一页，没有更多数据
                TipUtils.getInstance().showToast(getPageContext(),
                        R.string.no_more_data);
            }
        } else { // 有数据
            if (pageIndex == 1) { // 第一页
                changeLoadState(HHLoadState.SUCCESS);
                if (cachedTemplates == null) {
                    cachedTemplates = new ArrayList<SpreadTemplateModel>();
                } else {
                    cachedTemplates.clear();
                }
                cachedTemplates.addAll(templateList);
                // The footer is added only on a full first page. Later full pages keep it until a
                // short page removes it.
                if (loadedCount == 30 && listView.getFooterViewsCount() == 0) {
                    if (footerView == null) {
                        footerView = View.inflate(getPageContext(),
                                R.layout.hh_include_footer, null);
                    }
                    listView.addFooterView(footerView);
                }
                // Wraps the item adapter into rows of 2 with a 10dp gap. The click listener hands
                // positions to openDetail, which reads them as indexes into cachedTemplates.
                SpreadListAdapter adapter = new SpreadListAdapter(
                        getPageContext(), cachedTemplates,
                        listModel.getInvite_qr_code());
                listAdapter = new HHMultiItemRowListAdapter(getPageContext(),
                        adapter, 2, DensityUtils.dip2px(getPageContext(), 10.0f),
                        new SpreadCodeItemClickListener());

                // Each first-page load, including a refresh, installs a fresh row adapter over the
                // cleared and refilled cache.
                listView.setAdapter(listAdapter);
            } else { // 不是第一页
                // Later pages are appended to the same list the adapter wraps, so a notify is
                // enough to show them.
                cachedTemplates.addAll(templateList);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any handler message dismisses the progress dialog before being dispatched.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                updateList();
                break;

            default:
                break;
        }
    }

    /**
     * 已登录时打开推广码详情，否则跳转登录
     */
    private void openDetail(int position) {
        if (UserPrefs.isLogin(getPageContext())) {
            Intent intent = new Intent(getPageContext(),
                    SpreadCodeDetailActivity.class);
            intent.putExtra("code_id",
                    cachedTemplates.get(position).getExtension_template_id());
            startActivity(intent);
        } else {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        }
    }

    /**
     * 点击listView条目
     */
    private class SpreadCodeItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            openDetail(position);
        }
    }

    @Override
    public void onRefresh() {
        // Refreshing restarts at page 1; updateList then clears and rebuilds cachedTemplates.
        pageIndex = 1;
        onPageLoad();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // With one header and one footer, a first visible position of 5 and 12 visible children
        // give 5 + 12 - 1 - 1 = 15. If the row adapter then reports 15 rows, the last row is
        // showing and page 2 is requested once scrolling stops.
        if (!loading && loadedCount == 30 && lastVisiblePosition == listAdapter.getCount()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            pageIndex++;
            onPageLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // Header and footer views are subtracted so the value can be compared with the adapter's
        // row count.
        lastVisiblePosition = firstVisibleItem + visibleItemCount
                - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

}
