/*
 * Click listener that opens the comment dialog of FasionCircleActivity.
 */
package com.study.li.moomei;

import android.view.View;

class FashionCircleCommentButtonListener implements View.OnClickListener {
	final FasionCircleActivity activity;
	FashionCircleCommentButtonListener(FasionCircleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showCommentDialog();
	}
}
