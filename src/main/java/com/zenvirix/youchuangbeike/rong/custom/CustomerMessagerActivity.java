/*
 * Lets the user leave a text message with an optional picture. The counter tracks the typed length
 * as it changes. Tapping the picture slot opens the image picker, and its first result becomes the
 * shared path field. The confirm button posts the text, user id and path on a worker thread, which
 * turns the reply into a code and hands it to processHandlerMsg through the handler. There the
 * progress dialog is closed and either a toast is shown or, for code 100, the page finishes.
 */
package com.zenvirix.youchuangbeike.rong.custom;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.SystemApi;
import com.zenvirix.youchuangbeike.constant.AppPaths;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.ArrayList;

/**
 * 留言界面
 * 
 */
public class CustomerMessagerActivity extends HHBaseImageActivity implements
		View.OnClickListener {

	/**
	 * The worker sets this as the message's what, so processHandlerMsg knows that arg1 carries the
	 * submit result code.
	 */
	private static final int ADD_DATA = 0;
	private EditText msgEditText;
	private ImageView picImageView;
	private TextView countTextView, sureTextView;
	/**
	 * Path of the chosen picture; it stays the empty string, and is sent as such, when no picture
	 * was picked.
	 */
	private String path = "";

	@Override
	public void onPageLoad() {
		changeLoadState(HHLoadState.SUCCESS);

	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.title_service_liuyan);

		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_liuyan,
				null);
		msgEditText = getViewByID(view, R.id.et_liuyan_content);
		picImageView = getViewByID(view, R.id.img_liuyan_pic);
		sureTextView = getViewByID(view, R.id.tv_liuyan_sure);
		countTextView = getViewByID(view, R.id.tv_liuyan_count);
		return view;
	}

	@Override
	public void initValues() {
		// Starts the counter at 0; afterTextChanged later fills the same format string with the
		// untrimmed text length.
		countTextView.setText(String.format(getString(R.string.liuyan_count),
				0));
	}

	@Override
	public void initListeners() {
		picImageView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		msgEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				countTextView.setText(String.format(
						getString(R.string.liuyan_count), s.length()));
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_liuyan_pic:
			getImage(1);

			break;
		case R.id.tv_liuyan_sure:// 确定
			liuYanMsg();
			break;

		default:
			break;
		}

	}

	/**
	 * Blank or whitespace-only input only shows a toast. Otherwise a non-cancelable progress
	 * dialog stays up until processHandlerMsg dismisses it on the reply.
	 */
	private void liuYanMsg() {
		final String msg = msgEditText.getText().toString().trim();
		if (TextUtils.isEmpty(msg)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.publish_liuyan);
		} else {
			TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String userId = UserPrefs.getUserId(getPageContext());
					String result = SystemApi.addUserAsk(msg, userId, path);
					LogUtils.log("mtj", "result== " + result);
					int code = JsonParser.getCode(result);
					// This Message named msg shadows the outer String msg; the text was already
					// passed to addUserAsk above, so these lines must stay in this order.
					Message msg = getNewHandlerMessage();
					msg.what = ADD_DATA;
					msg.arg1 = code;
					sendHandlerMessage(msg);
				}
			}).start();
		}
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> paths) {
		HHImageUtils.getInstance(AppPaths.imageDir).loadImage(R.drawable.self_help_add,
				paths.get(0), picImageView);
		// Only the first selected path is kept, and picking again replaces it, since getImage asks
		// for one image.
		path = paths.get(0);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case ADD_DATA:
			// Code -1 shows net_error, 100 shows deal_su and closes the page, 103 shows
			// pic_load_fa, and any other code shows deal_fa while keeping the page open.
			switch (msg.arg1) {
			case -1:
				TipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;

			case 100:
				TipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				CustomerMessagerActivity.this.finish();
				break;
			case 103:
				TipUtils.getInstance().showToast(getPageContext(), R.string.pic_load_fa);
				break;

			default:
				TipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}

			break;

		default:
			break;
		}

	}
}
