/*
 * Sends a link share to QQ or to Qzone through the Tencent SDK, with results going to a
 * ShareListener that only logs. Each call builds a fresh Bundle and creates its own Tencent
 * instance from the activity's application context, rather than using the one kept by
 * TencentHolder.
 */
package com.study.li.moomei.login;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqShare {
	IUiListener shareListener;

	public QqShare() {
		shareListener = new ShareListener(this);
	}

	public void shareToQQ(Activity activity, String title, String desc,
			String url) {
		final Bundle params = new Bundle();
		params.putString("targetUrl", url);
		params.putString("title", title);
		params.putString("imageUrl",
				"http://pp.myapp.com/ma_icon/0/icon_12065149_21171313_1432807208/96");
		params.putString("summary", desc);
		params.putString("appName", "狠狠试");

		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		mTencent.shareToQQ(activity, params, shareListener);

	}
	
	public void shareToQzone( Activity activity,String title, String desc,
			String url) {
		final Bundle params = new Bundle();
		// The type value is followed by the same title, summary and link keys as shareToQQ.
		params.putInt("req_type", 1);
		
		params.putString("title", title);
		params.putString("summary", desc);
		params.putString("targetUrl", url);
		// Qzone takes the image as a list of URLs, unlike the single imageUrl string in shareToQQ.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://pp.myapp.com/ma_icon/0/icon_12065149_21171313_1432807208/96");
		params.putStringArrayList("imageUrl", imageUrls);

		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		mTencent.shareToQzone(activity, params, shareListener);
	}
	
}
