/*
 * Builds the emotion picker pages. Each ViewPager page is a seven-column GridView of 21 cells: the
 * first 20 come from one string-array resource in EmotionUtils.emotionNames, and the last cell is
 * delete. Cell backgrounds come from EmotionUtils.getEmotion using a global index. That index must
 * equal what EmotionUtils.emotionIndex finds for the same name, so every array is expected to hold
 * exactly PAGE_SIZE names. Taps go straight to the context when it implements OnItemClickListener.
 */
package com.zenvirix.youchuangbeike.base.comment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvirix.youchuangbeike.R;

/**
 * @des 表情面板：每页一个7列的表格，20个表情，最后一格是删除；点击交给传入的界面（实现了OnItemClickListener时）
 */
public class EmotionPagerAdapter extends PagerAdapter {
	/** 每页表情个数，之后的一格是删除 */
	private static final int PAGE_SIZE = 20;
	private Context context;
	/**
	 * Stays null when the context is not a listener; the grids then get no click handler and taps
	 * do nothing.
	 */
	private AdapterView.OnItemClickListener listener;

	public EmotionPagerAdapter(Context context) {
		this.context = context;
		if (context instanceof AdapterView.OnItemClickListener) {
			listener = (AdapterView.OnItemClickListener) context;
		}
	}

	@Override
	public int getCount() {
		return EmotionUtils.emotionNames.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Loaded again each time a page is instantiated; the names still carry their square
		// brackets.
		final String[] names = context.getResources().getStringArray(EmotionUtils.emotionNames[position]);
		GridView gridView = new GridView(context);
		gridView.setNumColumns(7);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// 20 emotions plus the delete cell; with 7 columns that makes exactly 3 rows.
				return PAGE_SIZE + 1;
			}

			@Override
			public Object getItem(int posi) {
				// The delete cell yields null, so a listener can tell it apart through
				// AdapterView.getItemAtPosition.
				return posi < PAGE_SIZE ? names[posi] : null;
			}

			@Override
			public long getItemId(int posi) {
				return posi;
			}

			@Override
			public View getView(int posi, View convertView, ViewGroup parent) {
				TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(10);
				// 36 dp converted to pixels, e.g. 72 px at density 2.
				textView.setMinHeight((int) (36 * context.getResources().getDisplayMetrics().density));
				if (posi < PAGE_SIZE) {
					// Drops the first and last character so the caption shows the name without
					// brackets.
					textView.setText(names[posi].substring(1, names[posi].length() - 1));
					// Global index, e.g. page 2 cell 5 gives 45; this matches emotionIndex only
					// when each earlier array has 20 names.
					textView.setBackground(EmotionUtils.getEmotion(context, position * PAGE_SIZE + posi));
				} else {
					textView.setText(R.string.emotion_delete);
					textView.setBackgroundResource(R.drawable.emotion_delete);
				}
				return textView;
			}
		});
		gridView.setOnItemClickListener(listener);
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
