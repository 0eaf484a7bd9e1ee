/*
 * Single-method callback handing back the ImageEncoder once its encoding has finished.
 */
package com.caltenex.ble.trans.image;

/**
 * 图片编码完成回调，在编码线程上调用
 */
public interface EncodeCallback {
    void onEncoded(ImageEncoder imageEncoder);
}
