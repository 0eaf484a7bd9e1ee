/*
 * Part of the app's server stand-in (see StubServer): one request's form fields and uploaded files,
 * read from a url-encoded or multipart/form-data body and the query string.
 */
package com.zenvirix.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {

	public final StubServer server;
	public final String path;
	public final Map<String, String> params = new HashMap<>();
	public final Map<String, byte[]> files = new HashMap<>();

	private Req(StubServer server, String path) {
		this.server = server;
		this.path = path;
	}

	static Req read(StubServer server, String path, HttpExchange exchange) throws IOException {
		Req req = new Req(server, path);
		StubServer.parseQuery(exchange.getRequestURI().getRawQuery(), req.params);
		byte[] body = StubServer.readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			req.readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else {
			StubServer.parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
		}
		return req;
	}

	private void readMultipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String value = part.substring(headEnd + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			String name = attribute(head, "name");
			if (name == null) {
				continue;
			}
			if (attribute(head, "filename") != null) {
				files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	/** The field's value, or "" when it is missing. */
	public String str(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** The field's value; a missing or empty field answers code 101 with a message. */
	public String need(String name) {
		String value = str(name);
		if (value.isEmpty()) {
			throw new Reply.Fail(101, "缺少参数: " + name);
		}
		return value;
	}

	public int num(String name, int fallback) {
		try {
			return Integer.parseInt(str(name).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** page (from 1) and page_size (default 10) of the request. */
	public int page() {
		return Math.max(1, num("page", 1));
	}

	public int pageSize() {
		return Math.max(1, num("page_size", 10));
	}
}
