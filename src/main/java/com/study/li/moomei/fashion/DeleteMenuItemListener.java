/*
 * Handles taps on a cart row's swipe menu, where only index 0, the delete item, does anything. It
 * asks the fragment to remove the entry for the current user, drops the item from the cart and
 * selected lists, and redraws the list and totals. When no items remain it swaps the cart area for
 * the empty hint.
 */
package com.study.li.moomei.fashion;

import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.study.li.moomei.model.ShopCar;

class DeleteMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
	final ShopCartFragment cartFragment;

	DeleteMenuItemListener(ShopCartFragment cartFragment) {
		this.cartFragment = cartFragment;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu,
			int index) {
		switch (index) {
		case 0:
			// The item is fetched before removal so the same object can be taken out of both
			// lists.
			ShopCar car = this.cartFragment.cartItems.get(position);
			this.cartFragment.removeCartItem(car, UserSession.getCurrentUser());
			this.cartFragment.cartItems.remove(car);
			this.cartFragment.selectedItems.remove(car);
			this.cartFragment.refreshList();
			this.cartFragment.updateSummary();
			if (this.cartFragment.cartItems == null || this.cartFragment.cartItems.size() == 0) {
				this.cartFragment.cartPart.setVisibility(View.GONE);
				this.cartFragment.hintPart.setVisibility(View.VISIBLE);
			}
			break;
		}
		return false;
	}
}
