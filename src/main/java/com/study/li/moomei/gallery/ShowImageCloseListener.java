/*
 * Back button listener for the image picker. It finishes without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.study.li.moomei.gallery;

import android.view.View;

class ShowImageCloseListener implements View.OnClickListener {
	final ShowImageActivity activity;

	ShowImageCloseListener(ShowImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
