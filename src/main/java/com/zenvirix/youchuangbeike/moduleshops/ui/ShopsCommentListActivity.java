/*
 * Shows a paged list of comments for one goods item, whose id comes from the "goods_id" intent
 * extra. The refresh-list base activity asks for each page by index, and this class turns that
 * page's JSON from ShopsDataManager into ShopsCommentListModel items and wraps them in
 * ShopsCommentListAdapter.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.adapter.ShopsCommentListAdapter;
import com.zenvirix.youchuangbeike.moduleshops.data.ShopsDataManager;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsCommentListModel;

import java.util.List;

/**
 * 商品全部评论页
 */
public class ShopsCommentListActivity extends HHBaseRefreshListViewActivity<ShopsCommentListModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.shop_all_comment);
    }

    @Override
    protected List<ShopsCommentListModel> getListDataInThread(int pageIndex) {
        // The goods id is read from the intent on every page request, so each page queries the
        // same item; the page index is passed through to the server unchanged.
        return ModelUtils.getModelList(ShopsCommentListModel.class,
                ShopsDataManager.getCommentList(getIntent().getStringExtra("goods_id"), pageIndex));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ShopsCommentListModel> list) {
        return new ShopsCommentListAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    @Override
    public void initValues() {
        super.initValues();
        // A background-coloured list with 8dp dividers shows each comment as a separate block.
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 8));
    }

    @Override
    protected int getPageSize() {
        // The base class requests 30 comments per page.
        return 30;
    }
}
