/*
 * Click listener that leaves the comment screen by finishing CommentActivity.
 */
package com.study.li.moomei;

import android.view.View;

class CommentFinishListener implements View.OnClickListener {
	final CommentActivity activity;
	CommentFinishListener(CommentActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
