/*
 * Shows a swipeable pager of images taken from the Intent, with one ImageView per page created on
 * demand and loaded through Glide, plus an optional row of text buttons in the base bottom layout.
 * initValues relies on initView having already created viewPager, because it sets the adapter and
 * current item on it. Subclasses supply the image click handler and the bottom actions.
 */
package com.albetia.hhbaseutils.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：Intent的"flag_image_list"是图片列表(HHSmallBigImageImp)，"flag_image_position"是开始显示的位置，
 * "flag_default_image_id"是加载时显示的默认图片
 */
public abstract class HHImageBrowerActivity extends HHBaseActivity {
	private ViewPager viewPager;
	private List<HHSmallBigImageImp> imageList;

	@Override
	public View initView() {
		viewPager = new ViewPager(getPageContext());
		return viewPager;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initValues() {
		imageList = (List<HHSmallBigImageImp>) getIntent().getSerializableExtra("flag_image_list");
		// A missing extra gives an empty list, so the pager shows zero pages and nothing else
		// changes.
		if (imageList == null) {
			imageList = new ArrayList<HHSmallBigImageImp>();
		}
		// 0 means no placeholder or error image; the branch at instantiateItem uses this.
		final int defaultImage = getIntent().getIntExtra("flag_default_image_id", 0);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so identity is the
				// match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView imageView = new ImageView(getPageContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each page's listener captures its own position.
						onImageClick(position);
					}
				});
				// The view is added before loading starts and is removed again in destroyItem when
				// the pager drops the page.
				container.addView(imageView);
				HHSmallBigImageImp image = imageList.get(position);
				// The big image is shown when there is one, else the default image.
				String url = image.getBigImage();
				if (url == null || url.length() == 0) {
					url = image.getDefaultImage();
				}
				if (defaultImage != 0) {
					Glide.with(getPageContext()).load(url).placeholder(defaultImage).error(defaultImage).into(imageView);
				} else {
					Glide.with(getPageContext()).load(url).into(imageView);
				}
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set after the adapter, so the pager knows the page count; ViewPager clamps a position
		// outside 0 to count-1.
		viewPager.setCurrentItem(getIntent().getIntExtra("flag_image_position", 0));
		List<HHFabActionModel> actions = getFabActionList();
		if (actions != null) {
			for (HHFabActionModel action : actions) {
				// Each action becomes one TextView whose clicks go straight to the model's
				// listener.
				TextView actionView = new TextView(getPageContext());
				actionView.setText(action.getText());
				actionView.setOnClickListener(action.getListener());
				getBaseBottomLayout().addView(actionView);
			}
		}
	}

	@Override
	public void initListeners() {
	}

	/** 点击了图片 */
	public abstract void onImageClick(int position);

	/** 页面底部的操作按钮，不需要时返回null */
	protected abstract List<HHFabActionModel> getFabActionList();

	public List<HHSmallBigImageImp> getImageList() {
		return imageList;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}
}
