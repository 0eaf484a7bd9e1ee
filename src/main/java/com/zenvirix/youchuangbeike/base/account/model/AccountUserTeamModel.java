/*
 * Read-only data for one team member; UserTeamAdapter shows the nickname, login name and join time
 * in separate fields.
 */
package com.zenvirix.youchuangbeike.base.account.model;

/**
 * One member of a team level, as AccountUserTeamListActivity lists them.
 */
public class AccountUserTeamModel {

	private String nick_name;

	private String login_name;

	private String add_time;

	public String getNick_name() {
		return nick_name;
	}

	public String getLogin_name() {
		return login_name;
	}

	public String getAdd_time() {
		return add_time;
	}
}
