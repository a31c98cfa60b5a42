/*
 * Submit handler: goes to the order step through the fragment only when UserSession has a current
 * user, and otherwise does nothing.
 */
package com.study.li.moomei.fashion;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final ShopCartFragment cartFragment;

	SubmitClickListener(ShopCartFragment cartFragment) {
		this.cartFragment = cartFragment;
	}

	@Override
	public void onClick(View v) {
		if (UserSession.getCurrentUser() != null) {
			this.cartFragment.goToOrder();
		}
	}
}
