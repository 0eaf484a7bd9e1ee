package com.zenvirix.utils.qrcode;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zenvirix.utils.qrcode.camera.CameraManager;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.utils.MessageUtils;

/**
 * 扫一扫：从相机的预览帧里识别二维码<br/>
 * 查询商品质量（is_check_quality）时把识别结果以"result"返回；带商家编号（merchant_id）时，
 * 扫描的是会员的签到二维码，为该会员在这个商家签到
 */
public class CaptureActivity extends HHBaseActivity {

	/** 预览帧 */
	private static final int MSG_FRAME = 1;
	/** 识别出的内容 */
	private static final int MSG_DECODED = 2;
	/** 这一帧里没有二维码 */
	private static final int MSG_NOT_FOUND = 3;
	/** 签到成功 */
	private static final int MSG_SIGNED = 4;
	/** 签到失败后重新扫描的等待时间 */
	private static final long RESCAN_DELAY = 2000;

	private TextView hintView;
	private final MultiFormatReader reader = new MultiFormatReader();
	/** 识别出结果后不再取帧，直到重新扫描 */
	private boolean scanning;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_capture, null);
		hintView = getViewByID(view, R.id.tv_capture_hint);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.capture_title);
	}

	@Override
	public void initListeners() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		CameraManager.get().openDriver();
		startScan();
	}

	@Override
	protected void onPause() {
		super.onPause();
		scanning = false;
		CameraManager.get().closeDriver();
		getHandler().removeMessages(MSG_FRAME);
	}

	private void startScan() {
		scanning = true;
		hintView.setText(R.string.capture_hint);
		CameraManager.get().requestPreviewFrame(getHandler(), MSG_FRAME);
	}

	/**
	 * 在子线程里识别一帧
	 */
	private void decodeFrame(final byte[] data, final int width, final int height) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = getNewHandlerMessage();
				try {
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
							height, false);
					Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
					msg.what = MSG_DECODED;
					msg.obj = result.getText();
				} catch (Exception e) {
					msg.what = MSG_NOT_FOUND;
				} finally {
					reader.reset();
				}
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 会员签到：二维码的内容是会员的用户编号
	 */
	private void signIn(final String userId) {
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
		final String merchantId = getIntent().getStringExtra("merchant_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = ApiRequests.addSignRecordInfo(userId, merchantId);
				int code = JsonParser.getCode(json);
				String msg = MessageUtils.getMessage(json);
				if (code == 100) {
					MessageUtils.sendMessage(getHandler(), MSG_SIGNED, code, msg);
				} else {
					MessageUtils.sendMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	private void onDecoded(String text) {
		scanning = false;
		if (!TextUtils.isEmpty(getIntent().getStringExtra("merchant_id"))) {
			hintView.setText(text);
			signIn(text);
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_FRAME:
			if (scanning) {
				decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
			}
			break;
		case MSG_NOT_FOUND:
			if (scanning) {
				CameraManager.get().requestPreviewFrame(getHandler(), MSG_FRAME);
			}
			break;
		case MSG_DECODED:
			if (scanning) {
				onDecoded((String) msg.obj);
			}
			break;
		case MSG_SIGNED:
			TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			finish();
			break;
		case 100:
			// 签到失败：提示后等一会儿重新扫描
			if (msg.arg1 == -1) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			hintView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing() && CameraManager.get().isOpen()) {
						startScan();
					}
				}
			}, RESCAN_DELAY);
			break;
		default:
			break;
		}
	}
}
