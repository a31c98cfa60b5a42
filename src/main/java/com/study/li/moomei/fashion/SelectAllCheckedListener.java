/*
 * Select-all handler: clears the selection, then removes or adds every cart item through the
 * fragment according to the checkbox state, and redraws the list and summary.
 */
package com.study.li.moomei.fashion;

import android.view.View;

import com.study.li.moomei.model.ShopCar;

class SelectAllCheckedListener implements View.OnClickListener {
	final ShopCartFragment cartFragment;

	SelectAllCheckedListener(ShopCartFragment cartFragment) {
		this.cartFragment = cartFragment;
	}

	@Override
	public void onClick(View v) {
		// A CheckBox toggles before its click listener runs, so unchecked means select-all was
		// just turned off.
		if (!this.cartFragment.checkAll.isChecked()) {
			this.cartFragment.selectedItems.clear();
			for (ShopCar s : this.cartFragment.cartItems) {
				this.cartFragment.removeSelected(s);
			}
			this.cartFragment.refreshList();
		} else {
			this.cartFragment.selectedItems.clear();
			for (ShopCar s : this.cartFragment.cartItems) {
				this.cartFragment.addSelected(s);
			}
			this.cartFragment.refreshList();
		}
		this.cartFragment.updateSummary();
	}
}
