/*
 * Shows a keyword search page whose past keywords are stored per "type" intent extra through
 * DBManager and shown as tappable tags. initValues fills the input from the "key_words" and "hint"
 * extras and starts loadHistory. Worker threads read or delete history and send handler messages:
 * 0 means loaded, 2 means cleared and 3 means one item removed. processHandlerMsg rebuilds or
 * hides the tag area for each. A search by button, Enter key or tag stores the keyword, returns it
 * as the "key_words" result with RESULT_OK and finishes. Each tag's view tag is an index into the
 * shared history list, so every removal rebuilds the tags to keep indices aligned.
 */
package com.zenvirix.youchuangbeike.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.db.DBManager;
import com.zenvirix.youchuangbeike.utils.DialogUtils;

import java.util.List;

/**
 * <p>
 * 关键字搜索界面基类
 * </p>
 * 
 */
public class BaseKeyWordsSearchActivity extends HHBaseActivity {

	private EditText searchInput;
	private ImageView searchButton;
	private FlexboxLayout keywordsLayout;
	private TextView cleanButton;

	/**
	 * Filled by loadHistory's worker thread; index i here matches the tag i set on the i-th
	 * keyword view, so the list and the tag views must change together.
	 */
	private List<String> history;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.base_activity_key_words_search, null);
		searchInput = (EditText) ViewHelper.findView(view, R.id.et_key_word);
		searchButton = (ImageView) ViewHelper.findView(view, R.id.img_key_search);
		keywordsLayout = (FlexboxLayout) ViewHelper.findView(view, R.id.flex_key);
		cleanButton = (TextView) ViewHelper.findView(view, R.id.tv_base_key_clean);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.bkws_search);
		SystemUtils.openSoftInput(getPageContext(), searchInput);
		String hint = getIntent().getStringExtra("hint");
		String keyword = getIntent().getStringExtra("key_words");
		// Loading is asynchronous; tags appear only after message 0 reaches processHandlerMsg.
		loadHistory();
		if (!TextUtils.isEmpty(keyword)) {
			searchInput.setText(keyword);
			// Puts the cursor after the prefilled text, e.g. "abc" puts it at 3, so typing
			// appends.
			searchInput.setSelection(keyword.length());
		}
		if (!TextUtils.isEmpty(hint)) {
			searchInput.setHint(hint);
		}
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	@Override
	public void initListeners() {
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the first ACTION_UP of Enter searches, so the ACTION_DOWN or a held,
				// repeating key does not trigger a second search; returning false still lets the
				// EditText handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
						&& event.getRepeatCount() == 0) {
					search();
				}
				return false;
			}
		});
	}

	/**
	 * 删除历史纪录
	 * 
	 * @param position 要删除的记录位置
	 */
	private void deleteHistoryItem(final int position) {
		// The row is deleted off the UI thread, and the position travels back as arg1 with what 3
		// so the in-memory list and tags are updated afterwards.
		new Thread(new Runnable() {
			public void run() {
				DBManager.getInstance(getPageContext()).deleteSingleSearchHistoryByType(history.get(position),
						getIntent().getStringExtra("type"));
				Message msg = getNewHandlerMessage();
				msg.what = 3;
				msg.arg1 = position;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 清除历史纪录
	 */
	private void clearHistory() {
		// Deletes every history row of the current type, then message 2 empties the list and hides
		// both views.
		new Thread(new Runnable() {
			public void run() {
				DBManager.getInstance(getPageContext()).deleteSearchHistoryByType(getIntent().getStringExtra("type"));
				Message msg = getNewHandlerMessage();
				msg.what = 2;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 加载搜索记录
	 */
	private void loadHistory() {
		new Thread(new Runnable() {
			public void run() {
				String type = getIntent().getStringExtra("type");
				// Replaces the list reference that showHistory reads once message 0 is handled.
				history = DBManager.getInstance(getPageContext()).getSearchHistoryList(type);
				sendHandlerMessage(0);
				Log.i("search_log", "list.size ==" + history.size());
			}
		}).start();
	}

	/**
	 * 动态加载子项
	 */
	private void showHistory() {
		// Old tags are dropped first so repeated calls, such as after each single delete, do not
		// duplicate them.
		keywordsLayout.removeAllViews();
		int padding = DensityUtils.dip2px(getPageContext(), 8.0F);
		// Clearing everything needs confirmation; only the first dialog listener calls
		// clearHistory.
		cleanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showDialog(getPageContext(), getString(R.string.bkws_clean_history_hint),
						new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View view) {
								dialog.dismiss();
								clearHistory();
							}
						}, new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View view) {
								dialog.dismiss();
							}
						}, true);
			}
		});
		if (history != null && history.size() > 0) {
			keywordsLayout.setVisibility(View.VISIBLE);
			cleanButton.setVisibility(View.VISIBLE);
			FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// One LayoutParams is shared by all tags, giving 8dp margins left, right and bottom.
			lp.setMargins(padding, 0, padding, padding);
			for (int i = 0; i < history.size(); i++) {
				KeywordTagListener listener = new KeywordTagListener();
				TextView tv = new TextView(getPageContext());
				tv.setTextSize(14);
				tv.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
				tv.setPadding(padding, padding / 2, padding, padding / 2);
				tv.setBackgroundResource(R.drawable.base_bkws_shape_search_bg);
				tv.setGravity(Gravity.CENTER);
				tv.setOnClickListener(listener);
				tv.setOnLongClickListener(listener);
				tv.setText(history.get(i).trim());
				// Stores the list index so KeywordTagListener can find the keyword to search or
				// the row to delete.
				tv.setTag(i);
				keywordsLayout.addView(tv, lp);
			}
		} else {
			// With a null or empty history the tag area is hidden.
			keywordsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any progress dialog is dismissed for every message, whatever its code.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			showHistory();
			break;
		case 2:
			history.clear();
			keywordsLayout.removeAllViews();
			cleanButton.setVisibility(View.GONE);
			keywordsLayout.setVisibility(View.GONE);
			break;
		case 3:
			int position = msg.arg1;
			// Removal is by index, e.g. deleting tag 1 of ["a","b","c"] leaves ["a","c"], and
			// showHistory re-tags them 0 and 1.
			history.remove(position);
			if (history.size() == 0) {
				keywordsLayout.removeAllViews();
				cleanButton.setVisibility(View.GONE);
				keywordsLayout.setVisibility(View.GONE);
			} else {
				showHistory();
			}
			break;
		}
	}

	private void search() {
		// Trims and strips every space, so " red shoes " becomes "redshoes"; input of only spaces
		// ends up empty and just shows the hint toast.
		String keyWords = searchInput.getText().toString().trim().replace(" ", "");
		if (TextUtils.isEmpty(keyWords)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.bkws_hint_key);
		} else {
			// The keyword is stored on the UI thread before the result is set and the page
			// finishes.
			DBManager.getInstance(getPageContext()).addSearchHistory(keyWords, getIntent().getStringExtra("type"));
			Intent intent = new Intent();
			intent.putExtra("key_words", keyWords);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 *
	 *<p>自定义类 实现长按事件及点击事件 </p>
	 */
	private class KeywordTagListener implements View.OnClickListener, View.OnLongClickListener {
		public KeywordTagListener() {
		}

		@Override
		public boolean onLongClick(View v) {
			// The index comes from the view tag set in showHistory and is captured for the confirm
			// callback.
			final int position = (int) v.getTag();
			DialogUtils.showDialog(getPageContext(), getString(R.string.bkws_sure_del_hint), new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					deleteHistoryItem(position);
					dialog.dismiss();
				}
			}, new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, true);
			// Returning true consumes the long press so the click handler does not also run.
			return true;
		}

		@Override
		public void onClick(View v) {
			int position = (int) v.getTag();
			String keyword = history.get(position);
			// The stored keyword is used as is, not trimmed or space-stripped, though the tag
			// shows it trimmed.
			if (TextUtils.isEmpty(keyword)) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.bkws_hint_key);
			} else {
				DBManager.getInstance(getPageContext()).addSearchHistory(keyword, getIntent().getStringExtra("type"));
				Intent intent = new Intent();
				intent.putExtra("key_words", keyword);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
}
