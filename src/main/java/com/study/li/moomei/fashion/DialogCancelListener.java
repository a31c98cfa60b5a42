/*
 * Cancel button handler for a dialog: it only dismisses the given CustomDialog, and the stored
 * fragment is not read.
 */
package com.study.li.moomei.fashion;

import android.view.View;

import com.study.li.moomei.view.CustomDialog;

class DialogCancelListener implements View.OnClickListener {
	final ShopCartFragment cartFragment;
	private final CustomDialog customDialog;

	DialogCancelListener(ShopCartFragment cartFragment, CustomDialog customDialog) {
		this.cartFragment = cartFragment;
		this.customDialog = customDialog;
	}

	@Override 
	public void onClick(View v) {
		customDialog.dismiss();
	}
}
