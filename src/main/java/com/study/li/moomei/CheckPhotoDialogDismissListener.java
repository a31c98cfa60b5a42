/*
 * Click listener that closes the given CustomDialog and does nothing more, so the photo-check
 * screen stays open beneath it.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.view.CustomDialog;

class CheckPhotoDialogDismissListener implements View.OnClickListener {
	final CheckPhotoActivity activity;
	private final CustomDialog dialog;
	CheckPhotoDialogDismissListener(CheckPhotoActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
