/*
 * Lazily created single instance that holds one WeChat API object registered with the app id. It
 * sends image or webpage shares to a chat or to the timeline. Each share builds a media message
 * with a PNG thumbnail, tags the request with a type-prefixed timestamp and sends it. Only the
 * application context is kept, so the first caller's activity is not retained.
 */
package com.study.li.moomei.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.study.li.moomei.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShareHelper {
	private static WXShareHelper instance = null;
	private static Context appContext = null;

	private IWXAPI api;

	public static WXShareHelper getInstance(Context context) {
		// Only the first call's context is used; later calls get the same instance whatever
		// context they pass.
		if (instance == null) {
			appContext = context.getApplicationContext();
			instance = new WXShareHelper(context);
		}

		return instance;
	}

	private WXShareHelper(Context context) {
		appContext = context.getApplicationContext();
		init();
	}

	private void init() {
		api = WXAPIFactory.createWXAPI(appContext.getApplicationContext(),
				"YOUR_WECHAT_APP_ID", true);

		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public void shareImage(String image, boolean isTimeLine, boolean isWebUrl) {
		try {
			WXImageObject imgObj = new WXImageObject();
			// set image path
			imgObj.setImagePath(image);
			Bitmap bmp = BitmapFactory.decodeResource(
					appContext.getResources(), R.mipmap.logo_180);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			// scale the thumbnail to 150x150
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();
			msg.thumbData = BitmapUtil.compressToPng(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			// true posts to the timeline, and false sends to a chat session.
			req.scene = (isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession);
			req.openId = "YOUR_WECHAT_APP_ID";
			api.sendReq(req);
		} catch (Exception e) {
			// Any failure is printed and the share is skipped.
			e.printStackTrace();
		}
	}

	public String buildTransaction(final String type) {
		// A type of img at time 1700 gives img1700, and a null type gives just the timestamp.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public void shareWebpage(String webpageUrl, boolean isTimeLine) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "狠狠试吧";
		msg.description = "来自示例科技";
		Bitmap thumb = BitmapFactory.decodeResource(appContext.getResources(),
				R.mipmap.ic_launcher);
		msg.thumbData = BitmapUtil.compressToPng(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		req.openId = "YOUR_WECHAT_APP_ID";
		api.sendReq(req);
	}

	public void shareWebpageWithBitmap(Bitmap img, String webpageUrl,
			boolean isTimeLine) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "狠狠试吧";
		msg.description = "From:示例科技有限公司";
		// The caller's bitmap is recycled after encoding, so it must not be drawn or reused
		// afterwards.
		msg.thumbData = BitmapUtil.compressToPng(img, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		req.openId = "YOUR_WECHAT_APP_ID";
		api.sendReq(req);
	}
}
