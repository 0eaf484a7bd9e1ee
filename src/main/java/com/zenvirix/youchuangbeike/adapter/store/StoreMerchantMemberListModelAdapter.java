/*
 * Lists merchant members with a head image and a name, reusing row views through a ViewHolder kept
 * in each row's tag. The head image is requested through an ImageOptions object rather than a
 * direct loader call. The URL, the default_head_round placeholder and the target view are set on
 * that object before loadWithOptions runs.
 */
package com.zenvirix.youchuangbeike.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.store.StoreMerchantMemberListModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;
import com.zenvirix.youchuangbeike.utils.image.ImageOptions;

import java.util.List;

/**
 * 商户成员列表适配器
 */
public class StoreMerchantMemberListModelAdapter extends HHBaseAdapter<StoreMerchantMemberListModel> {

	public StoreMerchantMemberListModelAdapter(Context context, List<StoreMerchantMemberListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new holder is created and filled only for fresh rows, because a recycled row already
		// carries its holder in the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.store_item_merchant_member_list, null);
			holder.headImgImageView = ViewHelper.findView(convertView, R.id.iv_merchant_member_list_head_img);
			holder.nameTextView = ViewHelper.findView(convertView, R.id.tv_merchant_member_list_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StoreMerchantMemberListModel model = getList().get(position);
		// A new options object is built on every bind, so each request targets this row's current
		// image view and URL. All three fields are set before the loader is called.
		ImageOptions options = new ImageOptions();
		options.url = model.getHead_img();
		options.placeholderRes = R.drawable.default_head_round;
		options.imageView = holder.headImgImageView;
		ImageLoader.getInstance().loadWithOptions(getContext(), options, 90);
		// Set on every bind so a recycled row does not show a previous member's name.
		holder.nameTextView.setText(model.getName());
		return convertView;
	}


	private class ViewHolder {
		ImageView headImgImageView;
		TextView nameTextView;
	}

}
