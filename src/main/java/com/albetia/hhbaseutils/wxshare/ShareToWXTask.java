/*
 * Runnable that sends one share request through IWXAPI, either a web page link or an image, chosen
 * by the model's wxShareType (0 or 1; any other value does nothing). Both paths make a 100×100
 * thumbnail, taking a bitmap downloaded from imageUrl in preference to the model's thumbnail. They
 * wrap it in a WXMediaMessage and send a SendMessageToWX.Req to the timeline or to a chat session.
 * The outcome goes to the optional Handler as 2000 or 2001, with arg1 set to 1 for timeline. run()
 * may open a URL stream, which Android refuses on the main thread.
 */
package com.albetia.hhbaseutils.wxshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.hhbaseutils.HHBitmapUtils;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.net.URL;

/**
 * <p>标题: 分享微信朋友圈/好友 的任务类</p>
 */
public final class ShareToWXTask implements Runnable {
	private static final String TAG = ShareToWXTask.class.getSimpleName();
	/** 分享对象 */
	private HHShareModel shareModel;
	/** 通过句柄通知分享结果 */
	private Handler handler;
	/** 是否是分享到朋友圈 */
	private boolean toTimeline;
	/** 微信提供的Api */
	private IWXAPI wxApi;

	/**
	 * 初始化
	 * @param shareModel 分享对象
	 * @param toTimeline 是否是分享到朋友圈
	 * @param wxApi 微信的Api
	 * @param handler 通过句柄通知分享结果
	 */
	public ShareToWXTask(HHShareModel shareModel, boolean toTimeline, IWXAPI wxApi, Handler handler) {
		this.shareModel = shareModel;
		this.toTimeline = toTimeline;
		this.wxApi = wxApi;
		this.handler = handler;
	}

	@Override
	public void run() {
		// 0：分享网页，1：分享图片
		switch (shareModel.getWxShareType()) {
			case 0:
				shareWebpage();
				break;
			case 1:
				shareImage();
				break;
		}
	}

	/** 微信分享照片 */
	private void shareImage() {
		try {
			// The shared image data is the model's thumbnail; without it nothing is sent and no
			// result message is posted.
			if (shareModel.getThumpBitmap() != null) {
				WXImageObject imgObj = new WXImageObject(shareModel.getThumpBitmap());
				if (TextUtils.isEmpty(shareModel.getImageUrl())) {// 当图片的URL为空的时候，则用缩略图
					Bitmap bmp = shareModel.getThumpBitmap();
					if (bmp == null) {
						return;
					}
					// Any size other than exactly 100×100 is rescaled with filtering, without
					// keeping the aspect ratio (300×200 becomes 100×100), and the old bitmap is
					// recycled.
					if (bmp.getWidth() != 100 || bmp.getHeight() != 100) {
						Bitmap newBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
						bmp.recycle();
						bmp = newBmp;
					}
					shareModel.setThumpBitmap(bmp);
				} else {// 当图片的URL不为空的时候，则用图片的URL
					// Blocking download of the whole image; a malformed URL or an IO error goes to
					// the catch, which posts 2001.
					Bitmap bmp = BitmapFactory.decodeStream(new URL(shareModel.getImageUrl()).openStream());
					if (bmp == null) {// 如果根据URL获取bitmap失败的时候，则用缩略图(有时候会有些没有路径的图片)
						bmp = shareModel.getThumpBitmap();
					}
					if (bmp.getWidth() != 100 || bmp.getHeight() != 100) {
						Bitmap mBitmap = Bitmap.createScaledBitmap(bmp, 100, 100, true);
						bmp.recycle();
						bmp = mBitmap;
					}
					shareModel.setThumpBitmap(bmp);
				}

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				// The thumbnail bytes come from the bitmap stored back into the model above, so
				// the model keeps the resized bitmap after sharing.
				msg.thumbData = HHBitmapUtils.bitmapToByteArray(shareModel.getThumpBitmap(), true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = createTransaction("img");
				req.message = msg;
				// The toTimeline flag alone picks WXSceneTimeline or WXSceneSession.
				req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				// The result is posted right after sendReq returns; its boolean return value is
				// not consulted.
				wxApi.sendReq(req);
				// 2000：分享成功
				notifyResult(2000, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "shareToWX分享错误" + e.getMessage());
			// 2001：分享失败
			notifyResult(2001, e.getMessage());
		}

	}
	/** 微信分享网页 */
	private void shareWebpage() {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareModel.getLinkUrl();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareModel.getTitle();
			msg.description = shareModel.getDescription();
			// With no image URL, a missing thumbnail ends the method with no request and no result
			// message.
			if (TextUtils.isEmpty(shareModel.getImageUrl())) {// 当图片的URL为空的时候，则用缩略图
				Bitmap bmp = shareModel.getThumpBitmap();
				if (bmp == null) {
					return;
				}
				if (bmp.getWidth() != 100 || bmp.getHeight() != 100) {
					Bitmap newBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
					bmp.recycle();
					bmp = newBmp;
				}
				shareModel.setThumpBitmap(bmp);
				msg.setThumbImage(shareModel.getThumpBitmap());
			} else {// 当图片的URL不为空的时候，则用图片的URL
				Bitmap bmp = BitmapFactory.decodeStream(new URL(shareModel.getImageUrl()).openStream());
				if (bmp == null) {// 如果根据URL获取bitmap失败的时候，则用缩略图(有时候会有些没有路径的图片)
					// If the download yields no bitmap, the model's thumbnail is used; if that is
					// null too, the size check throws, and the catch posts 2001.
					bmp = shareModel.getThumpBitmap();
				}
				if (bmp.getWidth() != 100 || bmp.getHeight() != 100) {
					Bitmap mBitmap = Bitmap.createScaledBitmap(bmp, 100, 100, true);
					bmp.recycle();
					bmp = mBitmap;
				}
				// In this branch the downloaded thumbnail is only attached to the message and is
				// not written back into the model.
				msg.setThumbImage(bmp);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = createTransaction("webpage");
			req.message = msg;
			req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);
			// 2000：分享成功
			notifyResult(2000, null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "shareToWX分享错误" + e.getMessage());
			// 2001：分享失败
			notifyResult(2001, e.getMessage());
		}
	}

	/**
	 * 通知分享结果
	 * @param result 结果
	 * @param errorText 错误信息
	 * */
	private void notifyResult(int result, String errorText) {
		// Without a handler the result is dropped. obj is left null on success, and also when the
		// exception has no message.
		if(handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = result;
			msg.arg1 = toTimeline ?1 :0;
			if(!TextUtils.isEmpty(errorText)) {
				msg.obj = errorText;
			}
			handler.sendMessage(msg);
		}
	}

	/** 构造一个请求事务Id */
	private String createTransaction(String type) {
		// Example: type "img" at time t gives "img" followed by t's digits; two calls in the same
		// millisecond produce the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
