package com.study.li.moomei.fashion;

import android.os.Handler;
import android.os.Message;

class AdapterHandler2 extends Handler {

	final FashionListAdapter2 adapter;

	AdapterHandler2(final FashionListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
