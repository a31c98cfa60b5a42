package com.study.li.moomei.fashion;

import android.os.Handler;
import android.os.Message;

class AdapterHandler extends Handler {

	final FashionListAdapter adapter;

	AdapterHandler(FashionListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
