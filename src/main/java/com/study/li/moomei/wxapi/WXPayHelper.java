/*
 * Sends a WeChat payment request built from order fields supplied by the caller. The constructor
 * registers the default app id, and pay registers the given one before sending.
 */
package com.study.li.moomei.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayHelper {
	IWXAPI api = null;
	PayReq request;
	StringBuffer buffer;
	private Context context;

	public WXPayHelper(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, null);
		request = new PayReq();
		buffer = new StringBuffer();
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public void pay(String appId, String partnerId, String prepayId,
			String nonceStr, String timeStamp, String sign) {
		PayReq request;
		request = new PayReq();
		request.appId = appId;
		request.partnerId = partnerId;
		request.prepayId = prepayId;
		// packageValue must be prepay_id= followed by the prepay id, so prepayId wx1 gives
		// prepay_id=wx1.
		request.packageValue = "prepay_id=" + prepayId;
		request.nonceStr = nonceStr;
		request.timeStamp = timeStamp;
		request.sign = sign;
		api.registerApp(appId);
		api.sendReq(request);
	}
}
