/*
 * Handler bound to WXEntryActivity that logs each message's obj and what code, then closes the
 * activity; obj must be non-null or toString throws.
 */
package com.study.li.moomei.wxapi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ResultHandler extends Handler {

	final WXEntryActivity activity;

	ResultHandler(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		Log.e("微信开放",msg.obj.toString()+" "+what);
		activity.finish();
	}
}
