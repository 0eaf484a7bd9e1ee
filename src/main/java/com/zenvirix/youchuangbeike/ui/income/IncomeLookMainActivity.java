/*
 * Shows the ad-earning home screen: a grid of red-packet ads, links to the full ad list and the
 * rules page, and three paid level tiers with their deposit prices. loadData fetches the level
 * info on a worker thread into incomeModel and posts a what=0 message. processHandlerMsg then sets
 * the load state and, on code 100, calls bindData to fill the grid, the prices and levelName.
 * Tapping a tier shows a confirm dialog or a toast, depending on the present level. Confirming
 * runs upgradeLevel, which stores the order fields and posts what=1, so PayActivity is opened for
 * request code 10. A successful payment result reloads the page.
 */
package com.zenvirix.youchuangbeike.ui.income;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.income.IncomeLookMainAdapter;
import com.zenvirix.youchuangbeike.api.IncomeApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.income.IncomeLookMainModel;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 * 赚钱-广告（主页面）
 */

public class IncomeLookMainActivity extends HHBaseDataActivity implements View.OnClickListener {

    private HHAtMostGridView advertGrid;
    private TextView moreText, ruleText, silverPriceText, goldPriceText, drillPriceText;
    private RelativeLayout silverLayout, goldLayout, drillLayout;
    /**
     * Replaced only when a load returns code 100, so a failed reload keeps the previous model. It
     * is written on the worker thread and read on the UI thread after the handler message arrives.
     */
    private IncomeLookMainModel incomeModel;
    /**
     * upgradeAmount, orderSn and upgradeId are filled by upgradeLevel on its worker thread before
     * its what=1 message. levelName is set by bindData and stays empty for any present level other
     * than 2, 3 or 4.
     */
    private String upgradeAmount, orderSn, upgradeId, levelName;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.advert);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadData();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_look_income_main, null);
        advertGrid = getViewByID(view, R.id.gv_look_income_main);
        moreText = getViewByID(view, R.id.tv_look_income_main_more);
        ruleText = getViewByID(view, R.id.tv_look_income_main_rule);
        silverPriceText = getViewByID(view, R.id.tv_look_income_main_silver);
        goldPriceText = getViewByID(view, R.id.tv_look_income_main_gold);
        drillPriceText = getViewByID(view, R.id.tv_look_income_main_drill);
        silverLayout = getViewByID(view, R.id.rl_look_income_main_silver);
        goldLayout = getViewByID(view, R.id.rl_look_income_main_gold);
        drillLayout = getViewByID(view, R.id.rl_look_income_main_drill);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        moreText.setOnClickListener(this);
        ruleText.setOnClickListener(this);

        advertGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getPageContext(), AdvertDetailActivity.class);
                // position indexes the same red_advert_list the adapter was built from in
                // bindData, so the tapped cell and these extras refer to the same ad.
                intent.putExtra("advert_id", incomeModel.getRed_advert_list().get(position).getRed_advert_id());
                intent.putExtra("title", incomeModel.getRed_advert_list().get(position).getRed_advert_title());
                startActivity(intent);
            }
        });

        silverLayout.setOnClickListener(this);
        goldLayout.setOnClickListener(this);
        drillLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_income_main_more:
                startActivity(new Intent(getPageContext(), AdvertListActivity.class));
                break;
            case R.id.tv_look_income_main_rule:
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.rules));
                intent.putExtra("url", incomeModel.getLevel_rules_url());
                startActivity(intent);
                break;
            case R.id.rl_look_income_main_silver:
                //白银升级
                if ("1".equals(incomeModel.getPresent_level())) {
                    // Tier codes follow bindData: 2 silver, 3 gold, 4 drill. From level 1 any tier
                    // opens the first-upgrade dialog, and at the same level the same-level dialog
                    // offers the upgrade again. At any other level a toast shows instead; for
                    // example, a gold member tapping silver gets the hint with levelName set to
                    // gold and the advert_times count.
                    showFirstUpgradeDialog("2", getString(R.string.silver));
                } else if ("2".equals(incomeModel.getPresent_level())) {
                    showSameLevelUpgradeDialog("2", getString(R.string.silver));
                } else {
                    TipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.add_upgrade_info_hint1), levelName, incomeModel.getAdvert_times()));
                }
                break;
            case R.id.rl_look_income_main_gold:
                //黄金升级
                if ("1".equals(incomeModel.getPresent_level())) {
                    showFirstUpgradeDialog("3", getString(R.string.gold));
                } else if ("3".equals(incomeModel.getPresent_level())) {
                    showSameLevelUpgradeDialog("3", getString(R.string.gold));
                } else {
                    TipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.add_upgrade_info_hint1), levelName, incomeModel.getAdvert_times()));
                }
                break;
            case R.id.rl_look_income_main_drill:
                //钻石升级
                if ("1".equals(incomeModel.getPresent_level())) {
                    showFirstUpgradeDialog("4", getString(R.string.drill));
                } else if ("4".equals(incomeModel.getPresent_level())) {
                    showSameLevelUpgradeDialog("4", getString(R.string.drill));
                } else {
                    TipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.add_upgrade_info_hint1), levelName, incomeModel.getAdvert_times()));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 10, the code PayActivity is started with in
        // processHandlerMsg, reloads the page so the new level shows. A cancel or any other
        // request code leaves the screen as it is.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 10:
                    loadData();
                    break;
                default:
            }
        }
    }

    /**
     * 显示同级升级提示
     *
     * @param level      等级
     * @param levelValue 等级值
     */
    private void showSameLevelUpgradeDialog(final String level, final String levelValue) {
        // The message carries the tier name and advert_times from the model. Both buttons dismiss,
        // and only the first also calls upgradeLevel with the tier code.
        DialogUtils.showDialog(getPageContext(), String.format(getString(R.string.add_same_upgrade_info_hint2), levelValue, incomeModel.getAdvert_times()),
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        upgradeLevel(level);
                        dialog.dismiss();
                    }
                },
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * 显示第一次升级等级
     *
     * @param level      等级
     * @param levelValue 等级值
     */
    private void showFirstUpgradeDialog(final String level, final String levelValue) {
        // Same two-button pattern as the same-level dialog, but the message names only the tier,
        // not the ad count.
        DialogUtils.showDialog(getPageContext(), String.format(getString(R.string.add_first_upgrade_info_hint), levelValue), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                upgradeLevel(level);
                dialog.dismiss();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 获取赚钱-广告（主页面）数据
     */
    private void loadData() {
        // Runs the request off the UI thread. The handler message is sent whatever the result,
        // with arg1 holding the raw code so processHandlerMsg can tell -1, 100 and other codes
        // apart.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = IncomeApi.getLevelSetInfo(UserPrefs.getUserId(getPageContext()));
                int code = JsonParser.getCode(result);
                // Only a 100 response replaces incomeModel; other codes leave the old model in
                // place.
                if (100 == code) {
                    incomeModel = ModelUtils.getModel(IncomeLookMainModel.class, result);
                }
                Message handlerMessage = getNewHandlerMessage();
                handlerMessage.what = 0;
                handlerMessage.arg1 = code;
                sendHandlerMessage(handlerMessage);
            }
        }).start();
    }

    /**
     * 等级升级接口
     *
     * @param level 等级
     */
    private void upgradeLevel(final String level) {
        // The progress dialog is dismissed at the top of processHandlerMsg, which runs for both
        // the success and the failure message this thread sends.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
        new Thread() {
            @Override
            public void run() {
                String result = IncomeApi.addUserUpgrade(UserPrefs.getUserId(getPageContext()), level);
                int code = JsonParser.getCode(result);
                String msg = MessageUtils.getMessage(result);
                if (100 == code) {
                    // The three order fields are written before the message is sent, so
                    // processHandlerMsg finds them filled when it builds the PayActivity bundle.
                    upgradeAmount = JsonParser.getDecodedField(result, "result", "user_upgrade_amount");
                    orderSn = JsonParser.getDecodedField(result, "result", "user_upgrade_no");
                    upgradeId = JsonParser.getDecodedField(result, "result", "user_upgrade_id");
                    MessageUtils.sendMessage(getHandler(), 1, code, msg);
                } else {
                    // Any non-100 code, including -1, is handed to the shorter sendMessage
                    // overload together with the server message.
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 绑定赚钱-广告（主页面）数据
     */
    private void bindData() {
        // Does nothing until a model has loaded. The grid only gets a new adapter when the ad list
        // has entries, so an empty list keeps whatever adapter was set before.
        if (incomeModel != null) {
            //gridview
            if (incomeModel.getRed_advert_list() != null && incomeModel.getRed_advert_list().size() > 0) {
                IncomeLookMainAdapter adapter = new IncomeLookMainAdapter(getPageContext(), incomeModel.getRed_advert_list());
                advertGrid.setAdapter(adapter);
            }
            // Maps the present level code to the tier name used by the tier-click toasts. Level 1,
            // or any other code, gives an empty name.
            switch (incomeModel.getPresent_level()) {
                case "2":
                    //白银会员
                    levelName = getString(R.string.silver);
                    break;
                case "3":
                    //黄金会员
                    levelName = getString(R.string.gold);
                    break;
                case "4":
                    //钻石会员
                    levelName = getString(R.string.drill);
                    break;
                default:
                    levelName = "";
                    break;
            }

            //等级升级
            silverPriceText.setText(getString(R.string.deposit) + " " + incomeModel.getSilver_price() + getString(R.string.yuan));
            // Each price label is the deposit string, a space, the price and the yuan string. For
            // a gold price of 99 that reads deposit, " 99", then yuan, as in the silver line
            // above.
            goldPriceText.setText(getString(R.string.deposit) + " " + incomeModel.getGold_price() + getString(R.string.yuan));
            drillPriceText.setText(getString(R.string.deposit) + " " + incomeModel.getDiamond_price() + getString(R.string.yuan));
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, which covers both the page load and the upgrade request.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // -1 marks the load FAILED, 100 marks it SUCCESS and binds the data, and any other
                // code shows the no-data state.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        bindData();
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 1:
                //等级升级，需要交押金
                Intent intent = new Intent(getPageContext(), PayActivity.class);
                // The order number and amount from upgradeLevel go into a bundle under the key
                // "bundle". Request code 10 is the one onActivityResult waits for before
                // reloading.
                Bundle bundle = new Bundle();
                bundle.putInt("mark", 5);
                bundle.putString("order_sn", orderSn);
                bundle.putString("money", upgradeAmount);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 10);
                break;
            case MessageUtils.WHAT_FAILED:
                switch (msg.arg1) {
                    case -1:
                        // -1 shows the generic network error; any other code shows the server
                        // message carried in obj.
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
