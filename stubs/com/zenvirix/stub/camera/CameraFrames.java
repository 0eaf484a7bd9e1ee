/*
 * Stand-in for the phone's camera behind CaptureActivity (a device: it can't be had on the host).
 * It makes the preview frames a camera would hand over while it looks at a QR code: NV21 frames
 * (the Y plane, then the interleaved V/U plane) of the given size with the code drawn black on white
 * in the middle. A test hands them to the scan screen's preview callback (under Robolectric:
 * shadowOf(camera).invokePreviewCallback(frame)).
 */
package com.zenvirix.stub.camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public class CameraFrames {

	/** A frame showing a QR code of the text, side = two thirds of the frame's height. */
	public static byte[] qrCode(String text, int width, int height) {
		int side = height * 2 / 3;
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
			byte[] frame = blank(width, height);
			int left = (width - side) / 2;
			int top = (height - side) / 2;
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					if (code.get(x, y)) {
						frame[(top + y) * width + left + x] = 0;
					}
				}
			}
			return frame;
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** A frame of a plain white surface: nothing to read. */
	public static byte[] blank(int width, int height) {
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, 0, width * height, (byte) 255);
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		return frame;
	}
}
