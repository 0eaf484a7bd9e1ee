/*
 * Mutable sleep summary filled through setters. It holds minutes per stage plus the per-segment
 * details list, which stays null until setDetails.
 */
package com.caltenex.ble.conn.bean;

import java.util.List;

/**
 * 睡眠信息，时间均为分钟
 */
public class CRPSleepInfo {
    /**
     * 清醒
     */
    private int soberTime;
    /**
     * 浅睡
     */
    private int lightTime;
    /**
     * 深睡
     */
    private int restfulTime;
    /**
     * 深睡加浅睡
     */
    private int totalTime;
    /**
     * Ordered segments; each holds a stage type with its own minutes and "HH:mm" bounds.
     */
    private List<DetailBean> details;

    public int getSoberTime() {
        return soberTime;
    }

    public void setSoberTime(int soberTime) {
        this.soberTime = soberTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public void setLightTime(int lightTime) {
        this.lightTime = lightTime;
    }

    public int getRestfulTime() {
        return restfulTime;
    }

    public void setRestfulTime(int restfulTime) {
        this.restfulTime = restfulTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public List<DetailBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailBean> details) {
        this.details = details;
    }

    /**
     * 一段睡眠：类型 0 清醒、1 浅睡、2 深睡，起止时间 "HH:mm"
     */
    public static class DetailBean {
        /**
         * Minutes of this single segment.
         */
        private int totalTime;
        private int type;
        private String startTime;
        private String endTime;

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
