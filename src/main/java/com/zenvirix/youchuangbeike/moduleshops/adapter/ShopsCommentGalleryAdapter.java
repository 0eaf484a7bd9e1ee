/*
 * Feeds a grid of square photo thumbnails for a comment, where a trailing "add" entry is drawn as
 * an add button without a delete badge. Every other cell loads its path or URL through Glide and
 * shows a delete icon whose click reports the cell's position to the OnCommentListener given to
 * the constructor.
 */
package com.zenvirix.youchuangbeike.moduleshops.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.imp.OnCommentListener;

import java.util.List;

/**
 * 评论晒图适配器
 * 
 */
public class ShopsCommentGalleryAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 图片列表 */
	private List<String> list;

	private OnCommentListener listener;

	public ShopsCommentGalleryAdapter(Context context, List<String> list, OnCommentListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.common_gallery_item_add, null);
			holder.imageView = ViewHelper.findView(convertView, R.id.iv_avtivity_add_photo);
			holder.delImageView = ViewHelper.findView(convertView, R.id.iv_avtivity_delete_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cell width is a quarter of the screen width after 60dp is taken off; e.g. a 1080px
		// screen at density 3 gives (1080 - 180) / 4 = 225px.
		int mWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60)) / 4;
		holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(mWidth, mWidth));

		// Only the last entry can be the add placeholder; an "add" string anywhere else is handed
		// to Glide as an image.
		if (position == list.size() - 1 && "add".equals(list.get((list.size() - 1)))) {
			holder.imageView.setImageResource(R.drawable.base_gallery_add);
			holder.delImageView.setVisibility(View.GONE);
		} else {
			Glide.with(context).load(list.get(position)).placeholder(R.drawable.default_img).
					override(mWidth, mWidth).error(R.drawable.default_img).into(holder.imageView);
			holder.delImageView.setImageResource(R.drawable.base_delete_gray);
			holder.delImageView.setVisibility(View.VISIBLE);
		}
		// A new listener is bound on every call, because a recycled view would otherwise report
		// the position it was first built for.
		holder.delImageView.setOnClickListener(new MyClickListenr(position));
		return convertView;
	}

	private class ViewHolder {
		private ImageView imageView;

		private ImageView delImageView;
	}

	private class MyClickListenr implements View.OnClickListener {

		int posi;

		public MyClickListenr(int position) {
			this.posi = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_avtivity_delete_photo:
				listener.onItemDelClick(posi);
				break;
			}
		}

	}
}
