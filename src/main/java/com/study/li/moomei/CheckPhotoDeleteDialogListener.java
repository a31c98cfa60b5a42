/*
 * Click listener that asks CheckPhotoActivity to show its delete confirmation dialog.
 */
package com.study.li.moomei;

import android.view.View;

class CheckPhotoDeleteDialogListener implements View.OnClickListener {
	final CheckPhotoActivity activity;
	CheckPhotoDeleteDialogListener(CheckPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDeleteDialog();
	}
}
