/*
 * Click listener that opens the share options by calling CheckPhotoActivity.showShareDialog.
 */
package com.study.li.moomei;

import android.view.View;

class CheckPhotoShareDialogListener implements View.OnClickListener {
	final CheckPhotoActivity activity;
	CheckPhotoShareDialogListener(CheckPhotoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showShareDialog();
	}
}
