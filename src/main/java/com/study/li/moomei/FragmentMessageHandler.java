/*
 * Handler bound to a BaseFragment. Each message first gets the ActivityHandler base handling and
 * is then handed to the fragment's onMessage.
 */
package com.study.li.moomei;

import android.content.Context;
import android.os.Message;

import com.study.li.moomei.http.ActivityHandler;

class FragmentMessageHandler extends ActivityHandler {
	final BaseFragment fragment;
	FragmentMessageHandler(BaseFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.onMessage(msg);
	}
}
