/*
 * Folds compatibility characters with NFKC, then collapses each run of CR, LF or tab into one
 * space, so a CR LF pair becomes a single space.
 */
package com.caltenex.ble.util;

import java.text.Normalizer;

/**
 * 推送到设备的文字规范化：全角字母数字转半角，换行和制表符换成空格
 */
public class StringNormalizer {

    private StringNormalizer() {
    }

    public static String normalize(String text) {
        String normalized = Normalizer.normalize(text, Normalizer.Form.NFKC);
        return normalized.replaceAll("[\\r\\n\\t]+", " ");
    }
}
