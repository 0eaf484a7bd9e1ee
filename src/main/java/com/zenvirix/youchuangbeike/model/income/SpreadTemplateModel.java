/*
 * Describes one extension template with title, id, thumb_img, big_img and share_url strings, each
 * behind a plain getter and setter. SpreadListModel holds a list of these.
 */
package com.zenvirix.youchuangbeike.model.income;

public class SpreadTemplateModel {

	private String extension_template_title;
	private String extension_template_id;
	private String thumb_img;
	private String big_img;
	/**
	 * SpreadCodeDetailModel has no share_url field, so this value has no counterpart there.
	 */
	private String share_url;

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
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
