/*
 * Callback with no arguments, fired when the band asks for fresh weather data.
 */
package com.caltenex.ble.conn.listener;

/**
 * 手环请求更新天气
 */
public interface CRPWeatherChangeListener {
    void onUpdateWeather();
}
