/*
 * Shows a row's line text while its toggle is checked and removes it from the layout with GONE
 * when unchecked; the adapter reference is stored but not read here.
 */
package com.study.li.moomei.fashion;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

class VisibilityCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ShopCartFragment.CartAdapter itemAdapter;
	private final TextView lineText;

	VisibilityCheckListener(ShopCartFragment.CartAdapter itemAdapter, TextView lineText) {
		this.itemAdapter = itemAdapter;
		this.lineText = lineText;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		this.lineText.setVisibility(isChecked ? View.VISIBLE
				: View.GONE);
	}
}
