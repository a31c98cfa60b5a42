/*
 * Click listener that leaves the fashion circle screen by finishing FasionCircleActivity.
 */
package com.study.li.moomei;

import android.view.View;

class FashionCircleFinishListener implements View.OnClickListener {
	final FasionCircleActivity activity;
	FashionCircleFinishListener(FasionCircleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
