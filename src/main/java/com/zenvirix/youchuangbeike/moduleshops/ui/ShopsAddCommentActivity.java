/*
 * Lets the user score and review each goods item of an order, given as the serializable "list"
 * extra, and uploads the reviews with images. Per-item state lives in goodsInfoMap, keyed by goods
 * id. An entry is created lazily by goodsIsAtList when the user first touches a row, using the
 * goodsId field that the row callback sets just before. Every image change rebuilds all rows
 * through addGoodsView, which hands each row its stored model. On submit, onClick flattens the
 * entries into a "&"/"$" delimited string and compresses the images to files. addComment then
 * posts both on a background thread, and the reply lands in processHandlerMsg.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.constant.AppPaths;
import com.zenvirix.youchuangbeike.moduleshops.data.ShopsDataManager;
import com.zenvirix.youchuangbeike.moduleshops.imp.OnCommentListener;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsCommentModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsOrderGoodsInfoModel;
import com.zenvirix.youchuangbeike.moduleshops.view.GoodsCommentLayout;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopsAddCommentActivity extends HHBaseImageActivity implements View.OnClickListener {

	private final static int COMMENT = 0;

	private LinearLayout linearLayout;
	private TextView sureTextView;
	/**
	 * Maximum images per goods item. While there is room, the image list holds the paths plus one
	 * trailing "add" placeholder.
	 */
	private int imgCount = 9;
	private List<ShopsOrderGoodsInfoModel> list;
	/**
	 * Goods id of the row last touched. goodsIsAtList and onImageSelectFinish depend on it being
	 * set first, because the picker result does not say which row it belongs to.
	 */
	private String goodsId = "";
	/**
	 * Only goods the user has interacted with get an entry, and only those entries are submitted.
	 */
	private Map<String, ShopsGoodsCommentModel> goodsInfoMap;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.comment_now);
		// No remote data is needed, so the page is marked loaded at once and onPageLoad does
		// nothing.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public void onPageLoad() {
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.shops_activity_add_shop_comment, null);
		linearLayout = getViewByID(view, R.id.ll_add_comment);
		sureTextView = getViewByID(view, R.id.tv_add_comment_submit);
		return view;
	}

	@Override
	public void initValues() {
		// Must exist before addGoodsView runs, because each row is looked up in it.
		goodsInfoMap = new HashMap<>();
		addGoodsView();
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	/**
	 * 添加商品视图
	 */
	private void addGoodsView() {
		// Re-read on every rebuild. Rows are recreated from scratch after removeAllViews, so their
		// state survives only through goodsInfoMap.
		list = (List<ShopsOrderGoodsInfoModel>) getIntent()
				.getSerializableExtra("list");
		linearLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			ShopsGoodsCommentModel model = null;
			// Goods with no entry yet get a null model, and their row shows its default state.
			if (goodsInfoMap.containsKey(list.get(i).getGoods_id())) {
				model = goodsInfoMap.get(list.get(i).getGoods_id());
			}
			final int finalI = i;
			GoodsCommentLayout layout = new GoodsCommentLayout(getPageContext(), i,
					list.get(i), model, new OnCommentListener() {
				@Override
				public void explain(String s) {
					goodsId = list.get(finalI).getGoods_id();
					// "&" and "$" are stripped because they are the field and record separators in
					// the submit string.
					goodsIsAtList().setContent(s.replace("&",
							"").replace("$", ""));
				}

				@Override
				public void onGridItemClick(int position, View convertView) {
					goodsId = list.get(finalI).getGoods_id();
					ShopsGoodsCommentModel g = goodsIsAtList();
					// Asks only for the free slots; the +1 accounts for the placeholder. With
					// imgCount 9 and the list ["a","b","add"] (size 3), up to 9 - 3 + 1 = 7 images
					// are requested.
					getImage(imgCount - g.getImg_list().size() +
							1);
				}

				@Override
				public void onItemDelClick(int position) {
					goodsId = list.get(finalI).getGoods_id();
					ShopsGoodsCommentModel g = goodsIsAtList();
					// A delete on the placeholder cell is ignored.
					if (!"add".equals(g.getImg_list().get(position))) {
						delete(g.getImg_list(), position);
					}
				}

				@Override
				public void setScore(String score) {
					goodsId = list.get(finalI).getGoods_id();
					goodsIsAtList().setScore(score);
				}
			});
			linearLayout.addView(layout);
		}
	}

	/**
	 * Returns the model for the current goodsId. If none exists, it creates one with empty
	 * content, score "5.0" and an image list holding only the "add" placeholder.
	 */
	private ShopsGoodsCommentModel goodsIsAtList() {
		ShopsGoodsCommentModel model;
		if (!goodsInfoMap.containsKey(goodsId)) {
			model = new ShopsGoodsCommentModel();
			model.setGood_id(goodsId);
			model.setContent("");
			model.setScore("5.0");
			ArrayList<String> imgList = new ArrayList<>();
			imgList.add("add");
			model.setImg_list(imgList);
			goodsInfoMap.put(goodsId, model);
		} else {
			model = goodsInfoMap.get(goodsId);
		}
		return model;
	}

	/**
	 * If the list was full, it had no placeholder, so one is appended after the removal. For
	 * example, 9 images with one deleted leave 8 images plus "add". All rows are then rebuilt to
	 * show the change.
	 */
	private void delete(ArrayList<String> list, int pos) {
		list.remove(pos);
		if (!"add".equals(list.get(list.size() - 1))) {
			list.add("add");
		}
		addGoodsView();
	}

	/**
	 * 添加评价
	 *
	 * @param comment_str 商品——评分——评价内容
	 */
	private void addComment(final Map<String, String> fileMap, final String
			comment_str) {
		final String userId = UserPrefs.getUserId(getPageContext());

		final String orderId = getIntent().getStringExtra("order_id");
		// Dismissed in processHandlerMsg when the reply arrives.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.comment_ing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = ShopsDataManager.addOrderComment(userId,
						orderId, comment_str, fileMap);
				// 获取状态码
				int responceCode = JsonParser.getCode(json);
				// 获取信息码
				String msg = JsonParser.getStringField(json,
						"msg");
				// Success posts COMMENT with the server message. Any other code goes to the
				// failure path with that code.
				if (responceCode == 100) {
					Message msgg = getNewHandlerMessage();
					msgg.what = COMMENT;
					msgg.obj = msg;
					sendHandlerMessage(msgg);
				} else {
					MessageUtils.sendMessage(getHandler(), responceCode, msg);
				}
			}
		}).start();

	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> listSelectImgs) {
		// The entry exists because onGridItemClick called goodsIsAtList before opening the picker.
		// New paths go in before the placeholder, which stays last.
		ArrayList<String> imgList = goodsInfoMap.get(goodsId).getImg_list();
		for (int i = 0; i < listSelectImgs.size(); i++) {
			String selectPath = listSelectImgs.get(i);
			imgList.add(imgList.size() - 1, selectPath);
		}
		// Once the list holds imgCount images the placeholder is dropped. For example, 7 images
		// plus "add" (size 8) with 2 more picked gives size 10 = 9 + 1, so "add" is removed.
		if (imgList.size() == imgCount + 1) {
			imgList.remove(imgList.size() - 1);
		}
		addGoodsView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_add_comment_submit:
				// An empty map means no row was touched, so there is nothing to send.
				if (goodsInfoMap.size() == 0) {
					TipUtils.getInstance().showToast(getPageContext(), R.string.please_add_comment);
				} else {
					StringBuilder builder = new StringBuilder();
					int size = goodsInfoMap.size();
					Map<String, String> fileMap = new HashMap<>();
					int i = 0;
					for (Map.Entry<String, ShopsGoodsCommentModel> model : goodsInfoMap.entrySet()) {
						String goodsId = model.getKey();
						ShopsGoodsCommentModel einfo = model.getValue();
						// A touched item with empty review text aborts the whole submission with a
						// toast, and nothing is sent.
						if (TextUtils.isEmpty(einfo.getContent())) {
							TipUtils.getInstance().showToast(getPageContext(), R.string.please_add_comment);
							return;
						} else {
							// Each record is goodsId&score&content, with "$" between records but
							// none after the last. Two entries give "g1&5.0&good$g2&4.0&ok", in
							// HashMap iteration order rather than row order.
							builder.append(goodsId).append("&").append(einfo
									.getScore()).append("&").append(einfo
									.getContent().replace("&", "").replace("$",
									"")).
									append(
									i < size - 1
											? "$" : "");
							// The placeholder is skipped. Each image is keyed goodsId_j, where j
							// is its index in that item's list.
							for (int j = 0; j < einfo.getImg_list().size(); j++) {
								if (!"add".equals(einfo.getImg_list().get(j))) {
									String img = einfo.getImg_list().get(j);
									String key = goodsId + "_" + j;
									String path = AppPaths.imageDir + System
											.currentTimeMillis
													() + ".jpg";
									boolean result = HHImageUtils.getInstance(AppPaths
											.imageDir).compressImage(img, 1000, 1000,
											path, 80);
									// If compression succeeds, the compressed copy's path is
									// uploaded; otherwise the original path is sent instead.
									if (result) {
										fileMap.put(key, path);
									} else {
										fileMap.put(key, img);
									}
								}
							}
							i++;
						}
					}
					addComment(fileMap, builder.toString());
				}
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed on every reply, success or failure.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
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
			case COMMENT:
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// RESULT_OK tells the activity that started this one for a result that the comment
				// was posted.
				setResult(RESULT_OK);
				finish();
				break;
		}
	}
}
