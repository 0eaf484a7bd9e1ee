/*
 * Builds an after-sale request for the order in the "order_id" extra. onPageLoad fetches the
 * refund fees on a background thread, the GET_REFUND_FREES reply sets the page load state, and
 * initValues shows the fees from the model that fetch stored. Type and reason are chosen in
 * ShopsRefundClassActivity, started for a result. Certificate images fill a grid backed by mList,
 * which ends with an "add" placeholder while there is room. Submitting checks the fields, joins
 * reason and description, and sends them with mList on a background thread; processHandlerMsg
 * handles the reply.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.gallery.CommonGalleryImgAdapter;
import com.zenvirix.youchuangbeike.base.setting.model.GalleryImageModel;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.moduleshops.data.ShopsDataManager;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsRefundFeesModel;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请售后
 */
public class ShopsApplyForAfterSaleActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterView
		.OnItemClickListener, AdapterViewClickListener {

	/**
	 * Handler what code for the fee fetch. Its reply carries the server code in arg1.
	 */
	private static final int GET_REFUND_FREES = 0;
	/**
	 * Request codes used with startActivityForResult and matched in onActivityResult.
	 */
	private static final int CHOOSE_TYPE = 1;
	private static final int CHOOSE_REASON = 2;
	/**
	 * Handler what code for a successful submission.
	 */
	private static final int APPLY_REFUND = 10;

	private TextView applyTypeTextView;
	private TextView applyReasonTextView;
	private LinearLayout freesLinearLayout;
	private TextView freesTextView;
	private TextView logTextView;
	private EditText descriptionEditText;
	private EditText phoneEditText;
	private HHAtMostGridView certificateGridView;
	private TextView sureTextView;
	private TextView descriptionCountTextView;

	/**
	 * Set from the type picker. The value "2" hides the fee section.
	 */
	private String applyTypeId;
	/**
	 * Name of the chosen reason, which is put before the description on submit.
	 */
	private String applyReason;
	private ShopsRefundFeesModel model;
	/**
	 * Maximum certificate images. mList holds up to this many plus the trailing placeholder.
	 */
	private int imageCount = 3;
	private List<GalleryImageModel> mList;
	private CommonGalleryImgAdapter adapter;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.apply_for_after_sale);
		// No load state is set here; it is set when the fee request replies.
		return false;
	}

	@Override
	public void onPageLoad() {
		getRefundFees();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout
				.shops_apply_for_after_sale, null);
		applyTypeTextView = getViewByID(view, R.id
				.tv_apply_for_after_sale_apply_type);
		applyReasonTextView = getViewByID(view, R.id
				.tv_apply_for_after_sale_apply_reason);
		freesLinearLayout = getViewByID(view, R.id
				.ll_apply_for_after_sale_frees);
		freesTextView = getViewByID(view, R.id
				.tv_apply_for_after_sale_frees);
		logTextView = getViewByID(view, R.id
				.tv_apply_for_after_sale_frees_hint);
		descriptionCountTextView = getViewByID(view, R.id
				.tv_apply_for_after_sale_description_count);
		descriptionEditText = getViewByID(view, R.id
				.et_apply_for_after_sale_description);
		phoneEditText = getViewByID(view, R.id
				.et_apply_for_after_sale_tel);
		certificateGridView = getViewByID(view, R.id
				.gv_apply_for_after_sale_certificate);
		sureTextView = getViewByID(view, R.id.tv_apply_for_after_sale_sure);
		return view;
	}

	@Override
	public void initValues() {
		// Reads model, so the fee request must already have stored it.
		freesTextView.setText(String.format(getString(R.string.order_actual_price),
				model.getOrder_refund_fees()));
		logTextView.setText(String.format(getString(R.string.refund_logistics_frees),
				model.getPost_fees()));
		String userName = UserPrefs.getLoginName(getPageContext());
		// The phone field is pre-filled with the stored login name, which the user can edit.
		phoneEditText.setText(userName);
		mList = new ArrayList<>();
		// The grid starts with only the "add" placeholder cell.
		GalleryImageModel model1 = new GalleryImageModel();
		model1.setBig_img("add");
		mList.add(model1);
		adapter = new CommonGalleryImgAdapter(getPageContext(), mList);
		certificateGridView.setAdapter(adapter);
		// The counter starts at 170 remaining characters, the same base the text watcher uses.
		descriptionCountTextView.setText(String.format(getString(R.string.description_count),
				String.valueOf(170)));
	}

	@Override
	public void initListeners() {
		applyTypeTextView.setOnClickListener(this);
		applyReasonTextView.setOnClickListener(this);
		certificateGridView.setOnItemClickListener(this);
		// 描述改变监听
		descriptionEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int
					count) {
				// Remaining is 170 minus the current length: 20 characters typed shows 150. The
				// parameter is reused only to build the label.
				count = 170 - s.toString().length();
				descriptionCountTextView.setText(String.format(getString(R.string.description_count),
						String.valueOf(count)));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		sureTextView.setOnClickListener(this);
	}

	/**
	 * 退款手续费
	 */
	private void getRefundFees() {
		final String orderId = getIntent().getStringExtra("order_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ShopsDataManager.getRefundFees(orderId);
				// model is assigned on the worker thread before the message is sent, so the main
				// thread can read it once the message arrives.
				model = ModelUtils.getModel(ShopsRefundFeesModel.class, result);
				int code = JsonParser.getCode(result);
				String msg = MessageUtils.getMessage(result);
				Message message = getNewHandlerMessage();
				message.what = GET_REFUND_FREES;
				// Unlike the other requests, the code travels in arg1 under its own what, because
				// it decides the page load state.
				message.arg1 = code;
				message.obj = msg;
				sendHandlerMessage(message);
			}
		}).start();
	}

	/**
	 * 申请售后
	 */
	private void applyCustomerService() {
		final String userId = UserPrefs.getUserId(getPageContext());
		final String orderId = getIntent().getStringExtra("order_id");
		// Checks run in the order type, reason, phone, description. The first one missing shows
		// its toast and stops the submission.
		if (TextUtils.isEmpty(applyTypeId)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_apply_type);
			return;
		}
		if (TextUtils.isEmpty(applyReason)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_apply_reason);
			return;
		}
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_phone);
			return;
		}
		String discription = descriptionEditText.getText().toString().trim();
		if (TextUtils.isEmpty(discription)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_apply_description);
			return;
		}
		// Joined with a single space: reason "Damaged" and description "box torn" become "Damaged
		// box torn".
		final String finalApplyReason = applyReason + " " + discription;
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// mList is passed as it stands, so it may still end with the placeholder entry.
				String result = ShopsDataManager.applyCustomerService(userId,
						orderId, phone, applyTypeId, finalApplyReason, mList);
				int code = JsonParser.getCode(result);
				String msg = MessageUtils.getMessage(result);
				if (100 == code) {
					Message message = getNewHandlerMessage();
					message.what = APPLY_REFUND;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> listSelectImgs) {
		for (int i = 0; i < listSelectImgs.size(); i++) {
			String selectPath = listSelectImgs.get(i);
			GalleryImageModel bimp0 = new GalleryImageModel();
			bimp0.setSmall_img(selectPath);
			bimp0.setBig_img(selectPath);
			bimp0.setOriginal_img(selectPath);
			// New images go in before the placeholder, which stays last.
			mList.add(mList.size() - 1, bimp0);
		}
		// The placeholder is dropped when the list reaches imageCount images. For example, 1 image
		// plus "add" (size 2) with 2 more picked gives size 4 = 3 + 1.
		if (mList.size() == imageCount + 1) {
			mList.remove(mList.size() - 1);
		}
		// Setting the same adapter again refreshes the grid with the new items.
		certificateGridView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
			data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case CHOOSE_TYPE:
					if (data != null) {
						applyTypeId = data.getStringExtra("id");
						String name = data.getStringExtra("name");
						applyTypeTextView.setText(name);
						// Type id "2" hides the fee block; any other id shows it.
						if ("2".equals(applyTypeId)) {
							freesLinearLayout.setVisibility(View.GONE);
						} else {
							freesLinearLayout.setVisibility(View.VISIBLE);
						}
					}
					break;
				// The last case, so no break is needed.
				case CHOOSE_REASON:
					if (data != null) {
						applyReason = data.getStringExtra("name");
						applyReasonTextView.setText(applyReason);
					}
			}
		}
	}

	/**
	 * Removing an image from a full list leaves no placeholder, so one is appended again. A new
	 * adapter is then built over mList.
	 */
	private void delete(int pos) {
		mList.remove(pos);
		if (!"add".equals(mList.get(mList.size() - 1).getBig_img())) {
			GalleryImageModel model = new GalleryImageModel();
			model.setBig_img("add");
			mList.add(model);
		}
		adapter = new CommonGalleryImgAdapter(getPageContext(), mList);
		certificateGridView.setAdapter(adapter);
	}

	@Override
	public void adapterViewClick(int position, View childView) {
		switch (childView.getId()) {
			case R.id.iv_avtivity_delete_photo:
				// A delete on the placeholder cell is ignored.
				if (!"add".equals(mList.get(position).getBig_img())) {
					delete(position);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long
			id) {
		switch (parent.getId()) {
			case R.id.gv_apply_for_after_sale_certificate:
				// Only the trailing placeholder cell opens the picker. It asks for the free slots:
				// with 1 image plus "add" (size 2), 3 - 2 + 1 = 2 images.
				if (position == mList.size() - 1 && "add".equals(mList.get
						(mList.size() - 1).getBig_img())) {
					getImage(imageCount - mList.size() + 1);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_apply_for_after_sale_apply_type:
				Intent typeIntent = new Intent(getPageContext(),
						ShopsRefundClassActivity.class);
				// The same picker activity serves both choices. Only the mark extra ("1" here, "2"
				// for reasons) and the request code differ.
				typeIntent.putExtra("mark", "1");
				this.startActivityForResult(typeIntent, CHOOSE_TYPE);
				break;
			case R.id.tv_apply_for_after_sale_apply_reason:
				Intent intent = new Intent(getPageContext(),
						ShopsRefundClassActivity.class);
				intent.putExtra("mark", "2");
				this.startActivityForResult(intent, CHOOSE_REASON);
				break;
			case R.id.tv_apply_for_after_sale_sure:
				applyCustomerService();
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed on every message, including the fee reply, which never shows a dialog.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case GET_REFUND_FREES:
				switch (msg.arg1) {
					// -1 marks the page FAILED and 100 marks it SUCCESS. Any other code shows
					// NODATA with the error drawable and the server message.
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						break;
					default:
						getLoadViewManager().setLoadStateInfo(HHLoadState.NODATA, R.drawable
								.zenvirix_loading_error, (String) msg.obj);
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;
			case APPLY_REFUND:
				// RESULT_OK tells the activity that started this one for a result that the request
				// was filed.
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				setResult(RESULT_OK);
				finish();
				break;

			case MessageUtils.WHAT_FAILED:
				switch (msg.arg1) {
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
