/*
 * Click listener that closes the photo-check screen by finishing CheckPhotoActivity.
 */
package com.study.li.moomei;

import android.view.View;

class CheckPhotoFinishListener implements View.OnClickListener {
	final CheckPhotoActivity activity;
	CheckPhotoFinishListener(CheckPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
