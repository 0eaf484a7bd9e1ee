package com.zenvirix.youchuangbeike.api;

import com.albetia.hhbaseutils.EncryptUtils;
import com.albetia.hhbaseutils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Account, login, message and WeChat requests.
 */
public class UserApi {

    public static String getStartPageInfo(){
        Map<String,String> params = new HashMap<>();
        // Both values are fixed. In the thirdPartyLogin doc, device_type "1" means Android.
        params.put("timestamp","0");
        params.put("device_type","1");
        return ApiRequest.post("home/startpageinfo", params);
    }

    /**
     * 登录
     * @param loginName 账号
     * @param loginPwd 密码
     * @param deviceToken 设备token
     * @return 接口json串
     */
    public static String login(String loginName,String loginPwd,String deviceToken){
        Map<String,String> params = new HashMap<>();
        params.put("login_name",loginName);
        // The password is encrypted twice before it is sent. register and findLoginPwd do the
        // same, so keep all three in step.
        params.put("login_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(loginPwd)));
        params.put("device_type","1");
        params.put("device_token",deviceToken);
        return ApiRequest.post("user/login",params);
    }

    /**
     *获取验证码
     * @param userTel 手机号
     * @param operType 来源
     * @return json字符串
     */
    public static String getVerifyCodeByTel(String userTel,String operType){
        Map<String,String> params = new HashMap<>();
        params.put("user_tel",userTel);
        params.put("oper_type",operType);
        // oper_type is passed through as given and tells the server what the code is for.
        return ApiRequest.post("user/getverifycodebyusertel",params);
    }

    /**
     *根据id获取验证码
     * @param userId 用户id
     * @param operType 来源
     * @return json字符串
     */
    public static String getVerifyCodeByUserId(String userId,String operType){
        // Same as getVerifyCodeByTel, but the server finds the phone from user_id.
        Map<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("oper_type",operType);
        return ApiRequest.post("user/getverifycodebyuserid",params);
    }

    /**
     * 注册
     * @param loginName 账号
     * @param verifyCode 验证码
     * @param loginPwd 密码
     * @param deviceToken 设备token
     * @return 接口json串
     */
    public static String register(String loginName,String verifyCode,String loginPwd,String deviceToken){
        Map<String,String> params = new HashMap<>();
        params.put("login_name",loginName);
        params.put("verify_code",verifyCode);
        // The same double encryption as login, so a password set here matches what login sends.
        params.put("login_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(loginPwd)));
        params.put("device_type","1");
        params.put("device_token",deviceToken);
        return ApiRequest.post("user/regist",params);
    }

    /**
     * 忘记密码
     * @param loginName 账号
     * @param verifyCode 验证码
     * @param loginPwd 密码
     * @return 接口json串
     */
    public static String findLoginPwd(String loginName,String verifyCode,String loginPwd){
        Map<String,String> params = new HashMap<>();
        params.put("login_name",loginName);
        params.put("verify_code",verifyCode);
        params.put("login_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(loginPwd)));
        return ApiRequest.post("user/findloginpwd",params);
    }

    /**
     * 第三方登录
     * @param login_type　1:微信，2：qq,3:微博
     * @param thirdparty_code　第三方返回code
     * @param thirdparty_headimg　第三方头像
     * @param thirdparty_nickname　第三方昵称
     * @param device_type 类型: 1:安卓，2:ios
     * @param device_token 设备token
     * @return result json串
     */
    public static String thirdPartyLogin(String thirdparty_nickname,String thirdparty_headimg,String thirdparty_code,String login_type
            ,String device_type,String device_token){
        // device_type comes from the caller here, while login and register always send "1".
        Map<String,String> params = new HashMap<>();
        params.put("thirdparty_nickname",thirdparty_nickname);
        params.put("thirdparty_headimg",thirdparty_headimg);
        params.put("thirdparty_code",thirdparty_code);
        params.put("login_type",login_type);
        params.put("device_type",device_type);
        params.put("device_token",device_token);
        return ApiRequest.post("user/thirdpartylogin",params);
    }

    /**
     * 系统列表
     * @param user_id 用户id
     * @param page 页数
     * @return 接口json串
     */
    public static String getSystemList(String user_id,int page){
        Map<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        // page is a number, sent as text; 30 per page.
        params.put("page",""+page);
        params.put("page_size","30");
        return ApiRequest.post("system/systemlist",params);
    }

    /**
     * 平台消息 单个已读
     * @param user_id 用户id
     * @param info_id 平台消息id
     * @return 接口json串
     */
    public static String updateSystemState(String user_id,String info_id){
        Map<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("info_id",info_id);
        return ApiRequest.post("system/updatesystemstate",params);
    }

    /**
     * 平台消息 单个删除
     * @param info_id 平台消息id
     * @param user_id 用户id
     * @return 接口json串
     */
    public static String deleteSystemMessage(String info_id,String user_id){
        // Deletes one message for this user; emptySystemMessages clears all of them.
        Map<String,String> params = new HashMap<>();
        params.put("info_id",info_id);
        params.put("user_id",user_id);
        return ApiRequest.post("system/delsinglesystemusermsg",params);
    }

    /**
     * 清空平台消息
     * @param user_id 用户id
     * @return 接口json串
     */
    public static String emptySystemMessages(String user_id){
        Map<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        return ApiRequest.post("system/emptysystemusermsg",params);
    }

    /**
     * WeChat's web API: the system property app.weixin.base when it is set (the start command and
     * the tests point it at the server stand-in), else WeChat's own.
     */
    private static String weixinBaseUrl() {
        return System.getProperty("app.weixin.base", "https://api.weixin.qq.com/");
    }

    public static String getWeixinUserInfo(String access_token,String openid){
        // This goes straight to WeChat and not through ApiRequest, so there is no "v" and no log.
        // access_token and openid are put into the query without encoding.
        return HttpUtils.get(weixinBaseUrl() + "sns/userinfo?access_token="+access_token+"&openid="+openid);
    }

    public static String getWeixinAccessToken(String code){
        // Exchanges the OAuth code from WeChat login for an access token. Its result gives the
        // access_token and openid for getWeixinUserInfo.
        return HttpUtils.get(weixinBaseUrl() + "sns/oauth2/access_token?appid=" +
                "YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&" +
                "code=" + code + "&grant_type=authorization_code");
    }
}
