/*
 * Builds model objects from JSON by reflection, optionally unwrapping a server reply whose code
 * must be 100. The public methods parse the text, check the code through getCode, and pass the
 * result object or array to toModel or toList. toModel creates the instance with its no-argument
 * constructor and fills each eligible field from fieldValue, recursing for lists and nested
 * models. A JSONException or NullPointerException anywhere makes the public methods return null.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;

import com.albetia.hhbaseutils.imp.Ignore;
import com.albetia.hhbaseutils.imp.InstanceModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON转换为Model：按字段名(比如user_name)取JSON中同名的值。
 * <ul>
 * <li>String字段：取文本，没有或者为null时是""；</li>
 * <li>int、long、double、boolean字段：有这个值时取值；</li>
 * <li>List字段：按泛型的类型转换JSON数组中的每一个对象，没有时是空的列表；</li>
 * <li>{@link InstanceModel}字段：按嵌套的JSON对象转换；</li>
 * <li>{@link Ignore}字段和静态字段不处理。</li>
 * </ul>
 * 服务器返回的格式是{code, msg, result}，code为100时result是数据，101表示没有数据。
 */
public class ModelUtils {

	/** 成功 */
	public static final int CODE_SUCCESS = 100;
	/** 没有数据 */
	public static final int CODE_NO_DATA = 101;

	/**
	 * 服务器返回的JSON转换为Model
	 *
	 * @param json 服务器返回的{code, msg, result}
	 * @return code为100时result对象转换的Model，其他情况为null
	 */
	public static <T> T getModel(Class<T> clazz, String json) {
		return getModel("code", "result", clazz, json, true);
	}

	/**
	 * JSON转换为Model
	 *
	 * @param isResponse true：json是服务器返回的{code, msg, result}；false：json就是Model的对象
	 */
	public static <T> T getModel(Class<T> clazz, String json, boolean isResponse) {
		return getModel("code", "result", clazz, json, isResponse);
	}

	/**
	 * JSON转换为Model
	 *
	 * @param codeKey    状态码的键
	 * @param resultKey  数据的键
	 * @param isResponse true：json是服务器返回的数据，codeKey的值为100时转换resultKey的对象；
	 *                   false：json就是Model的对象
	 * @return 转换失败时为null
	 */
	public static <T> T getModel(String codeKey, String resultKey, Class<T> clazz, String json, boolean isResponse) {
		try {
			JSONObject object;
			if (isResponse) {
				JSONObject response = new JSONObject(json);
				// Any code other than 100, including 101 and an unreadable code, gives null for a
				// single model.
				if (getCode(response, codeKey) != CODE_SUCCESS) {
					return null;
				}
				// optJSONObject returns null when result is missing or is not an object, so that
				// case also gives null.
				object = response.optJSONObject(resultKey);
				if (object == null) {
					return null;
				}
			} else {
				object = new JSONObject(json);
			}
			return toModel(clazz, object);
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	/**
	 * 服务器返回的JSON转换为Model列表
	 *
	 * @param json 服务器返回的{code, msg, result}
	 * @return code为100时result数组转换的列表，101(没有数据)时为空的列表，其他情况为null
	 */
	public static <T> List<T> getModelList(Class<T> clazz, String json) {
		return getModelList("code", "result", clazz, json, true);
	}

	/**
	 * JSON转换为Model列表
	 *
	 * @param isResponse true：json是服务器返回的数据，codeKey的值为100时转换resultKey的数组，
	 *                   101(没有数据)时为空的列表；false：json就是数组
	 * @return 转换失败时为null
	 */
	public static <T> List<T> getModelList(String codeKey, String resultKey, Class<T> clazz, String json,
			boolean isResponse) {
		try {
			JSONArray array;
			if (isResponse) {
				JSONObject response = new JSONObject(json);
				int code = getCode(response, codeKey);
				// This is checked before the success test, so 101 gives an empty list while every
				// other non-100 code gives null.
				if (code == CODE_NO_DATA) {
					return new ArrayList<T>();
				}
				if (code != CODE_SUCCESS) {
					return null;
				}
				array = response.optJSONArray(resultKey);
				// A success reply with no result array also counts as an empty list.
				if (array == null) {
					return new ArrayList<T>();
				}
			} else {
				array = new JSONArray(json);
			}
			return toList(clazz, array);
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	private static int getCode(JSONObject response, String codeKey) {
		// optString gives "" for a missing key and text for a number, so 100 and "100" both read
		// as 100; isDigitsOnly is true for "", hence the length check, and "-1" or "abc" become
		// -1.
		String code = response.optString(codeKey);
		return TextUtils.isDigitsOnly(code) && code.length() > 0 ? Integer.parseInt(code) : -1;
	}

	private static <T> List<T> toList(Class<T> clazz, JSONArray array) throws JSONException {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Entries that are not objects become models built from an empty object, so the list
			// keeps the array's length: [{...}, 5] gives two models.
			list.add(toModel(clazz, item == null ? new JSONObject() : item));
		}
		return list;
	}

	private static <T> T toModel(Class<T> clazz, JSONObject object) throws JSONException {
		T model = newInstance(clazz);
		for (Class<?> type = clazz; type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Static, final, synthetic and Ignore fields keep whatever value the constructor
				// left in them.
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()
						|| field.isAnnotationPresent(Ignore.class)) {
					continue;
				}
				field.setAccessible(true);
				Object value = fieldValue(field, object);
				// A null from fieldValue leaves the constructor's value, for example 0 in an int
				// field whose key is absent.
				if (value != null) {
					try {
						field.set(model, value);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return model;
	}

	/** 字段在JSON中的值，不处理时为null */
	private static Object fieldValue(Field field, JSONObject object) throws JSONException {
		String name = field.getName();
		Class<?> type = field.getType();
		if (type == String.class) {
			// isNull is also true for a missing key, so String fields always get a value, "" when
			// absent.
			return object.isNull(name) ? "" : object.optString(name);
		}
		if (List.class.isAssignableFrom(type)) {
			Type generic = field.getGenericType();
			// A raw List without a type argument cannot be converted and is left unchanged.
			if (!(generic instanceof ParameterizedType)) {
				return null;
			}
			Class<?> itemType = (Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[0];
			JSONArray array = object.optJSONArray(name);
			return toList(itemType, array == null ? new JSONArray() : array);
		}
		// Nested models are always created, from an empty object when the key is missing.
		if (field.isAnnotationPresent(InstanceModel.class)) {
			JSONObject item = object.optJSONObject(name);
			return toModel(type, item == null ? new JSONObject() : item);
		}
		// This check comes after the String, List and nested cases, which handle absent keys
		// themselves; numbers and booleans are set only when present and non-null.
		if (!object.has(name) || object.isNull(name)) {
			return null;
		}
		if (type == int.class || type == Integer.class) {
			// A value that cannot be read as an int throws JSONException, which makes the whole
			// conversion return null.
			return object.getInt(name);
		}
		if (type == long.class || type == Long.class) {
			return object.getLong(name);
		}
		if (type == double.class || type == Double.class) {
			return object.getDouble(name);
		}
		if (type == boolean.class || type == Boolean.class) {
			return object.getBoolean(name);
		}
		return null;
	}

	private static <T> T newInstance(Class<T> clazz) {
		try {
			java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("没有无参构造方法: " + clazz.getName(), e);
		}
	}
}
