/*
 * Runs a chat-style customer-service screen: a list of CustomerServiceModel rows drawn by
 * CustomerServiceAdapter, plus a bottom bar that replaces the base bottom layout. The bar holds a
 * text box, an emotion pager and a picture panel. Sending text or a picture first appends the
 * user's own row. getCoutomerMsg then asks SystemApi.customerService with key_word on a worker
 * thread and posts the parsed reply to processHandlerMsg, which appends it on the main thread.
 * Clicks, the checkbox and touch dispatch each close the other two of keyboard, emotion panel and
 * picture panel when one of them opens.
 */
package com.zenvirix.youchuangbeike.rong.custom;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.SystemApi;
import com.zenvirix.youchuangbeike.base.comment.EmotionPagerAdapter;
import com.zenvirix.youchuangbeike.base.comment.EmotionUtils;
import com.zenvirix.youchuangbeike.utils.ExpressionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服
 * 
 */
public class UserCustomerServiceActivity extends HHBaseImageActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Handler what value for showing the emotion panel after the keyboard has had 150 ms to close.
	 */
	private static final int SHOW_FACE = 1;
	private CheckBox faceCheckBox;
	private EditText inputEditText;
	private TextView sendTextView, sendPicTextView;
	private LinearLayout picLayout;
	private ImageView addImageView;
	private RelativeLayout faceLayou;
	private ViewPager viewpager;
	private HHSelectCircleView point;
	/**
	 * Backing list shared with the adapter; it is changed only on the main thread, followed by
	 * notifyDataSetChanged.
	 */
	private List<CustomerServiceModel> list = new ArrayList<CustomerServiceModel>();
	private CustomerServiceAdapter adapter;
	private ListView listView;
	/**
	 * Last text or picture path sent; it is written on the main thread and read by the worker in
	 * getCoutomerMsg.
	 */
	private String key_word = "";
	/**
	 * Current emotion page, set in onPageSelected and used to pick the name array in onItemClick.
	 */
	private int indexPage = 0;
	private static final int GET_DATA = 0;

	/**
	 * The load state is set to SUCCESS here because onPageLoad fetches nothing.
	 */
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.custom);
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public void onPageLoad() {

	}

	@Override
	public View initView() {
		View view = View
				.inflate(getPageContext(), R.layout.activity_customer_list, null);
		listView = getViewByID(view, R.id.lv_customer);
		return view;
	}

	@Override
	public void initValues() {
		adapter = new CustomerServiceAdapter(getPageContext(), list);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		View bottomView = View.inflate(getPageContext(),
				R.layout.include_customer_bottom, null);
		faceCheckBox = getViewByID(bottomView,
				R.id.img_customer_bottom_face);
		addImageView = getViewByID(bottomView,
				R.id.img_customer_bottom_add);
		inputEditText = getViewByID(bottomView,
				R.id.et_customer_bottom_input);
		sendTextView = getViewByID(bottomView,
				R.id.tv_customer_bottom_send);
		// 表情布局
		faceLayou = getViewByID(bottomView, R.id.ll_viewpager);
		viewpager = getViewByID(bottomView, R.id.viewpager);
		point = getViewByID(bottomView, R.id.scv_viewpager);
		// 图片布局
		picLayout = getViewByID(bottomView, R.id.ll_customer_pic);
		sendPicTextView = getViewByID(bottomView,
				R.id.tv_customer_pic_send);
		// The send button starts hidden; afterTextChanged shows it once the trimmed input is
		// non-empty.
		sendTextView.setVisibility(View.GONE);
		viewpager.setAdapter(new EmotionPagerAdapter(this));
		point.setCircleCount(5);
		// Clearing first leaves this bar as the only child of the base bottom layout.
		getBaseBottomLayout().removeAllViews();
		getBaseBottomLayout().addView(bottomView);
	}

	@Override
	public void initListeners() {
		sendPicTextView.setOnClickListener(this);
		inputEditText.setOnClickListener(this);
		faceCheckBox.setOnCheckedChangeListener(this);
		addImageView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
		inputEditText.addTextChangedListener(this);
		// 监听viewPager
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int posi) {
				point.setSelectPosition(posi);
				indexPage = posi;
			}

			@Override
			public void onPageScrolled(int posi, float posioff, int pxoff) {

			}

			@Override
			public void onPageScrollStateChanged(int posi) {

			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each press, if the focused view is an EditText and isShouldHideInput returns true,
		// the keyboard, emotion panel and picture panel all close before the press is passed on as
		// usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getPageContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				faceCheckBox.setChecked(false);
				faceLayou.setVisibility(View.GONE);
				picLayout.setVisibility(View.GONE);
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Reached only when no view in the window consumed a non-press event.
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the press is at or above the top of the focused EditText or exactly
	 * on its border; a press inside, below or beside it returns false. Example: an input at top
	 * 1800 with height 100 has bottom 1900, so a press at y 600 hides the keyboard and one at y
	 * 1950 does not. A focused view that is not an EditText always returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取控件在窗口的位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else if (event.getY() > bottom) {
				// 点击输入框下方时不隐藏
				return false;
			} else if (event.getY() > top && event.getY() < bottom
					&& event.getX() < left) {
				// 点击输入框左侧时不隐藏
				return false;
			} else if (event.getY() > top && event.getY() < bottom
					&& event.getX() > right) {
				// 点击输入框右侧时不隐藏
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
		// Checking hides the keyboard and, after a 150 ms sleep on a worker thread, posts
		// SHOW_FACE so the panel is shown on the main thread. Unchecking only hides the panel.
		if (isCheck) {
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getPageContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
			// 弹出表情
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendHandlerMessage(SHOW_FACE);
				}
			}).start();

		} else {
			faceCheckBox.setChecked(false);
			faceLayou.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_customer_bottom_input:
			picLayout.setVisibility(View.GONE);
			faceLayou.setVisibility(View.GONE);
			faceCheckBox.setChecked(false);
			break;
		case R.id.img_customer_bottom_add:
			// The add button toggles the picture panel; opening it also hides the keyboard and
			// closes the emotion panel.
			if (picLayout.getVisibility() == View.GONE) {
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) getPageContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
				faceLayou.setVisibility(View.GONE);
				faceCheckBox.setChecked(false);
				picLayout.setVisibility(View.VISIBLE);
			} else {
				picLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_customer_bottom_send:
			// The trimmed text is shown at once as an is_self "1" row and then sent as key_word.
			// Clearing the box afterwards hides the send button again through afterTextChanged.
			key_word = inputEditText.getText().toString().trim();
			CustomerServiceModel model = new CustomerServiceModel();
			model.setAnswers_content(key_word);
			model.setIs_self("1");
			list.add(model);
			adapter.notifyDataSetChanged();
			inputEditText.setText("");
			getCoutomerMsg();

			break;
		case R.id.tv_customer_pic_send:
			getImage(1);
			break;

		default:
			break;
		}

	}

	/**
	 * The worker uses whatever key_word holds when it reads it. The reply model gets is_self "0"
	 * only when the code is 100, which is also the only code processHandlerMsg appends. The
	 * message is posted after a 500 ms sleep, or right away if the sleep is interrupted.
	 */
	private void getCoutomerMsg() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SystemApi.customerService(key_word);
				CustomerServiceModel  model= ModelUtils.getModel(
						CustomerServiceModel.class, result);
				int code = JsonParser.getCode(result);
				if (code == 100) {
					model.setIs_self("0");
				}
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				// 在主线程加入列表，列表的数据只在主线程改变
				msg.obj = model;
				try {
					Thread.sleep(500);
					sendHandlerMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
					sendHandlerMessage(msg);
				}

			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		// The slide-in animation is attached before the panel becomes visible, and the picture
		// panel is closed so only the emotion panel shows.
		case SHOW_FACE:// 显示表情
			Animation animin = AnimationUtils.loadAnimation(getPageContext(),
					R.anim.window_select_in);
			faceLayou.setAnimation(animin);
			picLayout.setVisibility(View.GONE);
			faceLayou.setVisibility(View.VISIBLE);
			break;
		case GET_DATA:
			// Code -1 shows net_error, 100 appends the reply row, and any other code shows
			// send_fa.
			switch (msg.arg1) {
			case -1:
				TipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				list.add((CustomerServiceModel) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			default:
				TipUtils.getInstance().showToast(getPageContext(), R.string.send_fa);
				break;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The cursor moves to the end on every change, so an emotion inserted in onItemClick
		// leaves the cursor after the text.
		if (s.toString().trim().length() > 0) {
			sendTextView.setVisibility(View.VISIBLE);
			inputEditText.setSelection(s.length());
		} else {
			sendTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
		String editText = inputEditText.getText().toString();
		// Position 20 acts as delete. If the text from the last "[" up to the cursor passes
		// ExpressionUtils.isExpression, that whole run is removed; otherwise one character is
		// removed. Example: with "ab[x]" and the cursor at 5, "[" is found at 2, so 2 to 5 is
		// removed if "[x]" is an expression, and otherwise only index 4. Empty text or a cursor at
		// 0 deletes nothing.
		if (posi == 20) {// 删除按钮
			int selectionStart = inputEditText.getSelectionStart();
			if (!TextUtils.isEmpty(editText) && selectionStart > 0) {
				String subText = editText.substring(0, selectionStart);
				int lastIndexOf = subText.lastIndexOf("[");
				if (lastIndexOf != -1) {
					CharSequence substring = subText.subSequence(lastIndexOf,
							selectionStart);
					if (ExpressionUtils.isExpression(substring)) {
						inputEditText.getEditableText().delete(lastIndexOf,
								selectionStart);
					} else {
						inputEditText.getEditableText().delete(
								subText.length() - 1, selectionStart);
					}
				} else {
					inputEditText.getEditableText().delete(subText.length() - 1,
							selectionStart);
				}
			}
			return;
		}

		// Other positions insert the name at that index of the current page's array at the cursor.
		// replaceEmotion then redraws the whole trimmed text.
		String path = getResources().getStringArray(EmotionUtils.emotionNames[indexPage])[posi];
		LogUtils.log("mtj", "path== " + path);
		int selectionStart = inputEditText.getSelectionStart();// 获取光标所在位置
		inputEditText.getText().insert(selectionStart, path);
		EmotionUtils.replaceEmotion(inputEditText, inputEditText.getText().toString().trim());

	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> paths) {
		// A picked picture is shown at once as an is_self "2" row, and its path is then sent as
		// key_word through getCoutomerMsg.
		String showPath = paths.get(0);
		CustomerServiceModel picModel = new CustomerServiceModel();
		picModel.setAnswers_content(showPath);
		picModel.setIs_self("2");
		list.add(picModel);
		adapter.notifyDataSetChanged();
		key_word = showPath;
		getCoutomerMsg();
	}
}
