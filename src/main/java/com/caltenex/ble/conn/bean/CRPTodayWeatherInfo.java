/*
 * Today's weather for the watch. The city, lunar and festival text and the PM2.5, temperature and
 * weather id values are fixed at construction; the strings are kept as passed, null included.
 */
package com.caltenex.ble.conn.bean;

/**
 * 今日天气
 */
public class CRPTodayWeatherInfo {
    private String city;
    private String lunar;
    private String festival;
    private int pm25;
    private int temp;
    private int weatherId;

    public CRPTodayWeatherInfo(String city, String lunar, String festival, int pm25, int temp,
                               int weatherId) {
        this.city = city;
        this.lunar = lunar;
        this.festival = festival;
        this.pm25 = pm25;
        this.temp = temp;
        this.weatherId = weatherId;
    }

    public String getCity() {
        return city;
    }

    public String getLunar() {
        return lunar;
    }

    public String getFestival() {
        return festival;
    }

    public int getPm25() {
        return pm25;
    }

    public int getTemp() {
        return temp;
    }

    public int getWeatherId() {
        return weatherId;
    }
}
