/*
 * Table-name constants shared by the database helper and manager.
 */
package com.zenvirix.youchuangbeike.db;

public class TableName {
	
	/**
	 * 搜索历史信息表
	 */
	public static final String T_SEARCH_HISTORY = "t_search_history";


	/**
	 * 存登录历史
	 */
	public static final String T_LOGIN_HISTORY = "t_login_history";

}
