/*
 * Decodes a 9-byte payload of three 3-byte fields (steps, calories, distance) into a CRPStepInfo
 * and can pass the result to a step listener. Any other length gives null.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.util.ByteUtils;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;

public class StepParser {

    /**
     * 解析今日步数对象
     *
     * @param data 3 字节总步数，3 字节总卡路里，3 字节总距离
     * @return 今日步数对象
     */
    public CRPStepInfo parseStepInfo(byte[] data) {
        CRPStepInfo stepInfo = null;

        if (data != null && data.length == 9) {
            byte[] stepBuffer = new byte[3];
            System.arraycopy(data, 0, stepBuffer, 0, 3);
            int stepsCount = ByteUtils.threeBytesToInt(stepBuffer);

            System.arraycopy(data, 3, stepBuffer, 0, 3);
            int calories = ByteUtils.threeBytesToInt(stepBuffer);

            System.arraycopy(data, 6, stepBuffer, 0, 3);
            int distance = ByteUtils.threeBytesToInt(stepBuffer);

            // If any one field is zero, all three are cleared; for example, steps 120 with
            // calories 0 becomes all zeros.
            if (stepsCount == 0 || distance == 0 || calories == 0) {
                stepsCount = 0;
                distance = 0;
                calories = 0;
            }

            // The constructor takes calories first, then steps, then distance, which differs from
            // the payload order.
            stepInfo = new CRPStepInfo(calories, stepsCount, distance);
        }

        return stepInfo;
    }

    /**
     * 通过监听器通知今日步数
     *
     * @param data     今日步数 rawData
     * @param listener 今日步数变化监听
     */
    public void notifyStepChange(byte[] data, CRPStepChangeListener listener) {
        // With a null listener nothing is parsed. With bad data the listener receives null.
        if (listener != null) {
            CRPStepInfo stepInfo = parseStepInfo(data);
            listener.onStepChange(stepInfo);
        }

    }
}
