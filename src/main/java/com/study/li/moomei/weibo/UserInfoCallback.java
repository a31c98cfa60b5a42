/*
 * Takes the Weibo profile reply requested by WeiboAuthHelper's AuthCallback and reads the id, name
 * and large avatar from its JSON. It sends them to the application's message handler as one
 * string. It reaches the application through the helper's context, so that context must be an
 * Activity.
 */
package com.study.li.moomei.weibo;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.study.li.moomei.MoomeiApplication;
import com.study.li.moomei.R;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback implements RequestListener {

	final WeiboAuthHelper.AuthCallback authCallback;

	UserInfoCallback(WeiboAuthHelper.AuthCallback authCallback) {
		this.authCallback = authCallback;
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Log.e("weibo", e.getMessage());
	}

	@Override
	public void onComplete(final String response) {
		Log.e("weibo", response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			String userName = jsonObject.optString("name");
			String headIcon = jsonObject.optString("avatar_large");
			String uid = jsonObject.optString("id");
			MoomeiApplication app = (MoomeiApplication) ((Activity) authCallback.helper.context)
					.getApplication();
			Message msg = new Message();
			// Fields are joined as uid#name#avatar, so uid 42, name Ann and avatar A give
			// 42#Ann#A. optString yields an empty string for a missing key, so a part can be blank
			// but there are always three.
			msg.obj = uid + "#" + userName + "#" + headIcon;
			app.messageHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(authCallback.helper.context, R.string.logineror, Toast.LENGTH_LONG).show();
		}
	}
}
