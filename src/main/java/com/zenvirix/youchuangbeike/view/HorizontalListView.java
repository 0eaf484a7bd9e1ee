/*
 * Lays adapter items side by side in one horizontal LinearLayout inside a scroll view, and
 * rebuilds the row whenever the adapter reports a change. fillItems hands the existing child at
 * each index back to the adapter for reuse. It replaces a child only when a new view comes back,
 * then trims any children past the count. Item clicks go to an AdapterView listener.
 */
package com.zenvirix.youchuangbeike.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：按适配器的顺序横向排列各项，数据变化时重新排列
 */
public class HorizontalListView extends HorizontalScrollView {

	private LinearLayout container;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// A wrap-content width lets the row grow wider than the screen, so it can scroll.
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// The observer moves to the new adapter, so changes in the old adapter no longer rebuild
		// the row.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillItems();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/**
	 * 已有的项作为复用的视图交给适配器，多余的移除
	 */
	private void fillItems() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < container.getChildCount() ? container.getChildAt(i) : null;
			View item = adapter.getView(i, old, container);
			// If the adapter returned a new view, it takes the old view's place at the same index.
			if (item != old) {
				if (old != null) {
					container.removeViewAt(i);
				}
				container.addView(item, i);
			}
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// The parent argument is always null here, so listeners can rely only on
						// the view, position and id.
						onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
					}
				}
			});
		}
		// Leftover children are removed from the end; with 5 children and a count of 3, index 3 is
		// removed twice.
		while (container.getChildCount() > count) {
			container.removeViewAt(count);
		}
	}
}
