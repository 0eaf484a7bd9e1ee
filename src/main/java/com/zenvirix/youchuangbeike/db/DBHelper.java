/*
 * Creates and migrates the app's SQLite database through Android's SQLiteOpenHelper. onCreate
 * builds the search-history and login-history tables, then replays onUpgrade from version 1, so a
 * fresh install ends with the same tables as an upgraded one. onUpgrade steps through the versions
 * one at a time and adds the two resumable-upload tables on the step from 3 to 4.
 */
package com.zenvirix.youchuangbeike.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	/**
	 * 数据库名
	 */
	private static final String DB_NAME = "youchuangbeike.db";
	/**
	 * 数据库版本
	 */
	private static final int DATABASE_VERSION = 4;

	/**
	 * Context given to the constructor, kept only so callers can read it back through getContext.
	 */
	private Context context;

	public Context getContext() {
		return context;
	}

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.context = context;
	}
	/**
	 * 创建数据库
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql1 =  "create table " + TableName.T_SEARCH_HISTORY
				+ "(id integer primary key autoincrement,  "
				+ " type integer, "
				+ " keyWords text )";

		db.execSQL(sql1);

		String sql2 =  "create table " + TableName.T_LOGIN_HISTORY
				+ "(id integer primary key autoincrement,  "
				+ " head_image text, "
				+ " nick_name text, "
				+ " user_id text, "
				+ " login_name text, "
				+ " login_psw text )";

		db.execSQL(sql2);
		// Running the upgrade path here gives a new database the version-4 tables: from 1 to 4 the
		// loop visits 1, 2 and 3, and only 3 creates tables.
		onUpgrade(db, 1, DBHelper.DATABASE_VERSION);
	}

	/**
	 * 更新表
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		int old = oldVersion;

		// Each pass handles the single step from old to old+1, so an upgrade from 2 to 4 does
		// nothing at 2 and runs upgradeToVersion4 at 3; steps with no case change nothing.
		while (old < newVersion) {
			switch (old) {
			case 3:
				upgradeToVersion4(db);
				break;
			}
			old++;
		}
	}

	/**
	 * 创建断点上传任务相关的表
	 *
	 * @param db
	 */
	private void upgradeToVersion4(SQLiteDatabase db) {

		String sql_upload_task = "create table "
				+ "t_resuamable_upload"
				+ " ( id integer primary key autoincrement, "
				+ "user_id text,"
				+ "work_sn text, "
				+ "work_name text , "
				+ "type text, "
				+ "module_name text,"
				+ "is_sync text, "
				+ "add_time text,"
				+ "spare_first text, "
				+ "spare_second text, "
				+ "spare_third text)";

		db.execSQL(sql_upload_task);

		String sql_upload_task_img = "create table "
				+ "t_resuamable_upload_img"
				+ " ( id integer primary key autoincrement, "
				+ "task_id text , "
				+ "local_file_path text , "
				+ "net_file_path  text,"
				+ "is_upload text, "
				+ "oss_save_file text,"
				+ "spare_first text, "
				+ "spare_second text, "
				+ "spare_third text)";

		db.execSQL(sql_upload_task_img);
	}
}
