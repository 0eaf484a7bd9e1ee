/*
 * Shows a paged, two-column list of extension templates from IncomeApi, with pull-to-refresh and
 * load-more on scroll. loadData fetches one page on a worker thread, stores it in listModel and
 * templateList, and posts message 0. processHandlerMsg then calls showData, which rebuilds
 * dataList and the adapter for page 1 and appends to dataList for later pages. A page of exactly
 * 30 items is the signal that more may exist: it adds the footer view and lets
 * onScrollStateChanged advance pageIndex. Tapping an item opens the detail screen with that
 * template's share data, or the login screen when no user is logged in.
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

public class SpreadRegistListActivity extends HHBaseDataActivity implements View.OnClickListener, AbsListView.OnScrollListener, HHRefreshListView.OnRefreshListener {
    private HHRefreshListView listView;
    private SpreadListModel listModel;
    private List<SpreadTemplateModel> templateList;
    private HHMultiItemRowListAdapter adapter;
    private List<SpreadTemplateModel> dataList;
    private View footerView;
    /**
     * pageIndex is the 1-based page sent to the API. pageSize holds the size of the last fetched
     * page, where 30 means a full page. lastVisibleIndex is refreshed by onScroll.
     */
    private int pageIndex = 1, pageSize = 0, lastVisibleIndex = 0;
    /**
     * Set before a request starts and cleared when its result message is handled, so scrolling
     * cannot start a second load while one is in flight.
     */
    private boolean isLoading;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.spread_regist);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadData();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_advert_list, null);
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

    private void loadData() {
        isLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pageIndex is read when the thread runs, so onRefresh and onScrollStateChanged
                // must set it before calling onPageLoad.
                String result = IncomeApi.getExtensionTemplateList("1", UserPrefs.getUserId(getPageContext()), pageIndex);
                // Both fields are written on the worker thread and read by showData only after
                // message 0 arrives.
                listModel = ModelUtils.getModel(SpreadListModel.class, result);
                templateList = listModel.getExtension_template_list();
                // The code travels in arg1, but showData decides what to show from templateList
                // alone.
                int code = JsonParser.getCode(result);
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    private void showData() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
        pageSize = templateList == null ? 0 : templateList.size();
        // The footer comes off whenever the last page was short. For example, 12 items on page 3
        // remove it, and because pageSize is then 12, no further load is triggered.
        if (footerView != null && listView.getFooterViewsCount() > 0 && pageSize != 30) {
            listView.removeFooterView(footerView);
        }
        // A null list marks a failed fetch. On page 1 the whole page switches to the failed state;
        // on later pages a toast appears and the rows already shown stay.
        if (null == templateList) {
            if (1 == pageIndex) {
                changeLoadState(HHLoadState.FAILED);
            } else {
                TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            }
        } else if (0 == templateList.size()) {
            // An empty first page shows the no-data state. An empty later page only reports that
            // there is no more data.
            if (1 == pageIndex) {
                changeLoadState(HHLoadState.NODATA);
            } else {
                TipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
            }
        } else {
            // Page 1 always replaces the list contents and builds a new adapter, so a
            // pull-to-refresh discards every earlier page.
            if (1 == pageIndex) {
                changeLoadState(HHLoadState.SUCCESS);
                if (null == dataList) {
                    dataList = new ArrayList<>();
                } else {
                    dataList.clear();
                }
                dataList.addAll(templateList);
                // The footer view is inflated once and reused, and it is added only when none is
                // attached.
                if (pageSize == 30 && listView.getFooterViewsCount() == 0) {
                    if (footerView == null) {
                        footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                    }
                    listView.addFooterView(footerView);
                }

                // The inner adapter is wrapped with 2 items per row and 10 dp spacing. Clicks go
                // to SpreadItemClickListener, which treats the position it receives as an index
                // into dataList.
                SpreadListAdapter spreadAdapter = new SpreadListAdapter(getPageContext(), dataList, "");
                // two items per row
                adapter = new HHMultiItemRowListAdapter(getPageContext(), spreadAdapter, 2,
                        DensityUtils.dip2px(getPageContext(), 10.0F), new SpreadItemClickListener());
                listView.setAdapter(adapter);
            } else {
                // Later pages reuse the existing adapter, which holds the same dataList, so a
                // notify is enough to show the appended items.
                dataList.addAll(templateList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                isLoading = false;
                showData();
                break;
        }
    }

    /**
     * location indexes dataList. The QR code URL comes from listModel, which always holds the most
     * recently fetched page.
     */
    private void openDetail(int location) {
        if (UserPrefs.isLogin(getPageContext())) {
            Intent intent = new Intent(getPageContext(), SpreadRegistDetailActivity.class);
            intent.putExtra("title", dataList.get(location).getExtension_template_title());
            intent.putExtra("url", dataList.get(location).getShare_url());
            intent.putExtra("img", dataList.get(location).getBig_img());
            intent.putExtra("codeUrl", listModel.getInvite_qr_code());
            startActivity(intent);
        } else {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes showData rebuild the list rather than append to it.
        pageIndex = 1;
        onPageLoad();
    }

    private class SpreadItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            openDetail(position);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more needs four things: no request in flight, a full last page of 30, scrolling
        // stopped, and the last visible position equal to the adapter count.
        if (!isLoading && pageSize == 30 && lastVisibleIndex == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
            pageIndex++;
            onPageLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // Header and footer views are subtracted so the value can be compared with
        // adapter.getCount(). For example, first 10, visible 6, one header and one footer give 14.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }
}
