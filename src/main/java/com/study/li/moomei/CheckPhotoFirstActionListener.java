package com.study.li.moomei;

import android.view.View;

class CheckPhotoFirstActionListener implements View.OnClickListener {
	final CheckPhotoActivity activity;
	CheckPhotoFirstActionListener(CheckPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDeleteDialog();
	}
}
