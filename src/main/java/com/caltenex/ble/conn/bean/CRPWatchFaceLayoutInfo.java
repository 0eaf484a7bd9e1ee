/*
 * Watch-face layout settings fixed at construction. Position and the two content slots are raw
 * device codes; for example, textColor 0xFF0000 is pure red.
 */
package com.caltenex.ble.conn.bean;

/**
 * 表盘布局：时间位置、时间上方与下方显示的内容、文字颜色（0xRRGGBB）
 */
public class CRPWatchFaceLayoutInfo {
    private int timePosition;
    private int timeTopContent;
    private int timeBottomContent;
    private int textColor;

    public CRPWatchFaceLayoutInfo(int timePosition, int timeTopContent, int timeBottomContent,
                                  int textColor) {
        this.timePosition = timePosition;
        this.timeTopContent = timeTopContent;
        this.timeBottomContent = timeBottomContent;
        this.textColor = textColor;
    }

    public int getTimePosition() {
        return timePosition;
    }

    public int getTimeTopContent() {
        return timeTopContent;
    }

    public int getTimeBottomContent() {
        return timeBottomContent;
    }

    public int getTextColor() {
        return textColor;
    }
}
