/*
 * Exercises HttpUtils.get, post, postWithFiles and postWithLists against a real loopback
 * HttpServer. A fresh server starts on a free port before each test. Its echo handler turns every
 * request into one text line, which the tests split on '|' to check the method, query, content
 * type and body. The error test stops the server partway through to force a connection failure.
 */
package com.albetia.hhbaseutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albetia.hhbaseutils.model.HHAbsNameValueModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HttpUtils against a loopback server that answers with what it received: method, content type
 * and body.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	private HttpServer server;
	/**
	 * Ends in a slash, so tests append a path such as echo.
	 */
	private String base;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back below into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				byte[] buffer = new byte[4096];
				int len;
				// Reads the body to the end of the stream, since its length is not known in
				// advance.
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				// Absent pieces print as null, so a GET with no body answers
				// GET|code=1&state=a|null| with an empty fourth field.
				String answer = exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|"
						+ exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body.toString("UTF-8");
				byte[] bytes = answer.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** A list row as the app sends them. */
	public static class SleepRow extends HHAbsNameValueModel {
		/**
		 * These private fields are expected back in the JSON under their own names.
		 */
		private String start_time = "23:10";
		private String sleep_type = "1";
	}

	@Test
	public void postSendsTheFormEncodedAndGetSendsTheQuery() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("login_name", "13800000000");
		params.put("nick_name", "张 三&");
		// A limit of 4 keeps any '|' inside the body in answer[3].
		String[] answer = HttpUtils.post(base + "echo", params).split("\\|", 4);
		assertEquals("POST", answer[0]);
		assertTrue(answer[2].startsWith("application/x-www-form-urlencoded"));
		// Decoding the whole body lets it be compared with the readable values, in the insertion
		// order the LinkedHashMap keeps.
		assertEquals("login_name=13800000000&nick_name=张 三&", URLDecoder.decode(answer[3], "UTF-8"));
		assertEquals("GET|code=1&state=a|null|", HttpUtils.get(base + "echo?code=1&state=a"));
	}

	@Test
	public void multipartCarriesFieldsAndFilesAndListsGoAsJson() throws Exception {
		File file = File.createTempFile("head", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write("JPEGDATA".getBytes("UTF-8"));
		out.close();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", "5");
		Map<String, String> files = new HashMap<String, String>();
		files.put("head_img", file.getPath());
		// A path with no file behind it is left out of the body rather than failing the upload, as
		// checked below.
		files.put("missing", "/no/such/file.jpg");
		String answer = HttpUtils.postWithFiles(base + "echo", params, files);
		assertTrue(answer, answer.contains("multipart/form-data; boundary="));
		// The value sits between the blank line that ends the part headers and the CRLF before the
		// next boundary.
		assertTrue(answer, answer.contains("name=\"user_id\"") && answer.contains("\r\n\r\n5\r\n"));
		assertTrue(answer, answer.contains("name=\"head_img\"; filename=\"" + file.getName() + "\""));
		assertTrue(answer, answer.contains("JPEGDATA"));
		assertTrue(answer, !answer.contains("name=\"missing\""));

		Map<String, List<? extends HHAbsNameValueModel>> lists = new HashMap<String, List<? extends HHAbsNameValueModel>>();
		lists.put("sleep_list", Arrays.asList(new SleepRow()));
		String body = HttpUtils.postWithLists(base + "echo", params, lists).split("\\|", 4)[3];
		String sleepList = URLDecoder.decode(body, "UTF-8");
		// Either field order is accepted, since the JSON order of the two fields is not fixed.
		assertTrue(sleepList, sleepList.contains("sleep_list=[{\"start_time\":\"23:10\",\"sleep_type\":\"1\"}]")
				|| sleepList.contains("sleep_list=[{\"sleep_type\":\"1\",\"start_time\":\"23:10\"}]"));
	}

	@Test
	public void anErrorStatusOrNoServerGivesNull() {
		// No context serves this path, so the server answers with an error status. After stop,
		// nothing listens at all.
		assertNull(HttpUtils.get(base + "nothing-here"));
		server.stop(0);
		assertNull(HttpUtils.post(base + "echo", new HashMap<String, String>()));
	}
}
