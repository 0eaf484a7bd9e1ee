/*
 * Static helpers over one private SharedPreferences file that store every value as a string. Login
 * state lives in "user_id", where an empty value or "0" means logged out. Model objects are saved
 * reflectively under their field names and read back by fixed keys in loadUserCenterModel, so
 * those key strings must match the model field names. Every write uses commit, which writes
 * synchronously.
 */
package com.zenvirix.youchuangbeike.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.albetia.hhbaseutils.EncodeUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.UserCenterModel;
import com.zenvirix.youchuangbeike.model.login.LoginModel;

import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Field;

public class UserPrefs {

    /**
     * 获取SharedPreferences
     * 
     * @return SharedPreferences
     */
    public static SharedPreferences getPrefs(Context context) {
        // Every helper reads and writes this one file, so all keys share a single namespace.
        return context.getSharedPreferences("ASYouChuangBeiKe", Context.MODE_PRIVATE);
    }

    /**
     * 获取Editor
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    // 是否已经登录
    public static boolean isLogin(Context context) {
        String user_id = getPrefs(context).getString("user_id", "");
        // An empty or "0" user_id both count as logged out, matching clearUser writing "0" and
        // getUserId defaulting to "0".
        if (TextUtils.isEmpty(user_id) || user_id.equals("0")) {
            return false;
        } else {
            return true;
        }

    }

    public static String getUserId(Context context) {
        return getPrefs(context).getString("user_id", "0");
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static String getLoginName(Context context) {
        // login_name and is_set_pwd default to "0" like user_id, so a missing key and a cleared
        // one read the same.
        return getPrefs(context).getString("login_name", "0");
    }

    public static String isPwdSet(Context context) {
        return getPrefs(context).getString("is_set_pwd", "0");
    }

    /**
     * 缓存string值
     * 
     * @param key
     *            key键
     * @param value
     *            value值
     */
    public static void putString(Context context, String key, String value) {
        // commit writes synchronously, and its boolean result is ignored here.
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * desc:保存对象 object，跳过空值
     */
    public static void saveLoginModel(Context context, LoginModel obj) {
        // Walks the model's declared fields, not inherited ones, and stores each value's toString
        // under the field name. Null or empty values are skipped so stored values survive; for
        // example, an empty nick_name keeps the previous one. If an exception occurs mid-loop, the
        // fields already put are still committed via finally.
        if (obj != null) {
            SharedPreferences sp = context.getSharedPreferences("ASYouChuangBeiKe", Context.MODE_PRIVATE);
            Field[] field = obj.getClass().getDeclaredFields();
            SharedPreferences.Editor editor = sp.edit();
            try {
                for (int i = 0, size = field.length; i < size; i++) {
                    Field field2 = field[i];
                    field2.setAccessible(true);
                    if (field2.get(obj) != null && !TextUtils.isEmpty(field2.get(obj).toString())) {
                        editor.putString(field2.getName(), field2.get(obj).toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                editor.commit();
            }
        }
    }

    /**
     * desc:保存对象 object
     */
    public static void saveUserCenterModel(Context context, UserCenterModel obj) {
        if (obj != null) {
            SharedPreferences sp = context.getSharedPreferences("ASYouChuangBeiKe", Context.MODE_PRIVATE);
            Field[] field = obj.getClass().getDeclaredFields();
            SharedPreferences.Editor editor = sp.edit();
            try {
                for (int i = 0, size = field.length; i < size; i++) {
                    Field field2 = field[i];
                    field2.setAccessible(true);
                    // Unlike saveLoginModel, only nulls are skipped, so an empty string overwrites
                    // the stored value.
                    if (field2.get(obj) != null) {
                        editor.putString(field2.getName(), field2.get(obj).toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                editor.commit();
            }
        }
    }

    /**
     * 获取保存的用户信息
     */
    public static UserCenterModel loadUserCenterModel(Context context) {
        // Defaults apply only to keys never written. A fresh install shows the click_login label
        // as nick_name, but after clearUser the nick_name key exists as "" and that empty string
        // is returned.
        UserCenterModel obj = new UserCenterModel();
        SharedPreferences preferences = context.getSharedPreferences("ASYouChuangBeiKe", Context.MODE_PRIVATE);
        obj.setUser_id(preferences.getString("user_id", "0"));
        obj.setNick_name(preferences.getString("nick_name", context.getString(R.string.click_login)));
        obj.setHead_img(preferences.getString("head_img", ""));
        obj.setBranch_company_province(preferences.getString("branch_company_province", ""));
        obj.setPartner_province(preferences.getString("partner_province", ""));
        obj.setUser_level(preferences.getString("user_level", "0"));
        obj.setPending_payment_count(preferences.getString("pending_payment_count", "0"));
        obj.setPending_delivery_count(preferences.getString("pending_delivery_count", "0"));
        obj.setAlready_delivery_count(preferences.getString("already_delivery_count", "0"));
        obj.setPending_comment_count(preferences.getString("pending_comment_count", "0"));
        obj.setAfter_sale_count(preferences.getString("after_sale_count", "0"));
        obj.setLogin_name(preferences.getString("login_name", "0"));
        obj.setIs_set_pwd(preferences.getString("is_set_pwd", "0"));
        obj.setRecommend_energy(preferences.getString("recommend_energy", "0"));
        return obj;
    }

    /**
     * Overwrites keys with defaults instead of removing them. user_level is put twice and the
     * later "" wins, so loadUserCenterModel then returns "" rather than its "0" default. Keys
     * outside this list, such as the ring data, are kept.
     */
    public static void clearUser(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ASYouChuangBeiKe", Context.MODE_PRIVATE).edit();
        editor.putString("user_id", "0");
        editor.putString("head_img", "");
        editor.putString("nick_name", "");
        editor.putString("user_level", "0");
        editor.putString("login_name", "0");
        editor.putString("branch_company_province", "");
        editor.putString("partner_province", "");
        editor.putString("user_level", "");
        editor.putString("pending_payment_count", "0");
        editor.putString("pending_delivery_count", "0");
        editor.putString("already_delivery_count", "0");
        editor.putString("pending_comment_count", "0");
        editor.putString("after_sale_count", "0");
        editor.putString("is_set_pwd", "0");
        editor.putString("birthday", "");
        editor.commit();
    }

    public static void removeString(Context context, String key) {
        SharedPreferences.Editor editor = getEditor(context);
        // Stores "" rather than removing the key, so later reads return "" and never the getter's
        // own default; for example, getUserId gives "" rather than "0".
        editor.putString(key, "");
        editor.commit();
    }

    /***
     * 获取客户端id
     */
    public static String getClientId(Context context) {
        // A stored non-empty clientid wins. Otherwise one is derived from the device id, encoded
        // and suffixed with "_user"; it is not saved, so it is recomputed on each call.
        String clientid = UserPrefs.getPrefs(context).getString("clientid", "");
        if (TextUtils.isEmpty(clientid)) {
            String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            clientid = EncodeUtils.encode(deviceId) + "_user";
        }
        return clientid;
    }

    /**
     * 获取融云信息
     */
    public static UserInfo getRongUserInfo(Context context) {
        SharedPreferences sp = getPrefs(context);
        // Reads the same keys that clearUser resets, so after logout this yields id "0" with an
        // empty name and icon; an empty head_img is still passed through Uri.parse.
        String id = sp.getString("user_id", "0");
        String name = sp.getString("nick_name", "");
        String icon = sp.getString("head_img", "");

        return new UserInfo(id, name, Uri.parse(icon));
    }
    
    /**
     * 清除ring的地址、名称和绑定状态
     */

    public static void clearRingInfo(Context context) {
        // clearUser leaves these three keys alone, so they are reset only here.
        SharedPreferences.Editor editor = context.getSharedPreferences("ASYouChuangBeiKe", Context.MODE_PRIVATE).edit();
        editor.putString("ring_address","");
        editor.putString("ring_name","");
        editor.putString("is_bind_ring","0");
        editor.commit();
    }


}
