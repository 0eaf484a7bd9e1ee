/*
 * Turns a list of strings into single-line white text views inside a ViewFlipper. The flipper
 * shows one line at a time and slides to the next every three seconds. setTextList rebuilds the
 * children from scratch on each call.
 */
package com.zenvirix.youchuangbeike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖向滚动的文字条：一行一行地向上翻动显示，比如幸运转盘的最近中奖名单
 */
public class MarqueeView extends ViewFlipper {

	/** 每行停留的时间(毫秒) */
	private static final int INTERVAL = 3000;
	/** 翻动动画的时间(毫秒) */
	private static final int ANIM_DURATION = 500;

	public MarqueeView(Context context) {
		this(context, null);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(INTERVAL);
		// The incoming line slides up from one full height below into place.
		TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		in.setDuration(ANIM_DURATION);
		// The outgoing line slides up by one full height, so both lines move up together.
		TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		out.setDuration(ANIM_DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}

	/**
	 * 设置要滚动显示的文字，多于一行时开始翻动
	 *
	 * @param textList 每一行的文字
	 */
	public void setTextList(List<String> textList) {
		// Flipping stops before the children are replaced and restarts only for two or more lines.
		// A single line stays still, and an empty list leaves the view empty.
		stopFlipping();
		removeAllViews();
		for (String text : textList) {
			TextView textView = new TextView(getContext());
			textView.setText(text);
			textView.setSingleLine(true);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(0xFFFFFFFF);
			textView.setTextSize(13);
			addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (textList.size() > 1) {
			startFlipping();
		}
	}
}
