/*
 * Switches the host activity to the shop tab; the fragment's activity must be a MainActivity for
 * the cast to work.
 */
package com.study.li.moomei.fashion;

import android.view.View;

import com.study.li.moomei.MainActivity;
import com.study.li.moomei.R;

class ShopButtonListener implements View.OnClickListener {
	final ShopCartFragment cartFragment;

	ShopButtonListener(ShopCartFragment cartFragment) {
		this.cartFragment = cartFragment;
	}

	@Override 
	public void onClick(View v) {
		((MainActivity) this.cartFragment.getActivity()).switchTab(R.id.shop);
	}
}
