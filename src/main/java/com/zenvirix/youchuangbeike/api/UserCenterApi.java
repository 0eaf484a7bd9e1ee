package com.zenvirix.youchuangbeike.api;

import java.util.HashMap;
import java.util.Map;

/**
 * User center requests.
 */
public class UserCenterApi {

    public static String getUserCenterInfo(String userId){
        Map<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        return ApiRequest.post("user/getusercenterinfo",params);
    }

    /**
     * 编辑用户的手机号
     * @param mark 编辑类型
     * @param login_pwd 登录密码
     * @param user_tel 手机号
     * @param verify_code 验证码
     * @param userId 用户id
     * @return 接口json串
     */
    public static String editUserTel(String mark,String login_pwd,String user_tel,String verify_code,String userId){
        // mark tells the server what kind of phone change this is; every field is sent as given.
        Map<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("mark",mark);
        params.put("login_pwd",login_pwd);
        params.put("user_tel",user_tel);
        params.put("verify_code",verify_code);
        return ApiRequest.post("user/editusertel",params);
    }

    /**
     * 编辑用户的信息
     *
     * @param mark 编辑类型，为1时上传头像文件
     * @param userId 用户id
     * @param user_info_str 编辑的信息内容
     * @param headImg head_img  头像文件
     * @return 接口json串
     */
    public static String editUserInfo(String mark,String userId,String user_info_str,String headImg){
        // user_info_str holds the new value for the kind of edit chosen by mark.
        Map<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("user_info_str",user_info_str);
        params.put("mark",mark);
        // mark must not be null. Only "1" uploads head_img as the file part "head_img"; other
        // marks send the text fields alone to the same endpoint.
        if(mark.equals("1")){
            Map<String,String> files = new HashMap<>();
            files.put("head_img",headImg);
            return ApiRequest.postWithFiles("user/edituserinfo",params,files);
        }else{
            return ApiRequest.post("user/edituserinfo",params);
        }
    }

    /**
     * 得到用户信息
     * @param userId 用户id
     * @return 接口json串
     */
    public static String getUserInfo(String userId){
        Map<String,String> params  = new HashMap<>();
        params.put("user_id",userId);
        return ApiRequest.post("user/getuserinfo",params);
    }

    /**
     * 红包接口
     * @param user_id 用户id
     * @param page 页数
     * @return 返回接口json
     */
    public static String getRedList(String user_id,String page){
        // page is text from the caller; 30 per page.
        Map<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("page",page);
        params.put("page_size","30");
        return ApiRequest.post("red/redlist",params);
    }

    /**
     * 红包领取
     * @param user_id 用户id
     * @param red_id 红包id
     * @return 返回接口json
     */
    public static String addRedReceive(String user_id,String red_id){
        // Claims one red packet by red_id for this user.
        Map<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("red_id",red_id);
        return ApiRequest.post("red/addredreceiveinfo",params);
    }
}
