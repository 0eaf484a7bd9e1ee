/*
 * One prize slot on the lucky wheel, where option_id identifies it and option_name is its label,
 * both kept as strings.
 */
package com.zenvirix.youchuangbeike.model.income;

/**
 * 幸运转盘上的一个奖项
 */
public class GameOptionModel {

	private String option_id;
	private String option_name;

	public String getOption_id() {
		return option_id;
	}

	public void setOption_id(String option_id) {
		this.option_id = option_id;
	}

	public String getOption_name() {
		return option_name;
	}

	public void setOption_name(String option_name) {
		this.option_name = option_name;
	}

}
