/*
 * Turns bracketed emotion names inside text into coloured images. replaceEmotion scans the text
 * with a regex and looks each match up across the emotionNames arrays in order. Each known match
 * is replaced by an ImageSpan of the drawable that getEmotion makes for that global index.
 * EmotionPagerAdapter uses the same index, so the picker and the displayed text show the same
 * colour.
 */
package com.zenvirix.youchuangbeike.base.comment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.zenvirix.youchuangbeike.R;

import java.util.Arrays;
import java.util.List;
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
		// Null becomes empty text, so the view is still cleared.
		if (text == null) {
			text = "";
		}
		SpannableString spannable = new SpannableString(text);
		// Images are 30% larger than the text, e.g. 30 px text gives 39 px squares.
		int size = (int) (textView.getTextSize() * 1.3f);
		// Matches one to three CJK ideographs or uppercase ASCII letters between square brackets;
		// longer names are never replaced.
		Matcher matcher = Pattern.compile("\\[[\u4e00-\u9fa5A-Z]{1,3}\\]").matcher(text);
		while (matcher.find()) {
			int index = emotionIndex(textView.getResources(), matcher.group());
			// Unknown names stay as plain text.
			if (index >= 0) {
				Drawable drawable = getEmotion(textView.getContext(), index);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		textView.setText(spannable);
	}

	/**
	 * 表情图片：同一个圆形，每个表情按它在面板中的位置着一种颜色（色相相隔黄金角，亮度三档轮换）
	 *
	 * @param index 表情在面板中的位置，从0起
	 */
	public static Drawable getEmotion(Context context, int index) {
		// mutate() keeps the colour filter on this drawable instead of every drawable sharing the
		// resource's state.
		Drawable drawable = ContextCompat.getDrawable(context, R.drawable.emotion_face).mutate();
		// E.g. index 4: hue 550 mod 360 = 190, value 1 - 1 * 0.12 = 0.88.
		drawable.setColorFilter(Color.HSVToColor(new float[] { index * 137.5f % 360, 0.5f, 1f - index % 3 * 0.12f }),
				PorterDuff.Mode.SRC_IN);
		return drawable;
	}

	/**
	 * 表情在面板中的位置（从0起），不是面板中的表情时为-1
	 */
	private static int emotionIndex(Resources resources, String name) {
		int offset = 0;
		for (int names : emotionNames) {
			// Arrays are read from resources again on every lookup, once per match.
			List<String> list = Arrays.asList(resources.getStringArray(names));
			if (list.contains(name)) {
				// Offset counts the names in earlier arrays, e.g. position 3 in the second array
				// gives 23 when the first holds 20.
				return offset + list.indexOf(name);
			}
			offset += list.size();
		}
		return -1;
	}
}
