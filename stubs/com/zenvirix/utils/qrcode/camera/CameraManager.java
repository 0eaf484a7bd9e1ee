/*
 * Stand-in for the device camera behind the QR scan (CaptureActivity). A camera can't be had on
 * the host: this one "films" a scene, the picture held in front of it with setScene (nothing: a
 * plain grey view), and hands out preview frames of it as the real camera's preview callback does:
 * the luminance (Y) plane of a width x height frame, one frame a request, about 100 ms apart.
 */
package com.zenvirix.utils.qrcode.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class CameraManager {

	private static final int FRAME_WIDTH = 320;
	private static final int FRAME_HEIGHT = 240;
	private static final long FRAME_INTERVAL = 100;

	private static CameraManager instance;
	private static Bitmap scene;

	private boolean open;

	public static synchronized CameraManager get() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	/** Holds a picture in front of the camera; null takes it away. */
	public static synchronized void setScene(Bitmap picture) {
		scene = picture;
	}

	public synchronized void openDriver() {
		open = true;
	}

	public synchronized void closeDriver() {
		open = false;
	}

	public synchronized boolean isOpen() {
		return open;
	}

	/**
	 * Sends the next preview frame to the handler as a message of that what: obj the Y plane,
	 * arg1 the width, arg2 the height. A closed camera sends nothing.
	 */
	public synchronized void requestPreviewFrame(Handler handler, int what) {
		if (!open) {
			return;
		}
		Message message = handler.obtainMessage(what);
		Bitmap picture = scene;
		if (picture == null) {
			byte[] grey = new byte[FRAME_WIDTH * FRAME_HEIGHT];
			java.util.Arrays.fill(grey, (byte) 128);
			message.obj = grey;
			message.arg1 = FRAME_WIDTH;
			message.arg2 = FRAME_HEIGHT;
		} else {
			int width = picture.getWidth();
			int height = picture.getHeight();
			int[] pixels = new int[width * height];
			picture.getPixels(pixels, 0, width, 0, 0, width, height);
			byte[] luminance = new byte[width * height];
			for (int i = 0; i < pixels.length; i++) {
				int p = pixels[i];
				luminance[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
			}
			message.obj = luminance;
			message.arg1 = width;
			message.arg2 = height;
		}
		handler.sendMessageDelayed(message, FRAME_INTERVAL);
	}
}
