package com.albetia.hhbaseutils.model;

import com.albetia.hhbaseutils.imp.HHVersionImp;

/**
 * 可以转换成版本信息的模型
 */
public interface HHVersionConvertImp {
	/** 转换成版本信息 */
	HHVersionImp convertToVersionModel();
}
