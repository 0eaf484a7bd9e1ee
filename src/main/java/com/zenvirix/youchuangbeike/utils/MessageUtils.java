/*
 * Reads the msg text from server JSON and posts request results to a page handler, with the status
 * code in arg1 and the text in obj. Pages call getMessage and then sendMessage when a request
 * fails, and their processHandlerMsg reads these fields back.
 */
package com.zenvirix.youchuangbeike.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的提示信息，和把请求的结果发给页面的Handler
 */
public class MessageUtils {

    /** 请求失败时消息的what，状态码在arg1中(-1是网络错误)，提示信息在obj中 */
    public static final int WHAT_FAILED = 100;

    /**
     * 获取服务器返回的提示信息
     *
     * @param json 服务器返回的{code, msg, result}
     * @return msg的值，没有时为""
     */
    public static String getMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            // optString returns "" when msg is missing, and malformed JSON also ends in "", so
            // callers never get null.
            return new JSONObject(json).optString("msg");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 发送请求失败的消息：what为{@link #WHAT_FAILED}
     *
     * @param code 状态码，放在arg1中
     * @param msg  提示信息，放在obj中
     */
    public static void sendMessage(Handler handler, int code, String msg) {
        sendMessage(handler, WHAT_FAILED, code, msg);
    }

    /**
     * 发送消息
     *
     * @param what 消息类型
     * @param code 状态码，放在arg1中
     * @param msg  提示信息，放在obj中
     */
    public static void sendMessage(Handler handler, int what, int code, String msg) {
        // For example, sendMessage(h, 100001, "x") posts what 100, arg1 100001, arg2 0 and obj
        // "x".
        Message message = handler.obtainMessage(what, code, 0, msg);
        handler.sendMessage(message);
    }

    /**
     * 发送消息
     *
     * @param arg2 其他数据，比如列表的位置
     */
    public static void sendMessage(Handler handler, int what, int code, int arg2, String msg) {
        Message message = handler.obtainMessage(what, code, arg2, msg);
        handler.sendMessage(message);
    }
}
