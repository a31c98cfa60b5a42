/*
 * Builds the swipe menu for each cart row: a single red item, 80 dp wide, titled with the delete
 * string in white. The fragment is used only to get the Activity that sizes and creates the item.
 */
package com.study.li.moomei.fashion;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.study.li.moomei.R;
import com.study.li.moomei.util.DensityUtil;

class DeleteMenuCreator implements SwipeMenuCreator {
	final ShopCartFragment cartFragment;

	DeleteMenuCreator(ShopCartFragment cartFragment) {
		this.cartFragment = cartFragment;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(this.cartFragment.getActivity());
		deleteItem
				.setWidth(DensityUtil.dp2px(this.cartFragment.getActivity(), 80.0F));
		deleteItem.setTitle(R.string.delete);
		deleteItem.setTitleSize(DensityUtil.dp2px(this.cartFragment.getActivity(),
				10));
		deleteItem.setTitleColor(Color.WHITE);
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
		// This is the only item added, so its index is 0, the case DeleteMenuItemListener acts on.
		menu.addMenuItem(deleteItem);
	}
}
