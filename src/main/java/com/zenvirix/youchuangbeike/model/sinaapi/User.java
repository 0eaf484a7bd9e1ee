/*
 * Parses a Weibo user profile JSON object into four public string fields, taking the id from the
 * idstr key.
 */
package com.zenvirix.youchuangbeike.model.sinaapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户资料
 */
public class User {
	/** 用户ID */
	public String id;
	/** 昵称 */
	public String name;
	/** 头像(大图，180×180) */
	public String avatar_large;
	/** 头像(高清原图) */
	public String avatar_hd;

	/**
	 * 解析微博接口返回的用户资料，解析失败时返回null
	 */
	public static User parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			User user = new User();
			// optString gives an empty string, not null, for a missing key, so a valid object with
			// absent fields still yields a User; only a JSONException makes parse return null.
			user.id = object.optString("idstr");
			user.name = object.optString("name");
			user.avatar_large = object.optString("avatar_large");
			user.avatar_hd = object.optString("avatar_hd");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
