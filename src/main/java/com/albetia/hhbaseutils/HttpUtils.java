/*
 * Performs blocking HTTP requests with HttpURLConnection: plain GET, URL-encoded form POST,
 * multipart POST with files, and form POST with lists serialized to JSON arrays. Every request
 * passes through open, which sets timeouts and turns off caching, and through readResponse, which
 * returns the UTF-8 body only for status 200. IOExceptions are printed and become null, and the
 * connection is always disconnected in finally. postWithLists builds its form by reflection over
 * the list items and then reuses post.
 */
package com.albetia.hhbaseutils;

import com.albetia.hhbaseutils.model.HHAbsNameValueModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求工具类，在调用的线程中同步执行，需要在子线程中调用。
 * 请求失败(网络错误或者状态码不是200)时返回null。
 */
public class HttpUtils {

	/** 连接和读取超时(毫秒) */
	public static final int TIMEOUT = 30 * 1000;
	private static final String CHARSET = "UTF-8";
	private static final String LINE_END = "\r\n";

	/**
	 * GET请求
	 *
	 * @param url 完整地址(包括参数)
	 * @return 返回的文本
	 */
	public static String get(String url) {
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			connection.setRequestMethod("GET");
			return readResponse(connection);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * POST表单(application/x-www-form-urlencoded)
	 *
	 * @param params 参数，值为null时按""提交
	 */
	public static String post(String url, Map<String, String> params) {
		HttpURLConnection connection = null;
		try {
			// The body is encoded before the connection opens, so its exact byte length can be
			// declared with setFixedLengthStreamingMode and nothing has to be buffered.
			byte[] body = encodeForm(params).getBytes(CHARSET);
			connection = open(url);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			// Closing the stream finishes the body before readResponse reads the status.
			out.close();
			return readResponse(connection);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * POST表单和文件(multipart/form-data)
	 *
	 * @param params 文本参数
	 * @param files  文件参数：参数名和文件路径，路径为空或者文件不存在时不提交
	 */
	public static String postWithFiles(String url, Map<String, String> params, Map<String, String> files) {
		HttpURLConnection connection = null;
		try {
			// The timestamp makes the boundary differ on each request; it must not appear inside
			// any part's content.
			String boundary = "----HHBoundary" + System.currentTimeMillis();
			connection = open(url);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// A chunk length of 0 picks the default chunk size, so files stream out without the
			// total length being known in advance.
			connection.setChunkedStreamingMode(0);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					writeTextPart(out, boundary, entry.getKey(), entry.getValue());
				}
			}
			if (files != null) {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					String path = entry.getValue();
					// Missing paths and non-regular files are skipped silently rather than failing
					// the upload.
					if (path != null && new File(path).isFile()) {
						writeFilePart(out, boundary, entry.getKey(), new File(path));
					}
				}
			}
			// The closing delimiter adds "--" after the boundary and ends the multipart body.
			out.write(("--" + boundary + "--" + LINE_END).getBytes(CHARSET));
			out.close();
			return readResponse(connection);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * POST表单和列表：每个列表按JSON数组的文本在它的参数名下提交，列表中每一项是一个JSON对象，
	 * 键是这一项的字段名，值是字段的值(比如sleep_list=[{"start_time":"...","sleep_type":"1"}])
	 *
	 * @param params 文本参数
	 * @param lists  列表参数：参数名和列表
	 */
	public static String postWithLists(String url, Map<String, String> params,
			Map<String, List<? extends HHAbsNameValueModel>> lists) {
		// params is copied into a new map, so it must be non-null; each list then replaces any
		// text parameter with the same name.
		Map<String, String> all = new HashMap<String, String>(params);
		if (lists != null) {
			for (Map.Entry<String, List<? extends HHAbsNameValueModel>> entry : lists.entrySet()) {
				all.put(entry.getKey(), toJsonArray(entry.getValue()).toString());
			}
		}
		return post(url, all);
	}

	/**
	 * Shared with DownloadUtils; the cast expects an http or https URL.
	 */
	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setUseCaches(false);
		return connection;
	}

	private static String readResponse(HttpURLConnection connection) throws IOException {
		// Any status other than 200 yields null without reading the body; getResponseCode also
		// sends the request if it has not gone out yet.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtils.copy(in, out);
			// The whole body is buffered in memory and then decoded as UTF-8.
			return new String(out.toByteArray(), CHARSET);
		} finally {
			in.close();
		}
	}

	private static String encodeForm(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (builder.length() > 0) {
					builder.append('&');
				}
				// Keys and values are URL-encoded, so {a="1 2", b=null} becomes a=1+2&b= in the
				// map's iteration order.
				String value = entry.getValue() == null ? "" : entry.getValue();
				builder.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(value, CHARSET));
			}
		}
		return builder.toString();
	}

	private static void writeTextPart(OutputStream out, String boundary, String name, String value)
			throws IOException {
		// Each part starts with "--" and the boundary, followed by headers, a blank line, the
		// content and a line break.
		String head = "--" + boundary + LINE_END
				+ "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END
				+ "Content-Type: text/plain; charset=" + CHARSET + LINE_END + LINE_END;
		out.write(head.getBytes(CHARSET));
		out.write((value == null ? "" : value).getBytes(CHARSET));
		out.write(LINE_END.getBytes(CHARSET));
	}

	private static void writeFilePart(OutputStream out, String boundary, String name, File file)
			throws IOException {
		String head = "--" + boundary + LINE_END
				+ "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\""
				+ LINE_END + "Content-Type: application/octet-stream" + LINE_END + LINE_END;
		out.write(head.getBytes(CHARSET));
		InputStream in = new FileInputStream(file);
		try {
			FileUtils.copy(in, out);
		} finally {
			in.close();
		}
		out.write(LINE_END.getBytes(CHARSET));
	}

	/** 列表转换为JSON数组，每一项的非静态字段作为键值 */
	private static JSONArray toJsonArray(List<?> list) {
		JSONArray array = new JSONArray();
		if (list == null) {
			return array;
		}
		for (Object item : list) {
			JSONObject object = new JSONObject();
			// Walks from the item's class up to, but not including, Object, so inherited fields
			// are included; static and synthetic fields are skipped.
			for (Class<?> type = item.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
						continue;
					}
					field.setAccessible(true);
					try {
						Object value = field.get(item);
						// Every value is stored as text, so an int field holding 1 becomes "1" and
						// null becomes "".
						object.put(field.getName(), value == null ? "" : String.valueOf(value));
					} catch (IllegalAccessException | JSONException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			array.put(object);
		}
		return array;
	}
}
