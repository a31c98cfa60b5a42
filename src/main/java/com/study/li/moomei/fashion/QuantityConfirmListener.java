/*
 * Confirm button of the quantity dialog: stores the typed number on the cart item at position,
 * shows it in the row's quantity text, dismisses the dialog and recomputes the summary.
 */
package com.study.li.moomei.fashion;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.study.li.moomei.view.CustomDialog;

class QuantityConfirmListener implements View.OnClickListener {
	final ShopCartFragment cartFragment;
	private final TextView quanTextView;
	private final EditText editText;
	private final int position;
	private final CustomDialog customDialog;

	QuantityConfirmListener(ShopCartFragment cartFragment, EditText editText, int position,
			TextView quanTextView, CustomDialog customDialog) {
		this.cartFragment = cartFragment;
		this.editText = editText;
		this.position = position;
		this.quanTextView = quanTextView;
		this.customDialog = customDialog;
	}

	@Override
	public void onClick(View v) {
		// Empty input returns early and leaves the dialog open.
		if (TextUtils.isEmpty(editText.getText())) {
			return;
		}
		// Non-numeric or out-of-range text makes Integer.valueOf throw NumberFormatException
		// before anything is stored.
		int num = Integer.valueOf(editText.getText().toString());
		this.cartFragment.cartItems.get(position).setQuantityBuy(num);
		quanTextView.setText(String.valueOf(num));
		customDialog.dismiss();
		this.cartFragment.updateSummary();
	}
}
