/*
 * Runs a camera preview and passes preview frames, one at a time, to a ZXing QR reader on a
 * background thread. The camera is opened in onResume and released in onPause, while the surface
 * callbacks track whether a preview surface exists; the preview starts once both are present,
 * whichever comes second. Each frame comes from a one-shot callback that only nextFrame
 * re-registers, and together with the decoding flag this keeps at most one frame in work. The
 * decoded text either goes back to the caller or, when a merchant id was passed in, is submitted
 * as a sign-in record.
 */
package com.zenvirix.utils.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.utils.MessageUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码界面<br/>
 * 相机的预览帧逐帧识别，识别出内容后：Intent带"merchant_id"时为该商家添加扫到的用户的签到记录；
 * 否则把内容放在"result"中返回给调用的界面
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceView previewView;
	private Camera camera;
	/** 预览的Surface是否还在(界面暂停时可能不销毁) */
	private boolean hasSurface = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 正在识别或提交时不再取新的预览帧 */
	private boolean decoding = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		previewView = (SurfaceView) findViewById(R.id.sv_capture_preview);
		TextView hintView = (TextView) findViewById(R.id.tv_capture_hint);
		if (getIntent().getBooleanExtra("is_check_quality", false)) {
			hintView.setText(R.string.capture_hint_quality);
		}
		findViewById(R.id.tv_capture_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		previewView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() with no id opens the first back-facing camera and throws a
			// RuntimeException when it cannot, which ends this screen with a toast.
			camera = Camera.open();
			// A surface that outlived the pause will not call surfaceCreated again, so it is
			// called here to start the preview on the newly opened camera.
			if (hasSurface) {
				surfaceCreated(previewView.getHolder());
			}
		} catch (RuntimeException e) {
			Toast.makeText(this, R.string.capture_camera_failed, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// Clearing the callback before stopping keeps a queued frame from arriving after
			// release; nulling the field makes nextFrame and surfaceCreated skip the camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// When the surface comes before the camera is open, only the flag is set and onResume
		// starts the preview later.
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			// The rotation affects only the on-screen preview, not the frame bytes handed to
			// onPreviewFrame.
			camera.setDisplayOrientation(90);
			camera.startPreview();
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			Toast.makeText(this, R.string.capture_camera_failed, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 相机交来的一帧(NV21)，在子线程中识别
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Frames that arrive while one is still being decoded or submitted are dropped.
		if (decoding || data == null || camera == null) {
			return;
		}
		decoding = true;
		// Read here on the main thread and captured for the worker thread.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, size.width, size.height);
				// The result goes back to the main thread, where the camera and the views are
				// used.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(text)) {
							nextFrame();
						} else {
							onScanned(text);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 识别一帧中的二维码，没有时返回null
	 */
	private static String decode(byte[] data, int width, int height) {
		try {
			// The luminance source reads the first width*height bytes, which in NV21 are the
			// luminance plane; the crop is the whole frame with no mirroring.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height,
					false);
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	/** 再取一帧 */
	private void nextFrame() {
		// If the camera was released meanwhile, the flag is still cleared, and the next
		// surfaceCreated registers the callback again.
		decoding = false;
		if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	private void onScanned(final String text) {
		final String merchantId = getIntent().getStringExtra("merchant_id");
		if (TextUtils.isEmpty(merchantId)) {
			Intent data = new Intent();
			data.putExtra("result", text);
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		// 商家扫会员的签到码：添加签到记录，成功后关闭，失败时提示并继续扫描
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; decoding stays true, so no frames are read until
				// nextFrame.
				String json = ApiRequests.addSignRecordInfo(text, merchantId);
				final int code = JsonParser.getCode(json);
				final String msg = MessageUtils.getMessage(json);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Code -1 shows the generic network error, any other code the server's
						// message; only 100 closes the screen.
						Toast.makeText(CaptureActivity.this, code == -1 ? getString(R.string.net_error) : msg,
								Toast.LENGTH_SHORT).show();
						if (code == 100) {
							finish();
						} else {
							nextFrame();
						}
					}
				});
			}
		}).start();
	}
}
