/*
 * Lets the user pick the reward type of a new store activity and returns it to the caller. Tapping
 * the first option finishes with RESULT_OK and reward_type "1", and the second with "2".
 * StoreActivityAddActivity reads "1" as cash and anything else as a prize.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;

public class StoreActivityAddTypeChooseActivity extends HHBaseActivity implements OnClickListener {
	private TextView typeOneView, typeTwoView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.store_activity_activity_add_type_choose, null);
		typeOneView = (TextView) getViewByID(view, R.id.tv_saatc_type_1);
		typeTwoView = (TextView) getViewByID(view, R.id.tv_saatc_type_2);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.saa_reward_type);

	}

	@Override
	public void initListeners() {
		typeOneView.setOnClickListener(this);
		typeTwoView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_saatc_type_1:
		case R.id.tv_saatc_type_2:
			Intent intent = new Intent();
			if (v.getId() == R.id.tv_saatc_type_1) {
				// StoreActivityAddActivity compares this string with "1" to decide whether a cash
				// amount is required.
				intent.putExtra("reward_type", "1");
			} else {
				intent.putExtra("reward_type", "2");
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// This screen's code posts no messages of its own; the handler only closes a progress
		// dialog.
		TipUtils.getInstance().dismissProgressDialog();
	}

}
