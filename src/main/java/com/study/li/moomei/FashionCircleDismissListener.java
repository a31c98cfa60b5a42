/*
 * Click listener that closes the given dialog and does nothing else.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.view.CustomDialog;

class FashionCircleDismissListener implements View.OnClickListener {
	final FasionCircleActivity activity;
	private final CustomDialog dialog;
	FashionCircleDismissListener(FasionCircleActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
