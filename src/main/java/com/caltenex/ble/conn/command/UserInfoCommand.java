/*
 * Packs height, weight, age and gender into four bytes, in that order, under command 18. Returns
 * null when no user info is given.
 */
package com.caltenex.ble.conn.command;

import com.caltenex.ble.conn.bean.CRPUserInfo;

/**
 * 用户信息命令编码
 */

public class UserInfoCommand {
    private UserInfoCommand() {
    }

    /**
     * 用户信息
     *
     * @param crpUserInfo 用户信息
     * @return 设置命令
     */
    public static byte[] encodeUserInfo(CRPUserInfo crpUserInfo) {
        if (crpUserInfo == null) {
            return null;
        }

        int height = crpUserInfo.getHeight();
        int weight = crpUserInfo.getWeight();
        int age = crpUserInfo.getAge();
        int gender = crpUserInfo.getGender();
        byte[] userInfoBytes = new byte[4];
        // Each value keeps only its low 8 bits, so a height of 300 is sent as 44.
        userInfoBytes[0] = (byte) height;
        userInfoBytes[1] = (byte) weight;
        userInfoBytes[2] = (byte) age;
        userInfoBytes[3] = (byte) gender;

        return CommandFrame.build(18, userInfoBytes);

    }
}
