package com.zenvirix.youchuangbeike.api;

import android.text.TextUtils;

import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.albetia.hhbaseutils.DateUtils;
import com.zenvirix.youchuangbeike.model.healthy.HealthySleepDetailsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口地址和参数
 */

public class ApiRequests{
    /**
     * 获取商品分类列表
     *
     * @param user_id 用户编号
     * @return
     */
    public static String getGoodsIndex(String user_id) {
        // Every method builds a fresh map for each request and returns whatever ApiRequest.post
        // gives back for the given path. HashMap keeps no insertion order, so the order of the put
        // calls carries no meaning.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiRequest.post("goods/goodsindex", params);
    }

    /**
     * 检验商品
     *
     * @param goodsNo 产品编号
     * @return
     */
    public static String checkGoodsQuality(String goodsNo) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_no", goodsNo);
        return ApiRequest.post("goods/checkisquality", params);
    }

    /**
     * 获取合伙人信息
     *
     * @param user_id 用户编号
     * @return
     */
    public static String getPartnerInfo(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiRequest.post("partner/partnerinfo", params);
    }

    /**
     * 添加合伙人信息
     *
     * @param user_id       用户编号
     * @param province_id   省区
     * @param referee_tel   推荐人
     * @param partner_id    会员级别
     * @param frontImage    身份证正面
     * @param backImage     身份证反面
     * @return
     */
    public static String addPartnerInfo(String user_id, String province_id, String referee_tel, String partner_id, String frontImage, String backImage) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("province_id", province_id);
        params.put("referee_tel", referee_tel);
        params.put("partner_id", partner_id);
        Map<String, String> files = new HashMap<>();
        // Each image is added only when its path is non-null and non-empty. A missing side is left
        // out of the file map, while the four text fields above are always sent.
        if (!TextUtils.isEmpty(backImage)) {
            files.put("back", backImage);
        }
        if (!TextUtils.isEmpty(frontImage)) {
            files.put("front", frontImage);
        }
        // The two file keys are "front" and "back". The order in which they are put into the map
        // does not matter.
        return ApiRequest.postWithFiles("partner/addpartnerinfo", params, files);

    }

    /**
     * 获取用户优惠券列表接口
     *
     * @param state   优惠券状态
     * @param user_id 用户编号
     * @param page
     * @return
     */
    public static String getUserCouponList(String state, String user_id, int page) {
        // page is sent as decimal text, so page 3 becomes "3". The page size is fixed at 30, so
        // page 3 covers items 61 to 90 if counting starts at page 1.
        Map params = new HashMap();
        params.put("user_id", user_id);
        params.put("page_size", "30");
        // The int is concatenated into text because the map carries string values only.
        params.put("page", page + "");
        params.put("state", state);
        return ApiRequest.post("user/getusercouponlist", params);
    }

    /**
     * 删除优惠券
     *
     * @param user_id   用户编号
     * @param coupon_id 优惠券编号
     * @return
     */
    public static String deleteUserCoupon(String user_id, String coupon_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("coupon_id", coupon_id);
        return ApiRequest.post("user/delusercouponinfo", params);
    }

    /**
     * 获取优惠券数量
     *
     * @param user_id 用户编号
     * @return
     */
    public static String getCouponCount(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiRequest.post("user/getcouponcount", params);
    }

    /**
     * 获取领取优惠券接口
     *
     * @param user_id 用户编号
     * @param page
     * @param price   订单单价
     * @return
     */
    public static String getCouponList(String user_id, String price, int page) {
        Map params = new HashMap();
        params.put("user_id", user_id);
        // The page size is fixed at 30. price is passed through as the caller's text, with no
        // formatting.
        params.put("page_size", "30");
        params.put("page", page + "");
        params.put("price", price);
        return ApiRequest.post("user/couponlist", params);
    }

    /**
     * 编辑用户运动信息
     *
     * @param week_day        星期
     * @param update_time     更新时间
     * @param step_number     步数
     * @param calorie         热量
     * @param motion_distance 运动距离
     * @param user_id         用户编号
     * @return
     */
    public static String editUserMotionInfo(String week_day, String update_time, String step_number, String calorie, String motion_distance, String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("week_day", week_day);
        params.put("update_time", update_time);
        params.put("step_number", step_number);
        // The motion figures arrive already as text and are sent unchanged. No number parsing or
        // checking happens here.
        params.put("calorie", calorie);
        params.put("motion_distance", motion_distance);
        params.put("user_id", user_id);
        return ApiRequest.post("healthy/editusermotioninfo", params);
    }

    /**
     * 获取用户运动信息
     *
     * @param search_time 查询时间
     * @param user_id     用户编号
     * @return
     */
    public static String getUserMotionInfo(String user_id, String search_time) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("search_time", search_time);
        return ApiRequest.post("healthy/usermotioninfo", params);
    }

    /**
     * 编辑用户睡眠信息
     *
     * @param update_time 更新时间
     * @param week_day    星期
     * @param user_id     用户编号
     * @param sleep_times 睡眠信息
     * @return
     */
    public static String editUserSleepInfo(String update_time, String week_day, String user_id, CRPSleepInfo sleep_times) {
        // sleep_times and its detail list must not be null. Their getters are called directly with
        // no check, so null input throws before any request is made.
        Map params = new HashMap();
        params.put("user_id", user_id);
        params.put("update_time", update_time);
        params.put("week_day", week_day);
        // The device fields are sent under different server names: sober time goes as
        // wake_up_times, light as shallow_sleep_times and restful as deep_sleep_times. Each number
        // becomes decimal text through + "", for example 95 becomes "95".
        params.put("wake_up_times", sleep_times.getSoberTime() + "");
        params.put("shallow_sleep_times", sleep_times.getLightTime() + "");
        params.put("deep_sleep_times", sleep_times.getRestfulTime() + "");
        params.put("sleep_times", sleep_times.getTotalTime() + "");
        List<HealthySleepDetailsModel> sleepList = new ArrayList<>();
        // getDetails() is read again on every pass. It must keep returning the same list, at the
        // same size, while this loop runs. An empty detail list still sends the summary fields,
        // with an empty sleep_list.
        for (int i = 0; i < sleep_times.getDetails().size(); i++) {
            CRPSleepInfo.DetailBean detailBean = sleep_times.getDetails().get(i);
            HealthySleepDetailsModel sleepDetail = new HealthySleepDetailsModel();
            // order_number is the zero-based position in the device list. The first segment is
            // "0", and three segments give "0", "1" and "2", so the server can rebuild the device
            // order.
            sleepDetail.setOrder_number(i + "");
            sleepDetail.setStart_time(detailBean.getStartTime());
            sleepDetail.setEnd_time(detailBean.getEndTime());
            // The segment length and type are sent as decimal text, like the summary totals above.
            // The start and end times are passed through exactly as the device reports them.
            sleepDetail.setSleep_time(detailBean.getTotalTime() + "");
            sleepDetail.setSleep_type(detailBean.getType() + "");
            sleepList.add(sleepDetail);
        }
        // params holds only text values. The list of detail models goes in its own map under the
        // key sleep_list, and both maps are handed to postWithLists together.
        Map lists = new HashMap();
        lists.put("sleep_list", sleepList);
        return ApiRequest.postWithLists("healthy/editusersleepinfo", params, lists);
    }

    /**
     * 获取用户睡眠信息
     *
     * @param user_id     用户编号
     * @param search_time 查询时间
     * @return
     */
    public static String getUserSleepInfo(String user_id, String search_time) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("search_time", search_time);
        return ApiRequest.post("healthy/usersleepinfo", params);
    }

    /**
     * 添加健康分享信息
     *
     * @param user_id
     * @param puser_id
     * @param remarks
     * @return
     */
    public static String addHealthyShareInfo(String user_id, String puser_id, String remarks) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("puser_id", puser_id);
        params.put("remarks", remarks);
        return ApiRequest.post("healthy/addhealthyshareinfo", params);
    }

    /**
     * 获取用户列表
     *
     * @param key_words 检索字段
     * @param page
     * @return
     */
    public static String getAllUserList(String key_words, int page) {
        Map params = new HashMap();
        params.put("key_words", key_words);
        // key_words may be empty or null. It is put in as given, and the page size is fixed at 30.
        params.put("page_size", "30");
        params.put("page", page + "");
        return ApiRequest.post("healthy/getalluserlist", params);
    }

    /**
     * 获取分享列表
     *
     * @param user_id 用户编号
     * @param mark
     * @return
     */
    public static String getHealthyShareList(String user_id, String mark) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("mark", mark);
        return ApiRequest.post("healthy/healthysharelist", params);
    }

    /**
     * 获取健康首页信息接口
     *
     * @param user_id 用户编号
     * @return
     */
    public static String getHealthyHomeInfo(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiRequest.post("healthy/healthyhomeinfo", params);
    }

    /**
     * 删除健康分享信息
     *
     * @param healthy_share_id
     * @return
     */
    public static String deleteHealthyShareInfo(String healthy_share_id) {
        Map<String, String> params = new HashMap<>();
        params.put("healthy_share_id", healthy_share_id);
        return ApiRequest.post("healthy/delhealthyshareinfo", params);
    }

    /**
     * 添加心率信息
     *
     * @param user_id       用户编号
     * @param week_day      星期
     * @param heartbeat_num 心率次数
     * @return
     */
    public static String addHeartRateInfo(String user_id, String week_day, String heartbeat_num) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("week_day", week_day);
        params.put("heartbeat_num", heartbeat_num);
        return ApiRequest.post("healthy/addheartrateinfo", params);
    }

    /**
     * 获取心率列表
     *
     * @param user_id   用户编号
     * @param page
     * @param page_size 每页条数
     * @param record_id
     * @return
     */
    public static String getHeartRateList(String user_id, int page, int page_size, String record_id) {
        // Unlike the fixed-size lists, the page size here comes from the caller. Both numbers
        // become decimal text: page 1 with page_size 20 sends "1" and "20".
        Map params = new HashMap();
        params.put("user_id", user_id);
        params.put("page", page + "");
        params.put("page_size", page_size + "");
        params.put("record_id", record_id);
        return ApiRequest.post("healthy/heartratelist", params);
    }

    /**
     * 获取血压列表信息
     *
     * @param user_id   用户编号
     * @param page
     * @param page_size 每页条数
     * @param record_id
     * @return
     */
    public static String getBloodPressureList(String user_id, int page, int page_size, String record_id) {
        // The caller chooses the page size, as with the heart rate list. record_id is passed
        // through unchanged.
        Map params = new HashMap();
        params.put("user_id", user_id);
        params.put("page", page + "");
        params.put("page_size", page_size + "");
        params.put("record_id", record_id);
        return ApiRequest.post("healthy/bloodpressurelist", params);
    }

    /**
     * 添加血压数据
     *
     * @param user_id            用户编号
     * @param max_blood_pressure 最高血压
     * @param min_blood_pressure 最低血压
     * @param week_day           星期
     * @return
     */
    public static String addBloodPressureInfo(String user_id, String max_blood_pressure, String min_blood_pressure, String week_day) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("max_blood_pressure", max_blood_pressure);
        params.put("min_blood_pressure", min_blood_pressure);
        params.put("week_day", week_day);
        return ApiRequest.post("healthy/addbloodpressureinfo", params);
    }

    /**
     * 获取血氧列表信息
     *
     * @param user_id   用户编号
     * @param page
     * @param page_size
     * @param record_id
     * @return
     */
    public static String getBloodOxygenList(String user_id, int page, int page_size, String record_id) {
        // The caller chooses the page size here too. Both ints are converted to decimal text.
        Map params = new HashMap();
        params.put("user_id", user_id);
        params.put("page", page + "");
        params.put("page_size", page_size + "");
        params.put("record_id", record_id);
        return ApiRequest.post("healthy/bloodoxygenlist", params);
    }

    /**
     * 添加血氧信息
     *
     * @param user_id      用户编号
     * @param week_day     星期
     * @param blood_oxygen 血氧含量
     * @return
     */
    public static String addBloodOxygenInfo(String user_id, String week_day, String blood_oxygen) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("blood_oxygen", blood_oxygen);
        params.put("week_day", week_day);
        return ApiRequest.post("healthy/addbloodoxygeninfo", params);
    }


    /**
     * 编辑健康分享信息接口
     *
     * @param user_id
     * @param healthy_share_id
     * @param person_remarks
     * @return
     */
    public static String editHealthyShareInfo(String user_id, String healthy_share_id, String person_remarks) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("healthy_share_id", healthy_share_id);
        params.put("person_remarks", person_remarks);
        return ApiRequest.post("healthy/edithealthyshareinfo", params);
    }

    /**
     * 获取月运动数据
     *
     * @param user_id
     * @param searchTime
     * @return
     */
    public static String getUserMotionListMonth(String user_id, String searchTime) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("search_time", searchTime);
        return ApiRequest.post("healthy/usermotionlistmonth", params);

    }

    /**
     * 获取月睡眠数据
     *
     * @param user_id
     * @param searchTime
     * @return
     */
    public static String getUserSleepListMonth(String user_id, String searchTime) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("search_time", searchTime);
        return ApiRequest.post("healthy/usersleeplistmonth", params);
    }

    /**
     * 添加商家申请信息
     *
     * @param user_id
     * @param merchant_name
     * @param merchant_address
     * @param merchant_floor_area
     * @param opening_date
     * @param worker_name
     * @param manager_name
     * @return
     */
    public static String addMerchantApplyInfo(String user_id, String merchant_name, String merchant_address, String merchant_floor_area, String opening_date, String worker_name, String manager_name) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("merchant_name", merchant_name);
        params.put("merchant_address", merchant_address);
        // An empty or null opening_date is replaced by today's date in the yyyy-MM-dd pattern. A
        // non-empty value is sent unchanged, in whatever format the caller used.
        params.put("opening_date", TextUtils.isEmpty(opening_date) ? DateUtils.getCurrentDate("yyyy-MM-dd") : opening_date);
        // An empty floor area becomes "0.00" and an empty worker_name becomes "0". These fallbacks
        // cover only null or "". Whitespace-only text is not empty and goes through as given.
        params.put("merchant_floor_area", TextUtils.isEmpty(merchant_floor_area) ? "0.00" : merchant_floor_area);
        params.put("worker_name", TextUtils.isEmpty(worker_name) ? "0" : worker_name);
        // manager_name has no fallback, unlike the fields above, and is put in as given even when
        // null or empty.
        params.put("manager_name", manager_name);
        return ApiRequest.post("user/addmerchantapplyinfo", params);
    }

    /**
     * 添加店长日记
     *
     * @param user_id
     * @param merchant_id
     * @param diary_id
     * @param diary_content
     * @return
     */
    public static String addDirectorDiaryInfo(String user_id, String merchant_id, String diary_id, String diary_content) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("merchant_id", merchant_id);
        // diary_content and diary_id are both sent as given, even when null or empty. No check is
        // made on either value here.
        params.put("diary_content", diary_content);
        params.put("diary_id", diary_id);
        return ApiRequest.post("user/adddirectordiaryinfo", params);
    }

    /**
     * 店长日记接口
     *
     * @param user_id
     * @param merchant_id
     * @param page 当前页码
     * @return
     */
    public static String getDirectorDiaryList(String user_id, String merchant_id, int page) {
        Map params = new HashMap();
        params.put("user_id", user_id);
        params.put("merchant_id", merchant_id);
        // The page size is fixed at 30 here. For example, passing 2 asks for the second page of 30
        // entries.
        params.put("page", page + "");
        params.put("page_size", "30");
        return ApiRequest.post("user/directordiarylist", params);
    }

    /**
     * 获取活动中奖单列表
     *
     * @param activity_id
     * @param page 当前页码
     * @return
     */
    public static String getActivityWinningRecordList(String activity_id, int page) {
        Map params = new HashMap();
        params.put("activity_id", activity_id);
        // The int argument goes out as "page", and "page_size" is fixed at 30 whatever the caller
        // passes.
        params.put("page", page + "");
        params.put("page_size", "30");
        return ApiRequest.post("user/activitywinningrecordlist", params);
    }

    /**
     * 获取中奖单列表
     *
     * @param user_id
     * @param merchant_id
     * @param page 当前页码
     * @return
     */
    public static String getWinningRecordList(String user_id, String merchant_id, int page) {
        Map params = new HashMap();
        params.put("user_id", user_id);
        params.put("merchant_id", merchant_id);
        // As above, the argument fills "page" and the page size stays at 30.
        params.put("page", page + "");
        params.put("page_size", "30");
        return ApiRequest.post("user/winningrecordlist", params);
    }

    /**
     * 返回店长列表
     * @param merchant_id
     * @return
     */
    public static String getDirectorList(String merchant_id) {
        Map<String, String> params = new HashMap<>();
        params.put("merchant_id", merchant_id);
        return ApiRequest.post("user/directorlist", params);
    }

    /**
     * 修改店长备注
     * @param director_id
     * @param memo
     * @return
     */
    public static String editDirectorInfo(String director_id, String memo) {
        Map<String, String> params = new HashMap<>();
        params.put("director_id", director_id);
        params.put("memo", memo);
        return ApiRequest.post("user/editdirectorinfo", params);
    }

    /**
     * 核销信息
     *
     * @param user_id     用户编号
     * @param merchant_id 商家编号
     * @return
     */
    public static String signUserInfo(String user_id, String merchant_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("merchant_id", merchant_id);
        return ApiRequest.post("user/signuserinfo", params);
    }

    /**
     * 返回商家首页接口
     *
     * @param user_id
     * @return
     */
    public static String getMerchantHome(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiRequest.post("user/merchanthome", params);
    }

    /**
     * 商家申请费用接口
     *
     * @return
     */
    public static String getMerchantApplyFees() {
        // This endpoint takes no parameters. An empty map is still passed so that the same post
        // call is used.
        Map<String, String> params = new HashMap<>();
        return ApiRequest.post("user/getmerchantapplyfees", params);
    }

    /**
     * 商家会员列表
     *
     * @param merchant_id 商家编号
     * @param page 当前页码
     * @return
     */
    public static String getMerchantMemberList(String merchant_id, int page) {
        Map params = new HashMap();
        params.put("merchant_id", merchant_id);
        // The argument is the page number, sent as text. The page size is fixed at 30.
        params.put("page", page + "");
        params.put("page_size", "30");
        return ApiRequest.post("user/merchantmemberlist", params);
    }

    /**
     * 获取商家申请列表
     * @param user_id 用户Id
     * @param mark
     * @return
     */
    public static String getMerchantApplyList(String user_id,String mark){
        Map<String,String> params=new HashMap<>();
        params.put("user_id",user_id);
        params.put("mark",mark);
        return ApiRequest.post("user/merchantapplylist",params);

    }

    /**
     * 商家活动列表
     *
     * @param merchant_id
     * @param activity_state
     * @return
     */
    public static String getMerchantActivityList(String merchant_id, String activity_state) {
        Map<String, String> params = new HashMap<>();
        params.put("merchant_id", merchant_id);
        params.put("activity_state", activity_state);
        return ApiRequest.post("user/merchantactivitylist", params);
    }

    /**
     * 商家活动的添加接口
     * @param user_id   用户编号
     * @param merchant_id   商家编号
     * @param activity_title    活动主题
     * @param reward_type   奖品类型
     * @param reward_name   实物名称
     * @param cash_amount   金额
     * @param start_time    开始时间
     * @param end_time      结束时间
     * @return
     */
    public static String addMerchantActivityInfo(String user_id, String merchant_id, String activity_title, String reward_type, String reward_name, String cash_amount, String start_time, String end_time) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("merchant_id", merchant_id);
        params.put("activity_title", activity_title);
        params.put("reward_type", reward_type);
        params.put("reward_name", reward_name);
        // The cash amount is sent only when reward_type is exactly "1". Any other type, null
        // included, sends "0.00", so a caller's cash_amount is dropped for non-cash rewards. The
        // literal is on the left of equals, so a null reward_type does not throw here.
        params.put("cash_amount", "1".equals(reward_type) ? cash_amount : "0.00");
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        return ApiRequest.post("user/addmerchantactivityinfo", params);
    }

    /**
     * 添加签到记录
     *
     * @param user_id_str
     * @param merchant_id
     * @return
     */
    public static String addSignRecordInfo(String user_id_str, String merchant_id) {
        Map<String, String> params = new HashMap<>();
        // The key here is user_id_str rather than user_id, and the caller's string is passed
        // through unchanged.
        params.put("user_id_str", user_id_str);
        params.put("merchant_id", merchant_id);
        return ApiRequest.post("user/addsignrecordinfo", params);
    }

    public static String deleteDirectorInfo(String director_id) {
        Map<String, String> params = new HashMap<>();
        params.put("director_id", director_id);
        return ApiRequest.post("user/deldirectorinfo", params);
    }

    public static String deleteMerchantApplyInfo(String user_id, String merchant_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("merchant_id", merchant_id);
        return ApiRequest.post("user/delmerchantapplyinfo", params);
    }


    public static String getDirectorDiaryInfo(String diary_id) {
        Map<String, String> params = new HashMap<>();
        params.put("diary_id", diary_id);
        return ApiRequest.post("user/directordiaryinfo", params);
    }

    /**
     * 添加考勤
     *
     * @param user_id 用户Id
     * @return
     */
    public static String addClockInfo(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiRequest.post("clock/addclockinfo", params);
    }

    /**
     * 考勤操作
     *
     * @param user_id 用户Id
     * @return
     */
    public static String clockOperation(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiRequest.post("clock/clockoperation", params);
    }

    /**
     * 考勤列表接口
     *
     * @param user_id   用户Id
     * @param page 当前页码
     * @return
     */
    public static String getClockList(String user_id, int page) {
        Map params = new HashMap();
        params.put("user_id", user_id);
        // The argument is sent as the page number. The page size is fixed at 30.
        params.put("page", page + "");
        params.put("page_size", "30");
        return ApiRequest.post("clock/clocklist", params);
    }

    /**
     * 返回当前打卡状态
     *
     * @param user_id 用户Id
     * @return
     */
    public static String getClockModel(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiRequest.post("clock/clockmodel", params);
    }
}
