package com.study.li.moomei.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.a.c;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeiboAuthHelper{

	private com.sina.weibo.sdk.a.a.a_2 mSsoHandler;
	Context context;
	private com.sina.weibo.sdk.a.a_2 mAuthInfo;
	private AuthCallback authCallback = new AuthCallback();

	public WeiboAuthHelper(Context context) {
		this.context = context;
		mAuthInfo = new com.sina.weibo.sdk.a.a_2(context,
				"YOUR_WEIBO_APP_KEY", "http://www.app.example/shop",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	}

	public void authorize() {
		mSsoHandler = new com.sina.weibo.sdk.a.a.a_2((Activity) context,
				mAuthInfo);
		mSsoHandler.a(authCallback);
	}

	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
		if (mSsoHandler != null) {
			mSsoHandler.a(requestCode, resultCode, data);
		}
	}

	class AuthCallback implements c {
		// 供用户信息回调访问外部的 helper
		final WeiboAuthHelper helper = WeiboAuthHelper.this;

		private AuthCallback() {}

		@Override
		public void a(Bundle bundle) {
			com.sina.weibo.sdk.a.b accessToken = com.sina.weibo.sdk.a.b
					.a(bundle);
			if (accessToken != null && accessToken.a()) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				format.format(new Date(accessToken.d()));
				String uid = accessToken.b();
				Toast.makeText(context, accessToken.c(),
						Toast.LENGTH_LONG).show();
				new com.sina.weibo.sdk.d.c(context,
						"YOUR_WEIBO_APP_KEY", accessToken).a(
						Long.parseLong(uid),
						new UserInfoCallback(this));
			} else {
				String code = bundle.getString("code");
				Toast.makeText(context, code, Toast.LENGTH_LONG)
						.show();
			}

		}

		@Override
		public void a() {

		}

		@Override
		public void a(com.sina.weibo.sdk.c.c e) {
			Log.e("weibo", e.toString());
		}
	}
}
