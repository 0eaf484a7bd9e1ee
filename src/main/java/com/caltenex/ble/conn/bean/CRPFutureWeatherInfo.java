/*
 * Forecast list for the watch. Each FutureBean carries one day's weather id and its low and high
 * temperatures. The list is stored as passed and may be null.
 */
package com.caltenex.ble.conn.bean;

import java.util.List;

/**
 * 未来几天的天气
 */
public class CRPFutureWeatherInfo {
    private List<FutureBean> future;

    public CRPFutureWeatherInfo(List<FutureBean> future) {
        this.future = future;
    }

    public List<FutureBean> getFuture() {
        return future;
    }

    /**
     * One forecast day. Values are set in the constructor and cannot be changed afterwards.
     */
    public static class FutureBean {
        private int weatherId;
        private int lowTemperature;
        private int highTemperature;

        public FutureBean(int weatherId, int lowTemperature, int highTemperature) {
            this.weatherId = weatherId;
            this.lowTemperature = lowTemperature;
            this.highTemperature = highTemperature;
        }

        public int getWeatherId() {
            return weatherId;
        }

        public int getLowTemperature() {
            return lowTemperature;
        }

        public int getHighTemperature() {
            return highTemperature;
        }
    }
}
