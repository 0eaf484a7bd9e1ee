package com.albetia.hhbaseutils.model;

/**
 * 随表单一起提交的一组数据中的一项：HttpUtils按字段名和字段值把它写成JSON
 */
public abstract class HHAbsNameValueModel {
}
