package com.study.li.moomei.util;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final CityPicker owner;

	ConfirmClickListener(CityPicker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog1.dismiss();
		// 通知回调
		if (owner.callback != null) {
			owner.callback.onAreaSelected(owner.towns
					.get(owner.areaWheel.getCurrentItem()));
		}

	}
};
