package com.caltenex.ble.conn.command;

import com.caltenex.ble.conn.bean.CRPFunctionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备功能解析
 */
public class FunctionCommand {

    /**
     * Static-only parser, so it cannot be instantiated.
     */
    private FunctionCommand() {
    }

    /**
     * 每一位代表一个功能：第 i 字节的第 j 位置 1 表示支持功能 i * 8 + j
     */
    public static CRPFunctionInfo parseInfo(byte[] data) {
        List<Integer> functions = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < 8; j++) {
                    if ((data[i] & (1 << j)) != 0) {
                        functions.add(i * 8 + j);
                    }
                }
            }
        }
        return new CRPFunctionInfo(functions);
    }
}
