/*
 * Binds a list of GalleryImageModel into square grid cells, four per row. getView recycles rows
 * through a ViewHolder and sizes the image from the screen width on every bind. It then shows
 * either the add button or a Glide-loaded picture with a visible delete icon. The delete icon
 * forwards position and view to the context when that context implements AdapterViewClickListener,
 * so the page is responsible for removing items and refreshing the list.
 */
package com.zenvirix.youchuangbeike.base.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.bumptech.glide.Glide;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.setting.model.GalleryImageModel;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;

import java.util.List;

/**
 * 选择上传图片的网格适配器：最后一项大图为 "add" 时显示添加按钮，其余显示图片和删除按钮。
 * 删除按钮的点击交给实现了 AdapterViewClickListener 的页面（context）。
 */
public class CommonGalleryImgAdapter extends HHBaseAdapter<GalleryImageModel> {

	public CommonGalleryImgAdapter(Context context, List<GalleryImageModel> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up once; recycled rows reuse the holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.common_gallery_item_add, null);
			holder.imageView = ViewHelper.findView(convertView, R.id.iv_avtivity_add_photo);
			holder.delImageView = ViewHelper.findView(convertView, R.id.iv_avtivity_delete_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 每行四张
		int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 60)) / 4;
		holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
		GalleryImageModel model = getList().get(position);
		// The constant-first comparison keeps a null big_img from throwing; a null value falls
		// through to the Glide branch.
		if ("add".equals(model.getBig_img())) {
			holder.imageView.setImageResource(R.drawable.base_gallery_add);
			holder.delImageView.setVisibility(View.GONE);
		} else {
			// override decodes at cell size; default_img covers both loading and failure.
			Glide.with(getContext()).load(model.getBig_img()).placeholder(R.drawable.default_img)
					.override(width, width).error(R.drawable.default_img).into(holder.imageView);
			holder.delImageView.setImageResource(R.drawable.base_delete_gray);
			holder.delImageView.setVisibility(View.VISIBLE);
		}
		// Set again on every bind so a recycled row reports its current position; on the add cell
		// the icon is GONE and cannot be tapped.
		holder.delImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when the context is not a listener.
				if (getContext() instanceof AdapterViewClickListener) {
					((AdapterViewClickListener) getContext()).adapterViewClick(position, v);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		ImageView delImageView;
	}
}
