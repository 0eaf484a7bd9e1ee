/*
 * The delivery address attached to an order: an id, the recipient, a phone number and the full
 * address as one string; UserOrderDetailModel holds one of these.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

/**
 * 订单的收货地址
 */
public class ShopsDefaultAddressInfoModel {
    private String id;
    private String consignee;
    private String telphone;
    private String address_detail;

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

    /**
     * The address is a single prebuilt string, not split into province, city or street parts.
     */
    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }
}
