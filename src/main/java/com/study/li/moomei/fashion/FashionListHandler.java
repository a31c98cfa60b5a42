/*
 * Handler given to vote requests; handleMessage only defers to Handler, so replies change nothing.
 */
package com.study.li.moomei.fashion;

import android.os.Handler;
import android.os.Message;

class FashionListHandler extends Handler {

	final FashionListAdapter adapter;

	FashionListHandler(FashionListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
