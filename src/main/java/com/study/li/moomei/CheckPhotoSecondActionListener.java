package com.study.li.moomei;

import android.view.View;

class CheckPhotoSecondActionListener implements View.OnClickListener {
	final CheckPhotoActivity activity;
	CheckPhotoSecondActionListener(CheckPhotoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showShareDialog();
	}
}
