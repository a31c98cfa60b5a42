/*
 * Click listener that closes the given CustomDialog and takes no other action, leaving the
 * photo-check screen as it is.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.view.CustomDialog;

class CheckPhotoDialogCancelListener implements View.OnClickListener {
	final CheckPhotoActivity activity;
	private final CustomDialog dialog;
	CheckPhotoDialogCancelListener(CheckPhotoActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
