/*
 * Collects one goods review: a star rating, free text and a grid of images, pre-filled from a
 * ShopsGoodsCommentModel when one is given. The constructor runs initView, initValue and
 * initListener in that order, because each step needs the views or the list made by the one
 * before. Changes go out through OnCommentListener: the score string through setScore, the text
 * through explain, and taps on the trailing "add" cell through onGridItemClick.
 */
package com.zenvirix.youchuangbeike.moduleshops.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.adapter.ShopsCommentGalleryAdapter;
import com.zenvirix.youchuangbeike.moduleshops.imp.OnCommentListener;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsCommentModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsOrderGoodsInfoModel;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.ArrayList;

/**
 * 描述：添加商品评论的布局
 */
@SuppressLint("ViewConstructor")
public class GoodsCommentLayout extends LinearLayout implements AdapterView.OnItemClickListener
{
	private Context context;
	private ShopsOrderGoodsInfoModel model;
	private OnCommentListener listener;
	// 控件
	private ImageView goodsImageView;// 商品图片
	private EditText contentEditText;// 内容
	private GridView gridView;// 显示图片gridView
	private RatingBar ratingBar;// 评论的星星
	private TextView scoreTextView;// 评分显示
	// 数据
	private ArrayList<String> mList;
	private ShopsCommentGalleryAdapter imgAdapter;
	private ShopsGoodsCommentModel goodInfoModel;

	public GoodsCommentLayout(Context context, int type, ShopsOrderGoodsInfoModel goodsInfoModel,
                              ShopsGoodsCommentModel goodInfoModel, OnCommentListener listener) {
		super(context);
		this.context = context;
		this.model = goodsInfoModel;
		this.goodInfoModel = goodInfoModel;
		this.listener = listener;
		// 初始化
		initView();
		initValue();
		initListener();
	}

	private void initView() {
		// Passing this as the root attaches the layout's children straight to this LinearLayout,
		// so the lookups below search this view.
		View view = LayoutInflater.from(context).inflate(R.layout.shops_item_add_comment, this);
		goodsImageView = (ImageView) view.findViewById(R.id.img_item_add_comment_head);
		contentEditText = (EditText) view.findViewById(R.id.et_comment_content);
		gridView = (GridView) view.findViewById(R.id.gv_comment);
		ratingBar = (RatingBar) view.findViewById(R.id.rb_item_add_comment);
		scoreTextView = (TextView) view.findViewById(R.id.tv_comment_goods_score);
	}

	private void initValue() {
		// 40dp in pixels, used as both width and height of the goods photo.
		int p = DensityUtils.dip2px(getContext(), 40);
		ImageLoader.getInstance().loadImageSized(context, R.drawable.default_img,
				model.getGoods_photo(), goodsImageView, p, p);
		// A new comment starts with a one-item list holding the sentinel "add", which onItemClick
		// treats as the add-image cell. An existing comment reuses its own image list and text,
		// with 5 passed as the default to parseFloatOrDefault for its score.
		if (null == goodInfoModel) {
			mList = new ArrayList<>();
			mList.add("add");
		} else {
			mList = goodInfoModel.getImg_list();
			contentEditText.setText(goodInfoModel.getContent());
			float score = NumberUtils.parseFloatOrDefault(goodInfoModel.getScore(), 5f);
			ratingBar.setRating(score);
		}
		imgAdapter = new ShopsCommentGalleryAdapter(context, mList, listener);
		gridView.setAdapter(imgAdapter);
		// A new comment keeps the layout's 5 stars.
		scoreTextView.setText(scoreLabel(ratingBar.getRating()));
	}

	/**
	 * The label of a star count: 0 and 1 share the one-star text, and half values such as 3.5
	 * fall to the five-star text.
	 */
	private String scoreLabel(float rating) {
		switch (rating + "") {
			case "0.0" :
			case "1.0" :
				return getContext().getString(R.string.goods_score_1);
			case "2.0" :
				return getContext().getString(R.string.goods_score_2);
			case "3.0" :
				return getContext().getString(R.string.goods_score_3);
			case "4.0" :
				return getContext().getString(R.string.goods_score_4);
			default :
				return getContext().getString(R.string.goods_score_5);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initListener() {
		gridView.setOnItemClickListener(this);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
										boolean fromUser) {
				// The float is compared by its string form, so zero reads "0.0". A drag to zero is
				// pushed back to one star and reported as "1.0", while 3.5 is reported as "3.5".
				String score = rating + "";
				if ("0.0".equals(score)) {
					score = "1.0";
					ratingBar.setRating(1.0f);// 最少一颗星
				}
				scoreTextView.setText(scoreLabel(rating));
				if (null != listener) {
					listener.setScore(score);
				}
			}
		});
		// Returning true keeps the event from the RatingBar. DOWN always passes and every MOVE is
		// consumed, so a drag never moves the stars. UP passes only if the finger ends within 10
		// pixels of its down point: down at x=100 and up at 106 gives 6, so the tap sets the
		// rating, while up at 130 gives 30 and is swallowed.
		ratingBar.setOnTouchListener(new OnTouchListener() {
			private float downXValue;

			@Override
			public boolean onTouch(View arg0, MotionEvent mEvent) {
				boolean toutch = false;
				if (mEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// 当手指按下的时候
					downXValue = mEvent.getX();
				} else if (mEvent.getAction() == MotionEvent.ACTION_MOVE) {
					// 当手指移动的时候
					toutch = true;
				} else if (mEvent.getAction() == MotionEvent.ACTION_UP) {
					// 当手指松开的时候
					float currentX = mEvent.getX();
					float travelX = 0f;
					// travelX is the absolute horizontal distance, and it stays 0 when both x
					// values are equal.
					if (currentX < downXValue) {
						travelX = downXValue - currentX;
					} else if (currentX > downXValue) {
						travelX = currentX - downXValue;
					}
					toutch = travelX < 10 ? false : true;
				}
				return toutch;
			}
		});
		contentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable str) {
				// The watcher is added after initValue, so pre-filled text is not reported. After
				// that, each edit sends the whole current text.
				if (listener != null) {
					listener.explain(str.toString());
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		int viewId = parent.getId();
		switch (viewId) {
			case R.id.gv_comment:
				// Only the last cell counts, and only while it holds the "add" sentinel, so taps
				// on images already chosen do nothing here.
				if (position == mList.size() - 1
						&& "add".equals(mList.get(mList.size() - 1)) && listener != null) {
					listener.onGridItemClick(position, parent);
				}
				break;
            default :
                break;
		}
	}
}
