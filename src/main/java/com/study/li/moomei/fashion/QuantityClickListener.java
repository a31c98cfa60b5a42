/*
 * Opens the fragment's quantity dialog for one cart row, passing the row position and the tapped
 * TextView so the new count can be written back into it.
 */
package com.study.li.moomei.fashion;

import android.view.View;
import android.widget.TextView;

class QuantityClickListener implements View.OnClickListener {
	final ShopCartFragment.CartAdapter itemAdapter;
	private final int position;

	QuantityClickListener(ShopCartFragment.CartAdapter itemAdapter, int position) {
		this.itemAdapter = itemAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this.itemAdapter.cartFragment.showQuantityDialog(this.position, (TextView) v);
	}
}
