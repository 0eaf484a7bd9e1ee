/*
 * Wraps the shared HTTP helper for every server call. Each of the three methods adds the app's
 * version name to the caller's parameter map under "v", puts baseUrl() in front of the relative
 * path and sends the request. It then logs the path together with the raw reply and returns that
 * reply string unparsed. The methods differ only in whether file values or name-value lists travel
 * alongside the form fields.
 */
package com.zenvirix.youchuangbeike.api;

import com.albetia.hhbaseutils.AppInfoUtils;
import com.albetia.hhbaseutils.HttpUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.model.HHAbsNameValueModel;
import com.zenvirix.youchuangbeike.base.AlbetiaApplication;

import java.util.List;
import java.util.Map;

public class ApiRequest {

    /**
     * The server's address: the system property app.server.base when it is set (the start command
     * and the tests point it at the server stand-in), else the app's own.
     */
    public static String baseUrl() {
        return System.getProperty("app.server.base", "https://api.app.example/");
    }

    public static String post(String url, Map<String, String> params) {
        // This writes into the caller's map, so the map must be mutable, and any "v" entry already
        // in it is overwritten.
        params.put("v", AppInfoUtils.getVersionName(AlbetiaApplication.getAppContext()));
        String result = HttpUtils.post(baseUrl() + url, params);
        LogUtils.log("BaseDataManager", url+"=="+result);
        return result;
    }

    public static String postWithFiles(String url, Map<String,String> params,Map<String,String> files){
        params.put("v", AppInfoUtils.getVersionName(AlbetiaApplication.getAppContext()));
        String result = HttpUtils.postWithFiles(baseUrl() + url, params, files);
        LogUtils.log("BaseDataManager", url+"=="+result);
        return result;
    }

    public static String postWithLists(String url, Map<String,String> params, Map<String, List<? extends HHAbsNameValueModel>> filesAndLists){
        params.put("v", AppInfoUtils.getVersionName(AlbetiaApplication.getAppContext()));
        String result = HttpUtils.postWithLists(baseUrl() + url, params, filesAndLists);
        LogUtils.log("BaseDataManager", url+"=="+result);
        return result;
    }
}
