/*
 * Groups the game rules, as a URL and a content string, with two lists, one of GameOptionModel and
 * one of GameDogModel, each behind a getter and setter.
 */
package com.zenvirix.youchuangbeike.model.income;

import java.util.ArrayList;

public class GameMainModel {

	private String game_rules_url;
	private String game_rules_content;
	/**
	 * Each list setter stores the reference it receives and each getter returns that same
	 * reference, so changes made through either side are visible to the other; both lists are null
	 * until set.
	 */
	private ArrayList<GameOptionModel> game_option_list;
	private ArrayList<GameDogModel> lucky_dog_list;

	public String getGame_rules_url() {
		return game_rules_url;
	}

	public void setGame_rules_url(String game_rules_url) {
		this.game_rules_url = game_rules_url;
	}

	public String getGame_rules_content() {
		return game_rules_content;
	}

	public void setGame_rules_content(String game_rules_content) {
		this.game_rules_content = game_rules_content;
	}

	public ArrayList<GameOptionModel> getGame_option_list() {
		return game_option_list;
	}

	public void setGame_option_list(ArrayList<GameOptionModel> game_option_list) {
		this.game_option_list = game_option_list;
	}

	public ArrayList<GameDogModel> getLucky_dog_list() {
		return lucky_dog_list;
	}

	public void setLucky_dog_list(ArrayList<GameDogModel> lucky_dog_list) {
		this.lucky_dog_list = lucky_dog_list;
	}

}
