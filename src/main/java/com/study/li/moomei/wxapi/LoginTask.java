/*
 * Runs on a background thread to trade a WeChat authorization code for a user profile. On failure
 * it posts LoginFailedTask to the activity's handler; on success it messages the application and
 * closes the activity.
 */
package com.study.li.moomei.wxapi;

import android.os.Message;

import com.study.li.moomei.MoomeiApplication;
import com.study.li.moomei.model.User;

class LoginTask implements Runnable {
	final WXEntryActivity activity;
	private final String code;

	LoginTask(WXEntryActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void run() {
		User user = activity.fetchUserByCode(code);
		if (user == null) {
			activity.handler.post(new LoginFailedTask(this));
		} else {
			MoomeiApplication app = (MoomeiApplication) activity
					.getApplication();
			Message msg = new Message();
			// unionId is set as a side effect of fetchUserByCode on this same thread, so it is
			// read only after that call.
			msg.obj = activity.unionId + "#" + user.getUserName() + "#"
					+ user.getHeadIcon();
			app.messageHandler.sendMessage(msg);
			activity.finish();
		}
	}
}
