/*
 * Adds a pull header as the list's first header view, hidden by a top padding of minus its
 * measured height. Touches drive a state machine: PULL while the header is pulled less than its
 * height, RELEASE once pulled at least that far, and REFRESHING after release, which calls the
 * listener and holds the header open until onRefreshComplete returns it to DONE. The finger moves
 * RATIO times farther than the header.
 */
package com.albetia.hhbaseutils.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;

/**
 * 下拉刷新的ListView：列表在最顶部时下拉，头部出现，拉过头部的高度后松开就刷新。
 * 使用者自己设置滚动监听，所以要在onScroll中调用{@link #setFirstVisibleItem(int)}。
 */
public class HHRefreshListView extends ListView {
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	/** 手指移动的距离和头部移动距离的比例 */
	private static final int RATIO = 2;

	private View headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	private int headerHeight;
	private int state = STATE_DONE;
	private int firstVisibleItem = 0;
	private float startY;
	private boolean recording = false;
	private OnRefreshListener onRefreshListener;

	public HHRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public HHRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HHRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerView = View.inflate(context, R.layout.hh_include_refresh_header, null);
		headerText = (TextView) headerView.findViewById(R.id.hh_tv_refresh_header);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.hh_pb_refresh_header);
		// Measured without limits before any layout, so headerHeight is known at once.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		setHeaderTop(-headerHeight);
		addHeaderView(headerView);
	}

	/**
	 * Only the top padding changes: negative values slide the content up out of view, and 0 shows
	 * it fully.
	 */
	private void setHeaderTop(int top) {
		headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(),
				headerView.getPaddingBottom());
	}

	/** 设置当前第一个可见的条目，只有为0时才能下拉 */
	public void setFirstVisibleItem(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/** 设置刷新监听，没有监听时不能下拉刷新 */
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** 刷新完成，收起头部 */
	public void onRefreshComplete() {
		changeState(STATE_DONE);
	}

	private void changeState(int newState) {
		state = newState;
		switch (newState) {
		case STATE_DONE:
			setHeaderTop(-headerHeight);
			headerProgress.setVisibility(View.GONE);
			headerText.setText(R.string.hh_pull_to_refresh);
			break;
		case STATE_PULL:
			headerProgress.setVisibility(View.GONE);
			headerText.setText(R.string.hh_pull_to_refresh);
			break;
		case STATE_RELEASE:
			headerProgress.setVisibility(View.GONE);
			headerText.setText(R.string.hh_release_to_refresh);
			break;
		case STATE_REFRESHING:
			setHeaderTop(0);
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText(R.string.hh_refreshing);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a listener, or while refreshing, every touch goes straight to the normal list
		// handling.
		if (onRefreshListener != null && state != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstVisibleItem == 0) {
					recording = true;
					startY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Recording can also start mid-gesture when the list reaches the top, with startY
				// taken from that point.
				if (!recording && firstVisibleItem == 0) {
					recording = true;
					startY = ev.getY();
				}
				if (recording) {
					// With RATIO 2 and a 120 px header, a 300 px drag gives offset 150, so the
					// state is RELEASE with header top 30; a 100 px drag gives 50, so PULL with
					// top -70.
					int offset = (int) ((ev.getY() - startY) / RATIO);
					if (offset > 0 && firstVisibleItem == 0) {
						setHeaderTop(offset - headerHeight);
						changeState(offset >= headerHeight ? STATE_RELEASE : STATE_PULL);
						// Keeps the list pinned at the top, and returning true stops the list from
						// also scrolling for this move.
						setSelection(0);
						return true;
					} else if (state != STATE_DONE) {
						changeState(STATE_DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture is treated like a release, so it can also start a refresh.
				recording = false;
				if (state == STATE_RELEASE) {
					changeState(STATE_REFRESHING);
					onRefreshListener.onRefresh();
				} else if (state == STATE_PULL) {
					changeState(STATE_DONE);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新的监听
	 */
	public interface OnRefreshListener {
		/** 松开刷新时调用 */
		void onRefresh();
	}
}
