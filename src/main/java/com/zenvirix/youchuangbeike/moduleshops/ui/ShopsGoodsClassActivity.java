/*
 * Shows a goods class browser: first-level classes in a ListView, and for the chosen one a stack
 * of second-level names, each followed by a three-column grid of third-level classes. The first
 * load runs on a worker thread with firstClassId "0", stores the response in firstModel and posts
 * its result code, which sets the page load state; initValues reads firstModel to build both
 * panes. Picking another first-level class shows its second-level data from the map cache, or
 * fetches it into secondModel and renders it in processHandlerMsg. Tapping a third-level class
 * either returns it to the caller or opens the goods list.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.moduleshops.adapter.ShopsGoodsFirstClassAdapter;
import com.zenvirix.youchuangbeike.moduleshops.adapter.ShopsGoodsThirdClassAdapter;
import com.zenvirix.youchuangbeike.moduleshops.data.ShopsDataManager;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsClassListModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsClassModel;
import com.zenvirix.youchuangbeike.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品分类
 */
public class ShopsGoodsClassActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {

    /**
     * Message what codes that tell the first load apart from a per-class fetch in
     * processHandlerMsg.
     */
    private static final int GET_FIRST_GOODS_CLASS = 0;
    private static final int GET_GOODS_CLASS = 1;
    /**
     * Cache of second-level data keyed by first-level class id, so a class that was fetched once
     * is not requested again.
     */
    private Map<String, ShopsGoodsClassModel> map;
    /**
     * Selected first-level class id, also sent as the request parameter; "0" is used for the first
     * load.
     */
    private String firstClassId;
    /**
     * Response of the first load, holding the first-level list and the second-level list shown by
     * default.
     */
    private ShopsGoodsClassModel firstModel;
    /**
     * Latest per-class response; written on the worker thread and read when GET_GOODS_CLASS is
     * handled.
     */
    private ShopsGoodsClassModel secondModel;
    private ArrayList<ShopsGoodsClassListModel> firstList;
    private ListView firstListView;
    private LinearLayout secondLinearLayout;
    private ShopsGoodsFirstClassAdapter firstAdapter;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.goods_class);
        firstClassId = "0";
        return false;
    }

    @Override
    public void onPageLoad() {
        getFirstGoodsClass();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.shops_activity_goods_class, null);
        firstListView = (ListView) getViewByID(view, R.id.lv_goods_class);
        secondLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_goods_class);
        return view;
    }

    @Override
    public void initValues() {
        map = new HashMap<>();
        // With a null or empty first-level list, neither pane is filled.
        if (null != firstModel && null != firstModel.getFirst_class_list() && firstModel.getFirst_class_list().size() > 0) {
            firstList = firstModel.getFirst_class_list();
            // Marks the entry whose id equals firstClassId as chosen ("1") and clears all others
            // ("0").
            for (int i = 0; i < firstList.size(); i++) {
                if (firstClassId.equals(firstList.get(i).getId())) {
                    firstList.get(i).setIs_choose("1");
                } else {
                    firstList.get(i).setIs_choose("0");
                }
            }
            // On the first load no entry has the id "0", so the first entry is highlighted to
            // match the default second-level list.
            if ("0".equals(firstClassId)) {
                firstList.get(0).setIs_choose("1");
            }
            firstAdapter = new ShopsGoodsFirstClassAdapter(getPageContext(), firstList);
            firstListView.setAdapter(firstAdapter);
            // Only the second-level list is copied into a fresh model, cached under the current
            // firstClassId and rendered.
            ShopsGoodsClassModel tempModel = new ShopsGoodsClassModel();
            tempModel.setSecond_class_list(firstModel.getSecond_class_list());
            map.put(firstClassId, tempModel);
            setGoodsClassInfo(tempModel);
        }
    }

    @Override
    public void initListeners() {
        firstListView.setOnItemClickListener(this);
    }

    /**
     * The first load shows no progress dialog; the result code is posted whatever it is, and a
     * null model leaves initValues with nothing to build.
     */
    private void getFirstGoodsClass() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ShopsDataManager.getGoodsClassList(firstClassId);
                firstModel = ModelUtils.getModel(ShopsGoodsClassModel.class, json);
                int code = JsonParser.getCode(json);
                Message msg = getNewHandlerMessage();
                msg.what = GET_FIRST_GOODS_CLASS;
                // processHandlerMsg maps 100 to SUCCESS, -1 to FAILED and any other code to
                // NODATA.
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 获取商品分类
     */
    private void getGoodsClass() {
        // Non-cancelable dialog; processHandlerMsg dismisses it first for every message.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests the class picked in onItemClick, which sets firstClassId just before
                // calling this.
                String json = ShopsDataManager.getGoodsClassList(firstClassId);
                secondModel = ModelUtils.getModel(ShopsGoodsClassModel.class, json);
                int code = JsonParser.getCode(json);
                String msg = JsonParser.getStringField(json, "msg");
                // Only code 100 is routed to GET_GOODS_CLASS; any other code goes to MessageUtils
                // together with the server's msg text.
                if (code == 100) {
                    Message handlerMsg = getHandler().obtainMessage();
                    handlerMsg.what = GET_GOODS_CLASS;
                    handlerMsg.obj = msg;
                    handlerMsg.arg1 = code;
                    sendHandlerMessage(handlerMsg);
                } else {
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 设置分类的信息
     */
    private void setGoodsClassInfo(ShopsGoodsClassModel model) {
        // Clearing first makes a class switch replace the second-level views instead of appending
        // to them.
        secondLinearLayout.removeAllViews();
        for (int i = 0; i < model.getSecond_class_list().size(); i++) {
            // 二级分类名称
            TextView textView = new TextView(getPageContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int padding = DensityUtils.dip2px(getPageContext(), 10F);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.START);
            textView.setLayoutParams(params);
            textView.setTextSize(14);
            textView.setText(model.getSecond_class_list().get(i).getGoods_class_name());
            //三级分类
            ArrayList<ShopsGoodsClassListModel> thirdClassLists = model.getSecond_class_list().get(i).getThird_class_list();
            if (null == thirdClassLists) {
                thirdClassLists = new ArrayList<>();
            }
            GridView thirdClassGridView = new GridView(getPageContext());
            thirdClassGridView.setVerticalScrollBarEnabled(false);
            thirdClassGridView.setBackgroundResource(R.color.white);
            // Three columns, with the same 10dp value used for side padding and column spacing.
            thirdClassGridView.setNumColumns(3);
            thirdClassGridView.setPadding(padding, 0, padding, 0);
            thirdClassGridView.setHorizontalSpacing(padding);
            ShopsGoodsThirdClassAdapter adapter = new ShopsGoodsThirdClassAdapter(getPageContext(), thirdClassLists);
            thirdClassGridView.setAdapter(adapter);
            // A final reference so the click listener below can read this grid's own list.
            final ArrayList<ShopsGoodsClassListModel> finalThirdList = thirdClassLists;
            thirdClassGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // With order_source "2", the tapped class id and name are returned to the
                    // caller and this screen closes; any other value opens ShopsGoodsListActivity
                    // with goods_type "1" and passes order_source on.
                    if ("2".equals(getIntent().getStringExtra("order_source"))) {
                        Intent intent = new Intent();
                        intent.putExtra("class_id", finalThirdList.get(arg2).getId());
                        intent.putExtra("class_name", finalThirdList.get(arg2).getGoods_class_name());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getPageContext(), ShopsGoodsListActivity.class);
                        intent.putExtra("class_id", finalThirdList.get(arg2).getId());
                        intent.putExtra("class_name", finalThirdList.get(arg2).getGoods_class_name());
                        intent.putExtra("goods_type", "1");
                        intent.putExtra("order_source", getIntent().getStringExtra("order_source"));
                        startActivity(intent);
                    }
                }
            });
            // Each second-level name is added directly above its grid.
            secondLinearLayout.addView(textView);
            secondLinearLayout.addView(thirdClassGridView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first-level list uses this activity as its listener; the third-level grids have
        // their own listeners.
        switch (parent.getId()) {
            case R.id.lv_goods_class:
                firstClassId = firstList.get(position).getId();
                // A cache hit renders at once; a miss renders later when GET_GOODS_CLASS arrives.
                if (map.containsKey(firstClassId)) {
                    setGoodsClassInfo(map.get(firstClassId));
                } else {
                    getGoodsClass();
                }
                // The highlight moves to the tapped entry before the fetched data arrives.
                for (int i = 0; i < firstList.size(); i++) {
                    if (firstClassId.equals(firstList.get(i).getId())) {
                        firstList.get(i).setIs_choose("1");
                    } else {
                        firstList.get(i).setIs_choose("0");
                    }
                }
                firstAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, including the first load, which showed no dialog.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_FIRST_GOODS_CLASS:
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case GET_GOODS_CLASS:
                // A null model, for example when parsing fails, leaves the current pane unchanged
                // and caches nothing.
                if (null != secondModel) {
                    // Stored under the firstClassId current when the message is handled.
                    map.put(firstClassId, secondModel);
                    setGoodsClassInfo(secondModel);
                }
                break;
            case MessageUtils.WHAT_FAILED:
                // -1 shows the network-error toast; any other code shows the server text carried
                // in obj.
                switch (msg.arg1) {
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
