/*
 * Minus button of the quantity dialog: lowers the number in the edit text by one, never below 1,
 * and hides the minus icon once the value is 1 or less.
 */
package com.study.li.moomei.fashion;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class QuantityDecreaseListener implements View.OnClickListener {
	final ShopCartFragment cartFragment;
	private final EditText quanEditText;
	private final ImageView img_minus;

	QuantityDecreaseListener(ShopCartFragment cartFragment, EditText quanEditText, ImageView img_minus) {
		this.cartFragment = cartFragment;
		this.quanEditText = quanEditText;
		this.img_minus = img_minus;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(quanEditText.getText())) {
			return;
		}
		int num = Integer.valueOf(quanEditText.getText().toString());
		// A value already at 1 or below is written back unchanged, so 1 stays 1 and 0 stays 0.
		if (num > 1) {
			num--;
		}
		quanEditText.setText(String.valueOf(num));
		if (Integer.valueOf(quanEditText.getText().toString()) <= 1) {
			this.img_minus.setVisibility(View.INVISIBLE);
		}
	}
}
