/*
 * Pairs a recent winner's nickname with the name of the prize option they won, both kept as plain
 * strings.
 */
package com.zenvirix.youchuangbeike.model.income;

/**
 * 最近中奖的幸运用户
 */
public class GameDogModel {

	private String nick_name;
	private String option_name;

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getOption_name() {
		return option_name;
	}

	public void setOption_name(String option_name) {
		this.option_name = option_name;
	}

}
