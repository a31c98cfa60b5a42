/*
 * Closes the picker dialog without notifying the callback; the dialog exists only after
 * CityPicker.show().
 */
package com.study.li.moomei.util;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
	final CityPicker owner;
	CancelClickListener(CityPicker owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
			
	}

}
