/*
 * Shares the current photo through WXShareHelper as a web page link with a thumbnail, then closes
 * the share dialog. It passes false as the last flag, where the moments listener passes true.
 */
package com.study.li.moomei;

import android.graphics.Bitmap;
import android.view.View;

import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.wxapi.WXShareHelper;

class CheckPhotoWeixinShareListener implements View.OnClickListener {
	final CheckPhotoActivity activity;
	private final CustomDialog dialog;
	CheckPhotoWeixinShareListener(CheckPhotoActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// the try id sits between '#' and the file extension
		String imgUrlString = "http://www.fitting-room.example:80/thirdParty/photoTry/shareTry/" + activity.url.substring(activity.url.indexOf("#") + 1, activity.url.lastIndexOf("."));
		// The thumbnail is the activity's photo scaled to 48 by 48 pixels with filtering.
		Bitmap bitmap = Bitmap.createScaledBitmap(activity.photo, 48, 48, true);
		WXShareHelper.getInstance(activity.getApplication()).shareWebpageWithBitmap(bitmap, imgUrlString, false);
		dialog.dismiss();
	}
}
