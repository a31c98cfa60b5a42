/*
 * Click listener that sends the written reviews by calling CommentActivity.submitReview.
 */
package com.study.li.moomei;

import android.view.View;

class CommentSubmitListener implements View.OnClickListener {
	final CommentActivity activity;
	CommentSubmitListener(CommentActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.submitReview();
	}
}
