/*
 * Summary of one exercise session, filled field by field through setters. Fields left unset stay
 * 0.
 */
package com.caltenex.ble.conn.bean;

/**
 * 一次运动的记录：起止时间（毫秒）、有效时长（分钟）、步数、距离、卡路里
 */
public class CRPMovementHeartRateInfo {
    /**
     * Session type as a raw number from the device; it is not interpreted here.
     */
    private int type;
    private long startTime;
    private long endTime;
    /**
     * Minutes, so it can be shorter than endTime minus startTime.
     */
    private int validTime;
    private int steps;
    private int distance;
    private int calories;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }
}
