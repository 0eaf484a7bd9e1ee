/*
 * Result of FunctionCommand.parseInfo: supported function numbers in ascending order, with the
 * list stored as passed.
 */
package com.caltenex.ble.conn.bean;

import java.util.List;

/**
 * 设备支持的功能编号
 */
public class CRPFunctionInfo {
    private List<Integer> functions;

    public CRPFunctionInfo(List<Integer> functions) {
        this.functions = functions;
    }

    public List<Integer> getFunctions() {
        return functions;
    }
}
