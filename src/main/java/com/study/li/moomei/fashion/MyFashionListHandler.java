/*
 * Handler that receives the adapter's vote request replies; it defers every message to Handler's
 * default handling.
 */
package com.study.li.moomei.fashion;

import android.os.Handler;
import android.os.Message;

class MyFashionListHandler extends Handler {

	final MyFashionListAdapter adapter;

	MyFashionListHandler(final MyFashionListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
