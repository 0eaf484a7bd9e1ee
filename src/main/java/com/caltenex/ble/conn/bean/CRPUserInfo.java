/*
 * User profile sent by UserInfoCommand, with values fixed at construction. No range checks are
 * made here.
 */
package com.caltenex.ble.conn.bean;

/**
 * 用户信息：身高（厘米）、体重（千克）、年龄、性别（0 男，1 女）
 */
public class CRPUserInfo {
    private int height;
    private int weight;
    private int age;
    private int gender;

    public CRPUserInfo(int height, int weight, int age, int gender) {
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }
}
