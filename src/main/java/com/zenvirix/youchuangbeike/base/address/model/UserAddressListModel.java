/*
 * Serializable bean for one delivery address, passed whole between the list, the edit form and the
 * order page. All fields stay strings as the server sends them. The list adapter builds the
 * displayed address by joining province, city, district and detail in that order.
 */
package com.zenvirix.youchuangbeike.base.address.model;

import java.io.Serializable;

/**
 * 收货地址；选择地址时整个对象以 "model" 返回给确认订单页
 */
public class UserAddressListModel implements Serializable {
    /**
     * Sent back as address_id when this address is edited, set as default or deleted.
     */
    private String id;
    private String consignee;
    private String telphone;
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;
    /**
     * Only "1" marks the default address; the list hides its set-default button and prefixes the
     * mark, and the edit form ticks its checkbox.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
