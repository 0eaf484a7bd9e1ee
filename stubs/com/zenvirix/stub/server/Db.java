/*
 * Part of the app's server stand-in (see StubServer): its state, tables of JSON rows kept in
 * memory, seeded from the data files stubs/server-data.json and, for each area, stubs/server-data-<its
 * RouteSet>.json when present ({"table": [rows...], ...}).
 */
package com.zenvirix.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Db {

	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final Map<String, Integer> lastIds = new HashMap<>();

	public static Db seeded(String... areas) throws IOException {
		Db db = new Db();
		db.load("/server-data.json");
		for (String area : areas) {
			db.load("/server-data-" + area + ".json");
		}
		return db;
	}

	private void load(String resource) throws IOException {
		try (InputStream in = Db.class.getResourceAsStream(resource)) {
			if (in == null) {
				return;
			}
			JSONObject data = new JSONObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
			for (Iterator<String> it = data.keys(); it.hasNext(); ) {
				String name = it.next();
				JSONArray rows = data.getJSONArray(name);
				for (int i = 0; i < rows.length(); i++) {
					table(name).add(rows.getJSONObject(i));
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	public List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Rows of the table whose field equals the value (compared as text). */
	public List<JSONObject> where(String table, String field, String value) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : table(table)) {
			if (row.optString(field).equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The first row whose field equals the value; none answers code 102 with the message. */
	public JSONObject one(String table, String field, String value, String msg) {
		List<JSONObject> rows = where(table, field, value);
		if (rows.isEmpty()) {
			throw new Reply.Fail(102, msg);
		}
		return rows.get(0);
	}

	/** Adds a row, giving it the next number under idField (above every number the table holds). */
	public JSONObject insert(String table, String idField, JSONObject row) {
		int max = lastIds.containsKey(table) ? lastIds.get(table) : 0;
		for (JSONObject r : table(table)) {
			max = Math.max(max, r.optInt(idField, 0));
		}
		lastIds.put(table, max + 1);
		try {
			row.put(idField, String.valueOf(max + 1));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		table(table).add(row);
		return row;
	}

	/** The app's EncryptUtils.encrypt: MD5 as 32 lower-case hex digits. */
	public static String encrypt(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The encoding that the app's EncryptUtils.decode reverses: Base64 of the UTF-8 text. */
	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
