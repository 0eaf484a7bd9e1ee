package com.zenvirix.youchuangbeike.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Merchant staff, member and activity requests.
 */
public class MerchantApi {

    /**
     * 获取所有用户 人员列表
     * @param key_words 关键字
     * @param page 页数
     * @return 接口json串
     */
    public static String getAllUserList(String key_words,String page){
        // page is text from the caller; 30 per page.
        Map<String,String> params = new HashMap<>();
        params.put("key_words",key_words);
        params.put("page_size","30");
        params.put("page",page);
        return ApiRequest.post("healthy/getalluserlist",params);
    }

    /**
     * 添加管理人员
     * @param merchant_id 商家id
     * @param user_id_str 用户的id字符串，逗号分割
     * @return json字符串
     */
    public static String addDirector(String merchant_id,String user_id_str){
        Map<String,String> params = new HashMap<>();
        params.put("merchant_id",merchant_id);
        // The user ids are joined by commas, e.g. "12,15,20".
        params.put("user_id_str",user_id_str);
        return ApiRequest.post("user/adddirectorinfo",params);
    }

    /**
     * 会员签到记录
     * @param merchant_id 商家id
     * @param sign_time 签到时间
     * @param user_id 用户id
     * @return json字符串
     */
    public static String getSignRecordList(String merchant_id,String sign_time,String user_id){
        Map<String,String> params = new HashMap<>();
        params.put("merchant_id",merchant_id);
        // sign_time is sent as given; its format is up to the caller.
        params.put("sign_time",sign_time);
        params.put("user_id",user_id);
        return ApiRequest.post("user/signrecordlist",params);
    }

    /**
     * 编辑会员信息
     * @param memo  备注
     * @param birthday  生日
     * @param gender 性别
     * @param name 姓名
     * @param merchant_id 商家id
     * @param user_member_id  用户 会员id
     * @return json字符串
     */
    public static String editMerchantMemberInfo(String memo ,String birthday, String gender,String name,String merchant_id, String user_member_id){
        // All fields are sent as text, unchanged.
        Map<String,String> params = new HashMap<>();
        params.put("memo",memo);
        params.put("birthday",birthday);
        params.put("gender",gender);
        params.put("name",name);
        params.put("merchant_id",merchant_id);
        // The member's id is sent as user_id, so the server edits that member, not the logged-in
        // user.
        params.put("user_id",user_member_id);
        return ApiRequest.post("user/editmerchantmemberinfo",params);
    }

    /**
     * 根据 商家id 用户id 获取会员信息
     * @param merchant_id 商家id
     * @param user_member_id 用户 会员id
     * @return json字符串
     */
    public static String getMerchantMemberInfo(String merchant_id,String user_member_id){
        Map<String,String> params = new HashMap<>();
        params.put("merchant_id",merchant_id);
        // As in editMerchantMemberInfo, the member's id goes out as user_id.
        params.put("user_id",user_member_id);
        return ApiRequest.post("user/merchantmemberinfo",params);
    }

    /**
     * 通过活动ID删除商家活动
     * @param activity_id 活动ID
     * @return 接口返回json字符串
     */
    public static String deleteMerchantActivity(String activity_id){
        // Only the activity id is sent; no merchant or user id goes with it.
        Map<String,String> params = new HashMap<>();
        params.put("activity_id",activity_id);
        return ApiRequest.post("user/delmerchantactivityinfo",params);
    }
}
