/*
 * Shares the circle post to QQ through a new QqShare, using the shortened title, a fixed source
 * line and the given url, then closes the dialog.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.login.QqShare;
import com.study.li.moomei.view.CustomDialog;

class FashionCircleQqShareListener implements View.OnClickListener {
	final FasionCircleActivity activity;
	private final String url;
	private final CustomDialog dialog;
	FashionCircleQqShareListener(FasionCircleActivity activity, String url, CustomDialog dialog) {
		this.activity = activity;
		this.url = url;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		QqShare shareTool = new QqShare();
		String title = activity.circle.getTitle();
		// Titles over 10 characters keep their first 9 plus "...": a 12-character title ends up as
		// 9 characters and "...", while a 10-character title stays whole.
		title = title.length() > 10 ? (title.substring(0, 9) + "...") : title;
		shareTool.shareToQQ(activity, title, "来自：狠狠试", url);
		dialog.dismiss();
	}

}
