package com.zenvirix.youchuangbeike.base.comment;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.zenvirix.youchuangbeike.R;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @des 表情工具类：表情以“[名称]”写在文字中，显示时换成表情图片
 */
public class EmotionUtils {
	/** 表情面板每一页的表情名称（数组资源），每页20个 */
	public static final int[] emotionNames = { R.array.emotion_names_1, R.array.emotion_names_2,
			R.array.emotion_names_3, R.array.emotion_names_4, R.array.emotion_names_5 };

	/**
	 * 显示文字，其中的表情名称显示为表情图片
	 *
	 * @param textView 显示的控件
	 * @param text     文字
	 */
	public static void replaceEmotion(TextView textView, String text) {
		if (text == null) {
			text = "";
		}
		SpannableString spannable = new SpannableString(text);
		int size = (int) (textView.getTextSize() * 1.3f);
		Matcher matcher = Pattern.compile("\\[[\u4e00-\u9fa5A-Z]{1,3}\\]").matcher(text);
		while (matcher.find()) {
			if (isEmotion(textView, matcher.group())) {
				Drawable drawable = ContextCompat.getDrawable(textView.getContext(), R.drawable.emotion_face);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		textView.setText(spannable);
	}

	/**
	 * 是否是表情面板中的表情
	 */
	private static boolean isEmotion(TextView textView, String name) {
		for (int names : emotionNames) {
			if (Arrays.asList(textView.getResources().getStringArray(names)).contains(name)) {
				return true;
			}
		}
		return false;
	}
}
