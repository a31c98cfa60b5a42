/*
 * Handler bound to a BaseFragmentActivity. Each message first goes through the ActivityHandler
 * base handling, and is then passed on to the activity's own handleMessage.
 */
package com.study.li.moomei;

import android.content.Context;
import android.os.Message;

import com.study.li.moomei.http.ActivityHandler;

class ActivityMessageHandler extends ActivityHandler {
	final BaseFragmentActivity activity;
	ActivityMessageHandler(BaseFragmentActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.handleMessage(msg);
	}
}
