/*
 * Turns cooperation and advertising requests into maps of form fields and posts each one to its
 * server path through ApiRequest, returning the reply string without parsing it. Every method
 * builds its own new HashMap, so calls share no state and can run in any order, and ApiRequest
 * then adds the version field to that map. The two applications that carry ID card images send
 * them in a separate file map keyed "back" and "front"; the other methods use a plain post.
 */
package com.zenvirix.youchuangbeike.api;

import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.youchuangbeike.model.cooperation.BusinessApplyModel;

import java.util.HashMap;
import java.util.Map;

public class BusinessApi {

    /**
     * Sends only the user id and leaves the meaning of the reply to the caller.
     */
    public static String getItemState(String user_id){
        Map<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        return ApiRequest.post("partner/getitemstate",params);
    }
    /**
     * Copies twenty-one model fields one to one into form keys with the same snake_case names; a
     * null getter result stays in the map as a null value rather than being dropped.
     */
    public static String addSupplierApplication(BusinessApplyModel model){
        Map<String,String> params = new HashMap<>();
        params.put("user_id",model.getUser_id());
        params.put("scale_expectation",model.getScale_expectation());
        params.put("business_time",model.getBusiness_time());
        params.put("tel",model.getTel());
        params.put("real_name",model.getReal_name());
        params.put("product_return",model.getProduct_return());
        params.put("product_report",model.getProduct_report());
        params.put("production_address",model.getProduction_address());
        params.put("production_mode",model.getProduction_mode());
        params.put("region_or_channel",model.getRegion_or_channel());
        params.put("brand_influence_type",model.getBrand_influence_type());
        params.put("deliver_good_city",model.getDeliver_good_city());
        params.put("minimum_inventory",model.getMinimum_inventory());
        params.put("sales_platform",model.getSales_platform());
        params.put("star_product",model.getStar_product());
        params.put("product_category_name",model.getProduct_category_name());
        params.put("brand_name",model.getBrand_name());
        params.put("brand_introduction",model.getBrand_introduction());
        params.put("business_type",model.getBusiness_type());
        params.put("company_name",model.getCompany_name());
        params.put("supplier_application_name",model.getSupplier_application_name());
        // Both image entries are always put in, even when a getter returns null or an empty value,
        // whereas addBranchCompany leaves empty ones out.
        Map<String,String> files = new HashMap<>();
        files.put("back",model.getId_card_back());
        files.put("front",model.getId_card_face());
        return ApiRequest.postWithFiles("partner/addsupplierapplicationinfo",params,files);
    }

    /**
     * 分公司入驻申请
     * @param branchCompanyId 分公司id
     * @param trade 行业
     * @param workOfficeCity 所在城市
     * @param teamNum 团队人数
     * @param tel 手机号
     * @param realName 真实姓名
     * @param provinceId 省份id
     * @param userId 当前登录用户id
     * @param idCardBack 身份证反面
     * @param idCardFace 身份证正面
     * @return 接口json串
     */
    public static String addBranchCompany(String branchCompanyId, String trade, String workOfficeCity, String teamNum, String tel, String realName,
                                          String provinceId, String userId, String idCardBack, String idCardFace){
        // The ID card values are kept out of the form fields and go only into the file map below.
        Map<String,String> params = new HashMap<>();
        params.put("trade",trade);
        params.put("branch_company_id",branchCompanyId);
        params.put("work_office_city",workOfficeCity);
        params.put("team_num",teamNum);
        params.put("tel",tel);
        params.put("real_name",realName);
        params.put("province_id",provinceId);
        params.put("user_id",userId);
        Log.i("dev","back=="+idCardBack+"==front=="+idCardFace);
        Map<String,String> files = new HashMap<>();
        // An empty or null image value is skipped, so either side can be left out; when both are
        // empty the file map is empty and only the form fields carry data.
        if(!TextUtils.isEmpty(idCardBack)){
            files.put("back",idCardBack);
        }
        if(!TextUtils.isEmpty(idCardFace)){
            files.put("front",idCardFace);
        }
        return ApiRequest.postWithFiles("partner/addbranchcompanyinfo",params,files);
    }

    /**
     * 得到省份列表
     * @param applyType 1分公司申请，2合作店铺申请，3服务商申请
     * @return 接口json串
     */
    public static String getProvinceList(String applyType){
        Map<String,String> params = new HashMap<>();
        params.put("apply_type",applyType);
        return ApiRequest.post("system/provincelist",params);
    }

    /**
     * 根据分公司id得到分公司信息
     * @param branchCompanyId 分公司id
     * @return 接口json串
     */
    public static String getBranchCompanyInfo(String branchCompanyId){
        Map<String,String> params = new HashMap<>();
        params.put("branch_company_id",branchCompanyId);
        return ApiRequest.post("partner/getbranchcompanyinfo",params);
    }

    public static String getAdCoopCondition(){
        // The map stays empty here but must still be mutable, because ApiRequest.post writes the
        // version field into it, which makes that the request's only field.
        Map<String,String> params = new HashMap<>();
        return ApiRequest.post("advert/getadcoopcondition",params);
    }

    /**
     * All six values go as plain form fields, and this application carries no files.
     */
    public static String addAdvertApplication(String organizationName,String tel,String realName,String  advertApplicationTitle,String advertApplicationNum,String userId){
        Map<String,String> params= new HashMap<>();
        params.put("organization_name",organizationName);
        params.put("tel",tel);
        params.put("real_name",realName);
        params.put("advert_application_title",advertApplicationTitle);
        params.put("advert_application_num",advertApplicationNum);
        params.put("user_id",userId);
        return ApiRequest.post("advert/addadvertapplicationinfo",params);
    }

    public static String getAdvertApplicationList(String userId,String page){
        Map<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("page",page);
        // The page size is fixed at 30, while page is forwarded as given without any check.
        params.put("page_size","30");
        return ApiRequest.post("advert/advertapplicationlist",params);
    }

    public static String getSecondAdvertApplicationInfo(String advertApplicationId){
        Map<String,String> params = new HashMap<>();
        params.put("advert_application_id",advertApplicationId);
        return ApiRequest.post("advert/secondaddadvertapplicationinfo",params);
    }

    public static String deleteAdvertApplication(String advertApplicationId){
        Map<String,String> params = new HashMap<>();
        params.put("advert_application_id",advertApplicationId);
        // Deletion is keyed only by the application id, and no user id is sent with it.
        return ApiRequest.post("advert/deladvertapplicationinfo",params);
    }
}
