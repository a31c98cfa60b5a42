/*
 * Callback for FashionAdapter vote requests; it keeps the adapter and passes each message to the
 * base Handler.
 */
package com.study.li.moomei.fashion;

import android.os.Handler;
import android.os.Message;

class FashionHandler extends Handler {

	final FashionAdapter adapter;

	FashionHandler(FashionAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
