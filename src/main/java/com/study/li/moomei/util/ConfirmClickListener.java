/*
 * Closes the dialog and passes the area at areaWheel's current position to the callback; areas
 * must be non-empty at that point.
 */
package com.study.li.moomei.util;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final CityPicker owner;

	ConfirmClickListener(CityPicker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		// 通知回调
		if (owner.callback != null) {
			owner.callback.onAreaSelected(owner.areas
					.get(owner.areaWheel.getCurrentItem()));
		}

	}
};
