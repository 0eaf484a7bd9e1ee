/*
 * Pairs one invite_qr_code string with a list of SpreadTemplateModel entries. The list setter
 * stores the given reference and the getter returns it unchanged, so the list is shared with the
 * caller and is null until set.
 */
package com.zenvirix.youchuangbeike.model.income;

import java.util.ArrayList;

/**
 * 推广
 * 
 */
public class SpreadListModel {

	private String invite_qr_code;
	private ArrayList<SpreadTemplateModel> extension_template_list;

	public String getInvite_qr_code() {
		return invite_qr_code;
	}

	public void setInvite_qr_code(String invite_qr_code) {
		this.invite_qr_code = invite_qr_code;
	}

	public ArrayList<SpreadTemplateModel> getExtension_template_list() {
		return extension_template_list;
	}

	public void setExtension_template_list(ArrayList<SpreadTemplateModel> extension_template_list) {
		this.extension_template_list = extension_template_list;
	}

}
