package com.study.li.moomei.fashion;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

class VisibilityCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ShopCartFragment.CartAdapter itemAdapter;
	private final TextView filterTextView;

	VisibilityCheckListener(ShopCartFragment.CartAdapter itemAdapter, TextView filterTextView) {
		this.itemAdapter = itemAdapter;
		this.filterTextView = filterTextView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		this.filterTextView.setVisibility(isChecked ? View.VISIBLE
				: View.GONE);
	}
}
