/*
 * Starts WBShareActivity for a Weibo share, passing the shortened title, a fixed source line and
 * the url as extras, then closes the dialog.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.view.View;

import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.weibo.WBShareActivity;

class FashionCircleWeiboShareListener implements View.OnClickListener {
	final FasionCircleActivity activity;
	private final String url;
	private final CustomDialog dialog;
	FashionCircleWeiboShareListener(FasionCircleActivity activity, String url, CustomDialog dialog) {
		this.activity = activity;
		this.url = url;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WBShareActivity.class);
		String title = activity.circle.getTitle();
		// Titles over 10 characters keep their first 9 plus "..."; a title of 10 or fewer is
		// passed unchanged.
		title = title.length() > 10 ? (title.substring(0, 9) + "...") : title;
		intent.putExtra("title", title);
		intent.putExtra("desciption", "来自：狠狠试");
		intent.putExtra("url", url);
		// Started for a result with request code 101, so the reply arrives in the activity's
		// onActivityResult.
		activity.startActivityForResult(intent, 101);
		dialog.dismiss();
	}

}
