/*
 * Lists the three login types: QQ, Wechat and Sina.
 */
package com.zenvirix.youchuangbeike.model;

/**
 * Description :登录的类型
 */

public enum LoginType {
   QQ,Wechat,Sina
}
