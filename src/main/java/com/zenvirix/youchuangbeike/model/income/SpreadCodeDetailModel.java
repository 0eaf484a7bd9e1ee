/*
 * Holds an invite_qr_code together with one extension template's title and id and three image
 * strings, each behind a getter and setter. The template fields share names with
 * SpreadTemplateModel, invite_qr_code also appears in SpreadListModel, and source_img appears only
 * here.
 */
package com.zenvirix.youchuangbeike.model.income;

public class SpreadCodeDetailModel {

	private String invite_qr_code;

	private String thumb_img;

	/**
	 * The three image strings are kept separately and no setter fills one from another, so each
	 * must be set on its own.
	 */
	private String source_img;
	private String big_img;
	private String extension_template_title;
	private String extension_template_id;

	public String getInvite_qr_code() {
		return invite_qr_code;
	}

	public void setInvite_qr_code(String invite_qr_code) {
		this.invite_qr_code = invite_qr_code;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getExtension_template_title() {
		return extension_template_title;
	}

	public void setExtension_template_title(String extension_template_title) {
		this.extension_template_title = extension_template_title;
	}

	public String getExtension_template_id() {
		return extension_template_id;
	}

	public void setExtension_template_id(String extension_template_id) {
		this.extension_template_id = extension_template_id;
	}

}
