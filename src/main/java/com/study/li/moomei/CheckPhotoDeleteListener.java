/*
 * Confirm action of the delete dialog: it closes the dialog and deletes the file at the activity's
 * url.
 */
package com.study.li.moomei;

import android.app.Activity;
import android.view.View;

import com.study.li.moomei.view.CustomDialog;

import java.io.File;

class CheckPhotoDeleteListener implements View.OnClickListener {
	final CheckPhotoActivity activity;
	private final CustomDialog dialog;
	CheckPhotoDeleteListener(CheckPhotoActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();					
		File file = new File(activity.url);
		// Only a successful delete reports RESULT_OK and closes the screen; on failure the
		// activity stays open with no result set.
		if (file.delete()) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
