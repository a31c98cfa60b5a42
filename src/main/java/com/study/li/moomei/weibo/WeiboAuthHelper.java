/*
 * Runs Weibo single sign-on. authorize builds an SsoHandler on the stored context, which must be
 * an Activity, and hands it the shared AuthCallback. The launching Activity must forward
 * onActivityResult to handleActivityResult so the handler can finish the login. On a valid token,
 * AuthCallback shows the token in a toast and asks for the user's profile, which UserInfoCallback
 * turns into a message for the application.
 */
package com.study.li.moomei.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeiboAuthHelper{

	private SsoHandler mSsoHandler;
	/**
	 * Package-visible so UserInfoCallback can reach it through AuthCallback.helper, both for
	 * toasts and to find the application.
	 */
	Context context;
	private AuthInfo mAuthInfo;
	private AuthCallback authCallback = new AuthCallback();

	public WeiboAuthHelper(Context context) {
		this.context = context;
		mAuthInfo = new AuthInfo(context,
				"YOUR_WEIBO_APP_KEY", "http://www.app.example/shop",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	}

	public void authorize() {
		mSsoHandler = new SsoHandler((Activity) context,
				mAuthInfo);
		mSsoHandler.authorize(authCallback);
	}

	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
		if (mSsoHandler != null) {
			// The handler exists only after authorize has run, so results arriving before that are
			// ignored.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class AuthCallback implements WeiboAuthListener {
		// 供用户信息回调访问外部的 helper
		final WeiboAuthHelper helper = WeiboAuthHelper.this;

		private AuthCallback() {}

		@Override
		public void onComplete(Bundle bundle) {
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(bundle);
			if (accessToken != null && accessToken.isSessionValid()) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				format.format(new Date(accessToken.getExpiresTime()));
				String uid = accessToken.getUid();
				Toast.makeText(context, accessToken.getToken(),
						Toast.LENGTH_LONG).show();
				// Long.parseLong throws if uid is null or not numeric; the profile request answers
				// asynchronously through UserInfoCallback.
				new UsersAPI(context,
						"YOUR_WEIBO_APP_KEY", accessToken).show(
						Long.parseLong(uid),
						new UserInfoCallback(this));
			} else {
				// When the token is missing or invalid, the bundle's code entry, which may be
				// null, is shown instead.
				String code = bundle.getString("code");
				Toast.makeText(context, code, Toast.LENGTH_LONG)
						.show();
			}

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {
			Log.e("weibo", e.toString());
		}
	}
}
