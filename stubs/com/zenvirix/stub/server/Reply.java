/*
 * Part of the app's server stand-in (see StubServer): the {code, msg, result} answers.
 */
package com.zenvirix.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Reply {

	public static final int SUCCESS = 100;
	/** No data: a list page past its end, or nothing stored yet. */
	public static final int NO_DATA = 101;

	/** Thrown by a route to answer with a code other than 100. */
	public static class Fail extends RuntimeException {
		final int code;

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public static JSONObject ok(Object result) {
		return answer(SUCCESS, "成功", result);
	}

	public static JSONObject ok() {
		return answer(SUCCESS, "操作成功", null);
	}

	public static JSONObject fail(int code, String msg) {
		return answer(code, msg, null);
	}

	/** One page of a list (page from 1); a page past the end answers NO_DATA. */
	public static JSONObject page(List<JSONObject> rows, Req req) {
		JSONArray array = pageOf(rows, req);
		return array.length() == 0 ? fail(NO_DATA, "暂无数据") : ok(array);
	}

	public static JSONArray pageOf(List<JSONObject> rows, Req req) {
		JSONArray array = new JSONArray();
		int from = (req.page() - 1) * req.pageSize();
		for (int i = from; i < rows.size() && i < from + req.pageSize(); i++) {
			array.put(rows.get(i));
		}
		return array;
	}

	private static JSONObject answer(int code, String msg, Object result) {
		try {
			JSONObject object = new JSONObject();
			object.put("code", code);
			object.put("msg", msg);
			if (result != null) {
				object.put("result", result);
			}
			return object;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
