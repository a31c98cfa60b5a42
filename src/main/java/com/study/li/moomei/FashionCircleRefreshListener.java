package com.study.li.moomei;

import android.view.View;

class FashionCircleRefreshListener implements View.OnClickListener {
	final FasionCircleActivity activity;
	FashionCircleRefreshListener(FasionCircleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showCommentDialog();
	}
}
