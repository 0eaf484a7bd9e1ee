package com.albetia.hhbaseutils.model;

/**
 * 名称和值：提交表单时一个字段的名称和它的值(文件时是文件路径)
 */
public abstract class HHAbsNameValueModel {
	/** 字段名 */
	public abstract String getName();

	/** 字段值 */
	public abstract String getValue();
}
