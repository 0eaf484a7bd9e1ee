/*
 * Wraps another adapter so each row of a list shows several of its items side by side. The wrapped
 * count is split into rows, and each row is a horizontal layout of equal-weight frame cells. Each
 * cell is filled by asking the wrapped adapter for the view at that item's original position.
 * Change notifications from the wrapped adapter are forwarded so the list redraws, and a click on
 * a cell reports the item's original position rather than the row.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 一行显示多个条目的列表适配器：把一个普通的适配器按列数分成行，条目之间留出间距。
 * 点击条目时回调的位置是条目在原适配器中的位置。
 */
public class HHMultiItemRowListAdapter extends BaseAdapter {
	private Context context;
	private BaseAdapter adapter;
	private int columns;
	private int spacing;
	private AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * @param context 上下文
	 * @param adapter 原适配器
	 * @param columns 每行的条目数
	 * @param spacing 条目之间的间距(像素)
	 * @param onItemClickListener 条目的点击事件
	 */
	public HHMultiItemRowListAdapter(Context context, BaseAdapter adapter, int columns, int spacing,
			AdapterView.OnItemClickListener onItemClickListener) {
		this.context = context;
		this.adapter = adapter;
		this.columns = columns;
		this.spacing = spacing;
		this.onItemClickListener = onItemClickListener;
		// Without this observer, changes to the wrapped data would not reach the list, because the
		// list only watches this adapter.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public int getCount() {
		// Rows needed for all items: 7 items in 2 columns make 4 rows.
		return (adapter.getCount() + columns - 1) / columns;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		// A recycled row is reused only when it has exactly the current number of cells; any other
		// view gets a fresh row.
		if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columns) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// Left and top padding, together with each cell's right margin, put the same gap
			// before, between and after the cells. Zero width with weight 1 gives every cell an
			// equal share of the row.
			row.setPadding(spacing, spacing, 0, 0);
			for (int i = 0; i < columns; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
				params.rightMargin = spacing;
				row.addView(new FrameLayout(context), params);
			}
		}
		for (int i = 0; i < columns; i++) {
			FrameLayout cell = (FrameLayout) row.getChildAt(i);
			// Maps the cell back to its original position: row 2 with 3 columns covers items 6, 7
			// and 8.
			final int index = position * columns + i;
			if (index < adapter.getCount()) {
				// The cell's current child is passed in as the convert view so the wrapped adapter
				// can recycle it. The cell's children are replaced only when a different view
				// comes back.
				View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
				final View itemView = adapter.getView(index, old, cell);
				if (itemView != old) {
					cell.removeAllViews();
					cell.addView(itemView);
				}
				cell.setVisibility(View.VISIBLE);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							// The parent argument is always null, so listeners must not use it.
							// The position and ID come from the wrapped adapter.
							onItemClickListener.onItemClick(null, itemView, index, adapter.getItemId(index));
						}
					}
				});
			} else {
				// The last row keeps its empty cells so the others stay the same width.
				cell.setVisibility(View.INVISIBLE);
				// Clearing the listener stops a reused cell from reporting the index it held in an
				// earlier row.
				cell.setOnClickListener(null);
			}
		}
		return row;
	}
}
