/*
 * Click listener that leaves the photo-check screen by finishing CheckPhotoActivity.
 */
package com.study.li.moomei;

import android.view.View;

class CheckPhotoExitListener implements View.OnClickListener {
	final CheckPhotoActivity activity;
	CheckPhotoExitListener(CheckPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
