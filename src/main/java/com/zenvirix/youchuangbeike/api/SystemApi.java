/*
 * Builds form parameters for user questions, customer-service queries and the unread
 * system-message count, posts each through ApiRequest and returns the raw reply.
 */
package com.zenvirix.youchuangbeike.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SystemApi {

    /**
     * 提交用户咨询
     * @param ask_words 问题
     * @param user_id 用户id
     * @param ask   询问图片
     * @return 接口反馈json
     */
    public static String addUserAsk (String ask_words, String user_id,String ask){
        Map<String,String> params = new HashMap<>();
        params.put("ask_words",ask_words);
        params.put("user_id",user_id);
        // Without an image the question goes as a plain form post; with one, the same endpoint
        // receives the image as the file field "ask".
        if (TextUtils.isEmpty(ask)){
            return ApiRequest.post("system/adduseraskinfo",params);
        } else {
            Map<String,String> files = new HashMap<>();
            files.put("ask",ask);
            return ApiRequest.postWithFiles("system/adduseraskinfo",params,files);
        }
    }

    /**
     * 在线客服
     * @param ask_words 问题
     * @return 接口反馈json
     */
    public static String customerService(String ask_words){
        // Only the question text is sent, with no user id.
        Map<String,String>params = new HashMap<>();
        params.put("ask_words",ask_words);
        return ApiRequest.post("system/customerservice",params);
    }

    public static String getUnreadCount(String userId){
        Map<String,String>  params = new HashMap<>();
        params.put("user_id",userId);
        return ApiRequest.post("system/getsystemnotreadcount",params);
    }

}
