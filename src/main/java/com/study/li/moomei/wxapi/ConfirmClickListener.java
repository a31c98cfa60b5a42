/*
 * Listens on the payment result's confirm button; a click runs WXPayEntryActivity's overridden
 * finish.
 */
package com.study.li.moomei.wxapi;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener{

	final WXPayEntryActivity activity;
	
	ConfirmClickListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
