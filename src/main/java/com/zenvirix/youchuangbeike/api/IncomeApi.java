package com.zenvirix.youchuangbeike.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Income, promotion and lottery requests. Lists are paged 30 at a time.
 */
public class IncomeApi {

    /**
     * Uses the same set_id as getSetInfoContent, but this endpoint returns a url and not the
     * content.
     */
    public static String getSetInfoUrl(String setId){
        Map<String,String> params = new HashMap<>();
        params.put("set_id",setId);
        return ApiRequest.post("system/getsetinfourl",params);
    }

    public static String getSetInfoContent(String setId){
        Map<String,String> params = new HashMap<>();
        params.put("set_id",setId);
        return ApiRequest.post("system/getsetinfocontent",params);
    }

    public static String getLevelSetInfo(String userId){
        Map<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        return ApiRequest.post("income/getlevelsetinfo",params);
    }

    /**
     * 得到爆料列表
     * @param mark 1获取自己的爆料，没有该参数为全部红包爆料
     * @param userId 用户id
     * @param page 页数
     * @return 接口json串
     */
    public static String getRedAdvertList(String mark,String userId,int page){
        Map<String,String> params = new HashMap<>();
        // mark is always put, even when null. The doc says leaving it out lists every red packet
        // post, and "1" lists only the user's own.
        params.put("mark",mark);
        params.put("user_id",userId);
        // page is a number here, turned into text, e.g. 1 becomes "1".
        params.put("page",""+page);
        params.put("page_size","30");
        return ApiRequest.post("income/redadvertlist",params);
    }

    /**
     * 根据爆料id得到爆料详情
     * @param redAdvertId 爆料id
     * @param userId 当前登录用户id
     * @return 接口json串
     */
    public static String getRedAdvertInfo(String redAdvertId,String userId){
        Map<String,String> params = new HashMap<>();
        params.put("red_advert_id",redAdvertId);
        params.put("user_id",userId);
        return ApiRequest.post("income/redadvertinfo",params);
    }

    /**
     * 得到爆料的奖励
     * @param redAdvertId 爆料id
     * @param userId 当前登录用户id
     * @return 接口json串
     */
    public static String getRedAward(String redAdvertId,String userId){
        // Asks for the reward of one post for this user.
        Map<String,String> params = new HashMap<>();
        params.put("red_advert_id",redAdvertId);
        params.put("user_id",userId);
        return ApiRequest.post("income/getredaward",params);
    }

    /**
     * 点赞
     * @param mark 1点击 0取消
     * @param redAdvertId 爆料id
     * @param userId 用户ID
     * @return 接口json串
     */
    public static String addRedAdvertPrise(String mark,String redAdvertId,String userId){
        Map<String,String> params = new HashMap<>();
        // "1" adds a like and "0" removes it. The same endpoint does both.
        params.put("mark",mark);
        params.put("red_advert_id",redAdvertId);
        params.put("user_id",userId);
        return ApiRequest.post("income/addredadvertpriseinfo",params);
    }

    /**
     * 获取关于分享的设置内容
     * @return 接口json串
     */
    public static String getSpreadSet(){
        // No parameters besides "v".
        Map<String,String> params = new HashMap<>();
        return ApiRequest.post("income/getspreadset",params);
    }

    /**
     * 得到文案宣传列表
     * @param mark 0宣传物料，1金句，没有文案
     * @param userId 用户id
     * @param page 页数
     * @return 接口json串
     */
    public static String getExtensionTemplateList(String mark,String userId,int page){
        Map<String,String> params = new HashMap<>();
        // "0" asks for promotion material and "1" for quotes, per the doc.
        params.put("mark",mark);
        params.put("user_id",userId);
        params.put("page",""+page);
        params.put("page_size","30");
        return ApiRequest.post("income/extensiontemplatelist",params);
    }

    /**
     * 根据文案id得到文案详情
     * @param extensionTemplateId 文案id
     * @param userId 当前登录用户id
     * @return 接口json串
     */
    public static String getExtensionTemplateInfo(String extensionTemplateId,String userId){
        Map<String,String> params = new HashMap<>();
        params.put("extension_template_id",extensionTemplateId);
        params.put("user_id",userId);
        return ApiRequest.post("income/extensiontemplateinfo",params);
    }

    /**
     * 得到代言人游戏详情
     * @return 接口json串
     */
    public static String getGameIndex(){
        // No parameters besides "v".
        Map<String,String> params = new HashMap<>();
        return ApiRequest.post("income/getgameindex",params);
    }

    /**
     * 得到用户免费抽奖
     * @param userId 当前登陆用户id
     * @return 接口json串
     */
    public static String addUserWinning(String userId){
        // Draws one free lottery for the user.
        Map<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        return ApiRequest.post("income/adduserwinninginfo",params);
    }

    /**
     * 得到抽奖记录
     * @param userId 用户id
     * @param page 页数
     * @return 接口json串
     */
    public static String getUserWinningList(String userId,int page){
        Map<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("page",""+page);
        params.put("page_size","30");
        return ApiRequest.post("income/userwinninglist",params);
    }

    /**
     * 用户升级
     * @param userId 用户id
     * @param level 升级的等级
     * @return 接口json串
     */
    public static String addUserUpgrade(String userId,String level){
        Map<String,String> params = new HashMap<>();
        // level is sent as given; it is the level to upgrade to.
        params.put("user_id",userId);
        params.put("level",level);
        return ApiRequest.post("income/adduserupgradeinfo",params);
    }

}
