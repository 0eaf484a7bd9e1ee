/*
 * Receives the number of the active watch face.
 */
package com.caltenex.ble.conn.callback;

/**
 * 当前表盘
 */
public interface CRPDeviceWatchFacesCallback {
    void onWatchFaces(int watchFace);
}
