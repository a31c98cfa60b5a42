/*
 * Drives QQ login through the Tencent SDK and reports the outcome to one LoginCallback. login()
 * opens the SDK flow with loginListener, and saveLoginInfo stores a non-empty result on the shared
 * Tencent instance from TencentHolder. fetchUserInfo then requests the profile, whose JSON reaches
 * onLoginComplete through UserInfoListener. SDK errors reach onLoginError with the UiError, and a
 * cancel reaches it with null. Set the callback before login(), because every path skips it when
 * it is null.
 */
package com.study.li.moomei.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLogin {

	public void setCallback(LoginCallback callback) {
		this.callback = callback;
	}

	public interface LoginCallback {
		public void onLoginError(UiError error);

		public void onLoginComplete(JSONObject object);
	}

	private Activity activity;
	private Tencent tencent;
	/**
	 * Package-private so the listener classes can read it; while null, results are dropped.
	 */
	LoginCallback callback;
	IUiListener loginListener = new LoginListener(this);

	public QqLogin(Activity activity) {
		this.activity = activity;
		// This is the same cached instance that saveLoginInfo writes to, so fetchUserInfo sees the
		// stored token.
		tencent = TencentHolder.getInstance(this.activity.getApplication());
	}

	public void login() {

		tencent.login(activity, "all", loginListener);

	}

	public void saveLoginInfo(JSONObject values) {
		// getString throws when a key is absent, and the catch then leaves the session unchanged;
		// nothing is stored unless all three values are non-empty.
		try {
			String token = values.getString("access_token"); // 获取令牌
			String expires = values.getString("expires_in"); // 获取过期时间
			String openId = values.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {

				TencentHolder.getInstance(activity.getApplication())
						.setAccessToken(token, expires);
				TencentHolder.getInstance(activity.getApplication()).setOpenId(
						openId);
			}
		} catch (Exception e) {

		}
	}

	final void fetchUserInfo() {
		// Without a valid session nothing is requested and no callback fires.
		if (tencent != null && tencent.isSessionValid()) {
			IUiListener listener = new UserInfoListener(this);
			UserInfo info = new UserInfo(activity, tencent.getQQToken());
			info.getUserInfo(listener);
		}
	}

	/**
	 * An inner class, so each instance needs an enclosing QqLogin; subclasses supply
	 * onLoginResult.
	 */
	class BaseLoginListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null response or an empty JSON object ends here, without any callback.
			if (null == response) {
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				return;
			}

			onLoginResult(jsonResponse);
			Log.e("授圈成功", response.toString());
		}

		protected void onLoginResult(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Log.e("授圈", e.toString());
			if (callback != null) {
				callback.onLoginError(e);
			}

		}

		@Override
		public void onCancel() {
			if (callback != null) {
				// A cancel is reported as an error with a null UiError, so onLoginError must
				// accept null.
				callback.onLoginError(null);
			}

		}

	}

}
