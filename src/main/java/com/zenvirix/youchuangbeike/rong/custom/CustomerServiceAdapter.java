/*
 * Draws the customer-service chat rows, putting each CustomerServiceModel on the service side or
 * the user's side according to its is_self value. Row views are recycled through the ViewHodler
 * tag, so every branch resets the visibility of the pieces it does not use. The service side
 * offers leave-message and online-service buttons whose clicks go through MyClickListener. That
 * listener sends a logged-out user to LoginActivity first, and otherwise opens
 * CustomerMessagerActivity or a private chat with the row's user. Picture rows open a one-item
 * image browser on tap.
 */
package com.zenvirix.youchuangbeike.rong.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.comment.EmotionUtils;
import com.zenvirix.youchuangbeike.rong.ConversationStarter;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.AppUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.image.CircleCropTransformation;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceAdapter extends HHBaseAdapter<CustomerServiceModel> {

	public CustomerServiceAdapter(Context context,
			List<CustomerServiceModel> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and stores its looked-up views as the tag; a recycled
		// convertView reuses that tag, so findView runs only once per row view.
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(getContext(),
					R.layout.item_customer_service, null);
			hodler.customerLayout = ViewHelper.findView(convertView,
					R.id.ll_customer_layout);
			hodler.customerImageView = ViewHelper.findView(convertView,
					R.id.img_customer_head);
			hodler.customerTextView = ViewHelper.findView(convertView,
					R.id.tv_customer_msg);
			hodler.selfLayout = ViewHelper.findView(convertView,
					R.id.ll_self_layout);
			hodler.selfImageView = ViewHelper.findView(convertView,
					R.id.img_self_head);
			hodler.selfTextView = ViewHelper.findView(convertView,
					R.id.tv_self_msg);
			hodler.sendPicImageView = ViewHelper.findView(convertView,
					R.id.img_self_pic);
			hodler.leaveMsgTextView = ViewHelper.findView(convertView,
					R.id.tv_ics_leave_msg);
			hodler.customerServiceTextView = ViewHelper.findView(
					convertView, R.id.tv_ics_customer_service);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final CustomerServiceModel model = getList().get(position);
		// Hidden up front because a recycled row may have shown a picture; only the is_self "2"
		// branch turns it back on.
		hodler.sendPicImageView.setVisibility(View.GONE);
		// is_self "0" is a service reply, "1" the user's own text and "2" the user's own picture.
		// For "0" the own-side layout is hidden, and the waiter image and answer text are shown.
		if (model.getIs_self().equals("0")) {
			hodler.selfLayout.setVisibility(View.GONE);
			hodler.customerLayout.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle,
					model.getWaiter_img(), hodler.customerImageView);
			String answers_content = model.getAnswers_content();
			hodler.customerTextView.setText(answers_content);
			// When is_matching is "0" both service buttons are shown. In both cases fresh
			// listeners carrying this position are attached, so a recycled row never keeps an old
			// position.
			if (model.getIs_matching().equals("0")) {
				hodler.customerServiceTextView.setVisibility(View.VISIBLE);
				hodler.leaveMsgTextView.setVisibility(View.VISIBLE);
				hodler.customerServiceTextView
						.setOnClickListener(new MyClickListener(position));
				hodler.leaveMsgTextView.setOnClickListener(new MyClickListener(
						position));
			} else {
				hodler.customerServiceTextView.setVisibility(View.GONE);
				hodler.leaveMsgTextView.setVisibility(View.GONE);
				hodler.customerServiceTextView
						.setOnClickListener(new MyClickListener(position));
				hodler.leaveMsgTextView.setOnClickListener(new MyClickListener(
						position));
			}
		} else if (model.getIs_self().equals("1")) {
			// 自己输入的问题
			hodler.selfLayout.setVisibility(View.VISIBLE);
			hodler.customerLayout.setVisibility(View.GONE);
			// replaceEmotion draws the text with emotion images in place of their codes; the
			// avatar comes from the head_img preference, not from the model.
			EmotionUtils.replaceEmotion(hodler.selfTextView, model
					.getAnswers_content());
			String headImg = UserPrefs.getString(getContext(),"head_img");
			ImageLoader.getInstance().loadCircleImage(getContext(),R.drawable.user_center_defalut_head,headImg,hodler.selfImageView);
		} else if (model.getIs_self().equals("2")){
			hodler.selfLayout.setVisibility(View.VISIBLE);
			hodler.customerLayout.setVisibility(View.GONE);
			String headImg = UserPrefs.getString(getContext(),"head_img");
			Glide.with(getContext()).load(headImg)
					.placeholder(R.drawable.default_head_circle)
					.transform(new CircleCropTransformation(getContext()))
					.error(R.drawable.default_head_circle).crossFade()
					.into(hodler.selfImageView);
			// The text is cleared so a recycled row does not show old text beside the picture; in
			// this branch answers_content holds the image address rather than text.
			hodler.selfTextView.setText("");
			hodler.sendPicImageView.setVisibility(View.VISIBLE);
			Glide.with(getContext()).load(model.getAnswers_content())
					.placeholder(R.drawable.user_center_defalut_head)
					.error(R.drawable.default_img).crossFade()
					.into(hodler.sendPicImageView);
			// The tap builds a one-item list from the same address and opens the browser at index
			// 0.
			hodler.sendPicImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ArrayList<LookBigPicModel> picList = new ArrayList<>();
					LookBigPicModel bigPicmodel = new LookBigPicModel(model.getAnswers_content());
					picList.add(bigPicmodel);
					AppUtils.startImageBrowser(getContext(),picList,0);
				}
			});
		}
		return convertView;
	}

	private class ViewHodler {
		LinearLayout customerLayout, selfLayout;
		ImageView customerImageView, selfImageView,sendPicImageView;
		TextView customerTextView, selfTextView, leaveMsgTextView,
				customerServiceTextView;
	}

	/**
	 * 留言的点击事件
	 * 
	 */
	private class MyClickListener implements View.OnClickListener {
		/**
		 * Row index used to read the row's user id and nick name from the list at click time.
		 */
		private int posi;

		public MyClickListener(int position) {
			this.posi = position;
		}

		@Override
		public void onClick(View v) {
			// Both buttons need a logged-in user; otherwise the login screen opens and the
			// button's own action is skipped.
			if (!UserPrefs.isLogin(getContext())) {
				getContext().startActivity(
						new Intent(getContext(), LoginActivity.class));
			} else {
				switch (v.getId()) {
				case R.id.tv_ics_leave_msg:// 留言按钮
					Intent intent = new Intent(getContext(),
							CustomerMessagerActivity.class);
					getContext().startActivity(intent);
					break;

				case R.id.tv_ics_customer_service:// 在线客服
					// When the logged-in user id equals the row's user_id, the chat is not started
					// and the custom_self toast is shown instead.
					if (UserPrefs.getUserId(getContext()).equals(
							getList().get(posi).getUser_id())) {
						TipUtils.getInstance()
								.showToast(getContext(),
										getContext().getString(
												R.string.custom_self));
					} else {
						ConversationStarter.startChat(getContext(),
								Conversation.ConversationType.PRIVATE,
								getList().get(posi).getUser_id(),
								getList().get(posi).getNick_name());
					}
					break;

				default:
					break;
				}
			}
		}

	}

}
