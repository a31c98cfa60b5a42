/*
 * Toggles one cart row's selection when its check image is tapped, swaps the image, and recomputes
 * the summary.
 */
package com.study.li.moomei.fashion;

import android.view.View;
import android.widget.ImageView;

import com.study.li.moomei.R;
import com.study.li.moomei.model.ShopCar;

class ItemCheckListener implements View.OnClickListener {
	final ShopCartFragment.CartAdapter itemAdapter;
	private final ShopCar car;

	ItemCheckListener(ShopCartFragment.CartAdapter itemAdapter, ShopCar car) {
		this.itemAdapter = itemAdapter;
		this.car = car;
	}

	@Override
	public void onClick(View v) {
		// A null selected list counts as not selected, so the tap selects. A newly selected item
		// shows choose_after, and a deselected one shows choose_before.
		boolean isSelected = (this.itemAdapter.cartFragment.selectedItems != null ? this.itemAdapter.cartFragment.selectedItems
				.contains(this.car) : false);
		((ImageView) v).setImageResource(isSelected ? R.mipmap.choose_before
				: R.mipmap.choose_after);
		if (!isSelected) {
			this.itemAdapter.cartFragment.addSelected(this.car);
		} else {
			this.itemAdapter.cartFragment.removeSelected(this.car);
		}
		this.itemAdapter.cartFragment.updateSummary();
	}
}
