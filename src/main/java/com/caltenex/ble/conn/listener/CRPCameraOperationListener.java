/*
 * Callback with no arguments, fired when the band asks the phone to take a photo.
 */
package com.caltenex.ble.conn.listener;

/**
 * 手环要求拍照
 */
public interface CRPCameraOperationListener {
    void onTakePhoto();
}
