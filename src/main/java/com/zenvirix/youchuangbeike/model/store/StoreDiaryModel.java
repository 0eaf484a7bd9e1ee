/*
 * One work-log entry written by a store manager: its id, the author's name and avatar, the text
 * and the time it was added, each stored and returned as an unchanged string.
 */
package com.zenvirix.youchuangbeike.model.store;

/**
 * 店长工作日志
 */
public class StoreDiaryModel {
	/** 日志编号 */
	private String diary_id;
	/** 店长姓名 */
	private String director_name;
	/** 店长头像 */
	private String head_img;
	/** 日志内容 */
	private String diary_content;
	/** 添加时间 */
	private String add_time;

	public String getDiary_id() {
		return diary_id;
	}

	public void setDiary_id(String diary_id) {
		this.diary_id = diary_id;
	}

	public String getDirector_name() {
		return director_name;
	}

	public void setDirector_name(String director_name) {
		this.director_name = director_name;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getDiary_content() {
		return diary_content;
	}

	public void setDiary_content(String diary_content) {
		this.diary_content = diary_content;
	}

	/**
	 * add_time is kept as text with no format check, so any ordering or display formatting must be
	 * done by the reader.
	 */
	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
