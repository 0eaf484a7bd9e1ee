/*
 * Builds a small parameter map for each of two endpoints and returns the string from
 * ApiRequest.post unchanged. No parsing or validation happens here.
 */
package com.zenvirix.youchuangbeike.base.setting;

import com.zenvirix.youchuangbeike.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置相关的接口：上报推送的clientid，获取帮助页面的链接
 */
public class ClientIdReporter {

	/**
	 * 上报用户推送的clientid
	 *
	 * @param clientId 推送的clientid
	 * @param userId   用户id
	 * @return 接口json串
	 */
	public static String uploadClientId(String clientId, String userId) {
		Map<String, String> params = new HashMap<>();
		params.put("client_id", clientId);
		params.put("user_id", userId);
		// Null ids go into the map as-is, because HashMap accepts null values.
		return ApiRequest.post("user/editclientid", params);
	}

	/**
	 * 获取帮助页面的信息，result中的link_url为页面地址
	 *
	 * @param helperId 帮助id
	 * @return 接口json串
	 */
	public static String getHelperInfo(String helperId) {
		Map<String, String> params = new HashMap<>();
		params.put("helper_id", helperId);
		return ApiRequest.post("system/gethelperinfo", params);
	}
}
