/*
 * Listens on the navigation bar's back button; a click runs WXPayEntryActivity's overridden
 * finish.
 */
package com.study.li.moomei.wxapi;

import android.view.View;

class NavBackListener implements View.OnClickListener{

	final WXPayEntryActivity activity;
	
	NavBackListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
