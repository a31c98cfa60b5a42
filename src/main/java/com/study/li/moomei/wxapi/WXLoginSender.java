/*
 * Starts WeChat login by sending an authorization request with the snsapi_userinfo scope and a
 * random state. The state is kept in a static field that WXEntryActivity compares with the reply.
 */
package com.study.li.moomei.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.Random;

public class WXLoginSender {
	/** 最近一次授权请求的state，回调时核对 */
	static String state;

	   public void login(Context cxt) {
		   
		   final IWXAPI msgApi = WXAPIFactory.createWXAPI(cxt, null);  
			msgApi.registerApp("YOUR_WECHAT_APP_ID");
			// send oauth request  
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = state = generateState();
			msgApi.sendReq(req); 
	   }
	
	/**
	 * The state is the MD5 hex of a SecureRandom long, giving 32 lowercase hex characters.
	 */
	private String generateState() {
		Random random = new SecureRandom();  
		long code= random.nextLong(); 
		String ret = HashUtil.md5(String.valueOf(code), null);
		return ret;
	}

}
