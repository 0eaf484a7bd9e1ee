/*
 * The shop owner's user id and nickname, kept for contacting customer service; it is Serializable
 * and holds only strings.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import java.io.Serializable;

/**
 * 商品所属商家的用户信息（联系客服用）
 */
public class ShopsUserInfoModel implements Serializable {
    private String user_id;
    private String nick_name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
