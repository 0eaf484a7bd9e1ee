/*
 * Builds a parameter map for each shop, cart, order, comment and logistics request and returns
 * whatever string ApiRequest hands back, leaving parsing to callers such as UserOrderListFragment.
 * Every public method funnels through baseShops, or through baseShopsWithFile when images go
 * along, and both prepend "goods/" to the endpoint name. The class holds no state, so calls can be
 * made from any thread and in any order. Paged requests fix page_size at "30". The order-confirm,
 * add-order and add-cart-order calls forward a map the caller built.
 */
package com.zenvirix.youchuangbeike.moduleshops.data;

import com.zenvirix.youchuangbeike.api.ApiRequest;
import com.zenvirix.youchuangbeike.base.setting.model.GalleryImageModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopsDataManager {
    /**
     * Only plain-form path: every endpoint name is joined to "goods/", so "orderlist" is sent as
     * "goods/orderlist", and ApiRequest's string result is returned untouched.
     */
    private static String baseShops(String methodName, Map<String, String> params) {
        return ApiRequest.post("goods/" + methodName, params);
    }

    /**
     * Same "goods/" prefix as baseShops, but the extra files map, built by the caller, is handed
     * to ApiRequest.postWithFiles next to the text parameters.
     */
    private static String baseShopsWithFile(String methodName, Map<String, String> params,
                                            Map<String, String> files) {
        return ApiRequest.postWithFiles("goods/" + methodName, params, files);
    }

    /**
     * @param goods_name   商品名称
     * @param goods_type   商品类型
     * @param class_id     商品分类编号
     * @param order_mark   排序标记
     * @param currentPage  当前页数
     */
    public static String getGoodsList(String goods_name, String goods_type, String class_id, String order_mark, int currentPage) {
        // A HashMap accepts null values, so a null argument is stored under its key rather than
        // rejected here; what ApiRequest then sends for it is decided there.
        Map<String, String> params = new HashMap<>();
        params.put("goods_name", goods_name);
        params.put("goods_type", goods_type);
        params.put("class_id", class_id);
        params.put("order_mark", order_mark);
        // The page number is turned into decimal text by string concatenation, so page 2 goes out
        // as "2".
        params.put("page", currentPage + "");
        // Page length is fixed at 30 rather than taken from the caller, so a caller that counts
        // rows per page has to assume 30.
        params.put("page_size", "30");
        return baseShops("goodslist", params);
    }

    /**
     * @param classIdStr 分类编号
     */
    public static String getGoodsClassList(String classIdStr) {
        Map<String, String> params = new HashMap<>();
        // The id string is forwarded as given, with no parsing or checking.
        params.put("class_id", classIdStr);
        return baseShops("goodsclasslist", params);
    }

    /**
     * @param user_id 用户编号
     * @param goodsId 商品编号
     */
    public static String getGoodsInfo(String user_id, String goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("goods_id", goodsId);
        return baseShops("goodsdetail", params);
    }

    /**
     * @param user_id                     用户编号
     * @param goods_id                    商品编号
     * @param first_specification_value_id 一级商品规格编号
     * @param second_specification_value_id 二级商品规格编号
     * @param buy_num                     购买数量
     * @param order_source                订单来源
     */
    public static String addShopCart(String user_id, String goods_id, String first_specification_value_id, String second_specification_value_id, String buy_num, String order_source) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("goods_id", goods_id);
        // Both specification value ids are always put in the map, even when a product has only one
        // level, so callers choose what to pass for the unused one.
        params.put("first_specification_value_id", first_specification_value_id);
        params.put("second_specification_value_id", second_specification_value_id);
        params.put("buy_num", buy_num);
        params.put("order_source", order_source);
        return baseShops("addshopcart", params);
    }

    /**
     * @param goodsId     商品编号
     * @param currentPage 当前页
     */
    public static String getCommentList(String goodsId, int currentPage) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("page", currentPage + "");
        // Comments page in fixed blocks of 30, like the goods and order lists.
        params.put("page_size", "30");
        return baseShops("goodscommentlist", params);
    }

    /**
     * @param goods_id 商品编号
     */
    public static String getPara(String goods_id) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        return baseShops("goodsparamater", params);
    }

    /**
     * 订单确认信息
     */
    public static String getOrderConfirmInfo(Map<String, String> params) {
        // The caller's map is sent as is, so the caller owns every key and value and the map is
        // not copied.
        return baseShops("orderconfirm", params);
    }

    /**
     * 添加订单
     */
    public static String addGoodsOrderInfo(Map<String, String> params) {
        return baseShops("addorder", params);
    }

    /**
     * 获取购物车列表
     *
     * @param user_id 用户编号
     */
    public static String getShopCartList(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return baseShops("shopcartlist", params);
    }

    /**
     * 更新购物车商品数量
     *
     * @param shop_cart_id 购物车商品编号
     * @param buy_num      购买数量
     */
    public static String updateShopCartCount(String shop_cart_id, String buy_num) {
        Map<String, String> params = new HashMap<>();
        params.put("shop_cart_id", shop_cart_id);
        params.put("buy_num", buy_num);
        return baseShops("updateshopcartcount", params);
    }

    /**
     * 删除购物车商品
     *
     * @param user_id      用户编号
     * @param shop_cart_id 购物车商品编号
     */
    public static String deleteShopCartInfo(String user_id, String shop_cart_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("shop_cart_id", shop_cart_id);
        return baseShops("delshopcart", params);
    }

    /**
     * 获取购物车生成订单信息
     *
     * @param user_id        用户编号
     * @param shop_cart_ids  购物车商品编号
     */
    public static String getShopsCartOrderConfirm(String user_id, String shop_cart_ids) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // All selected cart ids travel as one string, so joining several ids into it is up to the
        // caller.
        params.put("shop_cart_ids", shop_cart_ids);
        return baseShops("shopcartorderconfirm", params);
    }

    /**
     * 用购物车生成订单
     */
    public static String addShopCartOrder(Map<String, String> params) {
        return baseShops("addshopcartorder", params);
    }

    /**
     * 获取用户订单列表
     *
     * @param user_id      用户编号
     * @param order_state  订单状态
     * @param currentPage  当前页数
     */
    public static String getOrderList(String user_id, String order_state, int currentPage) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("order_state", order_state);
        params.put("page", currentPage + "");
        // This 30 must stay equal to UserOrderListFragment.getPageSize, which also returns 30,
        // since the fragment pages through this list.
        params.put("page_size", "30");
        return baseShops("orderlist", params);
    }

    /**
     * 更新订单状态
     *
     * @param user_id     用户编号
     * @param order_id    订单编号
     * @param order_state 订单状态
     */
    public static String updateOrderState(String user_id, String order_id, String order_state) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        params.put("order_state", order_state);
        // order_state is whatever string the caller passes; UserOrderListFragment sends "6" from
        // its cancel button, "4" from confirm-receipt and "7" from delete.
        return baseShops("updateorderstate", params);
    }

    /**
     * @param user_id                用户编号
     * @param order_id               订单编号
     * @param tel                    电话
     * @param refund_type            退款类型
     * @param application_reason     退款原因
     * @param imgGalleryList         图片列表
     */
    public static String applyCustomerService(String user_id, String order_id, String tel, String refund_type, String application_reason, List<GalleryImageModel> imgGalleryList) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        params.put("tel", tel);
        params.put("refund_type", refund_type);
        params.put("application_reason", application_reason);
        // The uploads are keyed by the image's position in imgGalleryList, not by a running
        // counter. For [photo, "add", photo] the keys are "0" and "2".
        Map<String, String> files = new HashMap<>();
        // imgGalleryList must not be null, because size() is called on it. An empty list gives an
        // empty files map, and the request still goes through the file path.
        for (int i = 0; i < imgGalleryList.size(); i++) {
            // An entry whose big image is the literal "add" is skipped, so it is never sent as a
            // file.
            if (!"add".equals(imgGalleryList.get(i).getBig_img())) {
                files.put(i + "", imgGalleryList.get(i).getBig_img());
            }
        }
        return baseShopsWithFile("applicationcustomerservice", params, files);
    }

    /**
     * 获取订单信息
     *
     * @param order_id 订单编号
     */
    public static String getOrderInfo(String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        return baseShops("orderdetail", params);
    }

    /**
     * 添加评论
     *
     * @param user_id      用户编号
     * @param order_id 订单编号
     * @param comment_str      评论
     * @param files 选图
     */
    public static String addOrderComment(String user_id, String order_id, String comment_str, Map<String, String> files) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        params.put("comment_str", comment_str);
        // The files map is used exactly as the caller built it. Its keys and paths are not checked
        // or renumbered here.
        return baseShopsWithFile("addordercomment", params, files);
    }

    /**
     * 获取物流列表
     *
     * @param logistics_number 物流单号
     */
    public static String getLogisticsList(String logistics_number) {
        Map<String, String> params = new HashMap<>();
        params.put("logistics_number", logistics_number);
        return baseShops("logisticslist", params);
    }

    /**
     * 获得退款费用
     *
     * @param order_id 订单编号
     */
    public static String getRefundFees(String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        return baseShops("getrefundfees", params);
    }

    /**
     * 添加物流信息
     *
     * @param order_id  订单编号
     * @param logistics_number 物流单号
     * @param user_id          用户编号
     */
    public static String addLogisticsInfo(String order_id, String logistics_number, String user_id) {
        // Explicit type arguments here act the same as the diamond form used in the other methods.
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", order_id);
        params.put("logistics_number", logistics_number);
        params.put("user_id", user_id);
        return baseShops("addlogisticsinfo", params);
    }
}
