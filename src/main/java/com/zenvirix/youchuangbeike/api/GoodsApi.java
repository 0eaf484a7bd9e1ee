package com.zenvirix.youchuangbeike.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Giveaway requests; the lists are paged 30 at a time.
 */
public class GoodsApi {

    /**
     * 得到赠品列表
     * @param userId 用户id
     * @param page 页数
     * @return 接口json串
     */
    public static String getGoodsGiveList(String userId,int page){
        Map<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        // The int page is sent as text, e.g. 2 becomes "2".
        params.put("page",""+page);
        params.put("page_size","30");
        return ApiRequest.post("goods/goodsgivelist",params);
    }

    /**
     * 添加赠品报名
     * @param userId 用户id
     * @param goodsGiveId 赠品id
     * @return 接口json串
     */
    public static String addGoodsGiveSignup(String userId,String goodsGiveId){
        // Signs the user up for one giveaway item by its id.
        Map<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("goods_give_id",goodsGiveId);
        return ApiRequest.post("goods/addgoodsgivesignupinfo",params);
    }

    /**
     * 得到我报名的赠品列表
     * @param userId 用户id
     * @param page 页数
     * @return 接口json串
     */
    public static String getGoodsGiveSignupList(String userId,int page){
        // The same paging as getGoodsGiveList, but it lists only what this user signed up for.
        Map<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("page",""+page);
        params.put("page_size","30");
        return ApiRequest.post("goods/goodsgivesignuplist",params);
    }
}
