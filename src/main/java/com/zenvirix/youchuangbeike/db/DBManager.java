/*
 * Process-wide singleton that reads and writes the search-history table through one shared
 * DBHelper. Each method opens a database from the helper, runs its query, then closes the cursor
 * and the database before returning, so no handle outlives a call. Rows are keyed by keyword and
 * type, and every query filters by type.
 */
package com.zenvirix.youchuangbeike.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private static final String TAG = "DBManager";

	private static DBHelper helper;

	private static DBManager manager;

	private DBManager() {

	}

	/**
	 * 获得数据库管理器的单例
	 *
	 * @param context
	 * @return
	 */
	public static synchronized DBManager getInstance(Context context) {
		// The helper is built only on the first call, so the context from that call is the one the
		// database uses; contexts passed later are ignored.
		if (manager == null) {
			manager = new DBManager();
			helper = new DBHelper(context);
		}
		return manager;
	}

	/**
	 * 增加搜索历史
	 *
	 * @param keyWord keyWord
	 * @param type    搜索类型
	 */
	public synchronized void addSearchHistory(String keyWord, String type) {
		// Null or empty keywords are dropped without opening the database.
		if (TextUtils.isEmpty(keyWord)) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "keyWords = ? and type = ?", new String[]{keyWord, type}, null, null, null);
		ContentValues values = new ContentValues();
		values.put("keyWords", keyWord);
		values.put("type", type);
		// An existing keyword and type pair is updated instead of inserted again, so through this
		// method each pair is stored at most once.
		if (cursor.getCount() > 0) {
			db.update(TableName.T_SEARCH_HISTORY, values, "keyWords = ? and type = ?",
					new String[]{keyWord, type});
		} else {
			db.insert(TableName.T_SEARCH_HISTORY, null, values);
		}
		cursor.close();
		db.close();
	}

	/**
	 * 获取搜索历史
	 */
	public synchronized List<String> getSearchHistoryList(String type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "type = ?", new String[]{type}, null, null, null);
		List<String> list = new ArrayList<>();
		// No ORDER BY is given, so rows come back in SQLite's order; an unknown type yields an
		// empty list, never null.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex("keyWords")));
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 删除某一类型搜索历史
	 *
	 * @param type 搜索类型
	 */
	public void deleteSearchHistoryByType(String type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "type = ?", new String[]{type}, null, null, null);
		if (cursor.getCount() > 0) {
			db.delete(TableName.T_SEARCH_HISTORY, "type = ?", new String[]{"" + type});
		}
		cursor.close();
		db.close();
	}

	/**
	 * 删除某一条搜索历史
	 *
	 * @param historyString
	 * @param type          搜索类型
	 */
	public void deleteSingleSearchHistoryByType(String historyString, String type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		db.delete(TableName.T_SEARCH_HISTORY, "keyWords = ? and type = ?", new String[]{historyString, type});
		db.close();
	}
}
