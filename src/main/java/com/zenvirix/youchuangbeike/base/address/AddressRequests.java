/*
 * Builds string parameter maps for the delivery address endpoints and posts them through
 * ApiRequest.post, returning the raw JSON reply. The screens call these methods only from worker
 * threads. editAddress serves both adding and editing, and address_id decides which endpoint it
 * posts to.
 */
package com.zenvirix.youchuangbeike.base.address;

import com.zenvirix.youchuangbeike.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址的接口地址和参数
 */
public class AddressRequests {

	/**
	 * 收货地址列表
	 *
	 * @param user_id   用户编号
	 * @param page      页码
	 * @param page_size 每页条数
	 * @return 接口json串
	 */
	public static String getAddressList(String user_id, int page, int page_size) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		// The params map holds only strings, so the numbers are turned into text; with page 2 and
		// page_size 30 the request carries "2" and "30".
		params.put("page", page + "");
		params.put("page_size", page_size + "");
		return ApiRequest.post("user/useraddresslist", params);
	}

	/**
	 * 添加或编辑收货地址
	 *
	 * @param address_id    地址编号，添加时传0
	 * @param user_id       用户编号
	 * @param consignee     收货人
	 * @param telphone      手机号
	 * @param province_name 省
	 * @param city_name     市
	 * @param district_name 区
	 * @param address       详细地址
	 * @param is_default    是否默认 1是 0否
	 * @return 接口json串
	 */
	public static String editAddress(String address_id, String user_id, String consignee, String telphone,
			String province_name, String city_name, String district_name, String address, String is_default) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("consignee", consignee);
		params.put("telphone", telphone);
		params.put("province_name", province_name);
		params.put("city_name", city_name);
		params.put("district_name", district_name);
		params.put("address", address);
		params.put("is_default", is_default);
		// Exactly "0" posts to the add endpoint without any address_id. Any other id is added to
		// the params and posted to the edit endpoint.
		if ("0".equals(address_id)) {
			return ApiRequest.post("user/adduseraddress", params);
		}
		params.put("address_id", address_id);
		return ApiRequest.post("user/edituseraddress", params);
	}

	/**
	 * 设为默认地址
	 *
	 * @param user_id    用户编号
	 * @param address_id 地址编号
	 * @return 接口json串
	 */
	public static String setDefaultAddress(String user_id, String address_id) {
		// setDefaultAddress and deleteAddress send the same two fields and differ only in the
		// endpoint.
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("address_id", address_id);
		return ApiRequest.post("user/setdefaultaddress", params);
	}

	/**
	 * 删除收货地址
	 *
	 * @param user_id    用户编号
	 * @param address_id 地址编号
	 * @return 接口json串
	 */
	public static String deleteAddress(String user_id, String address_id) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("address_id", address_id);
		return ApiRequest.post("user/deluseraddress", params);
	}
}
