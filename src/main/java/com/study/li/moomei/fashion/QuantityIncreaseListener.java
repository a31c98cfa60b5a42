/*
 * Plus button of the quantity dialog: raises the edit text's number by one and shows the minus
 * icon again, which the decrease listener hides at 1.
 */
package com.study.li.moomei.fashion;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class QuantityIncreaseListener implements View.OnClickListener {
	final ShopCartFragment cartFragment;
	private final EditText quanEditText;
	private final ImageView minusImageView;

	QuantityIncreaseListener(ShopCartFragment cartFragment, EditText quanEditText,
			ImageView minusImageView) {
		this.cartFragment = cartFragment;
		this.quanEditText = quanEditText;
		this.minusImageView = minusImageView;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(quanEditText.getText())) {
			return;
		}
		int num = Integer.valueOf(quanEditText.getText().toString());
		// For example, 3 becomes 4; no upper bound is checked.
		num++;
		quanEditText.setText(String.valueOf(num));
		this.minusImageView.setVisibility(View.VISIBLE);
	}
}
