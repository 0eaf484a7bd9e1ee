/*
 * Day step totals with units as stated. Note that the constructor takes calories first, then
 * steps, then distance.
 */
package com.caltenex.ble.conn.bean;

/**
 * 步数信息：步数、卡路里（千卡）、距离（米）
 */
public class CRPStepInfo {
    private int calories;
    private int steps;
    private int distance;

    public CRPStepInfo(int calories, int steps, int distance) {
        this.calories = calories;
        this.steps = steps;
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public int getSteps() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }
}
