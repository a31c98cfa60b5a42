/*
 * Gives every swipe menu in the ShopCar address list exactly one item, a red delete button with a
 * white title. Because it is the only item added, it sits at index 0, which is the case
 * AddressShopCarMenuItemListener handles.
 */
package com.study.li.moomei;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.study.li.moomei.util.DensityUtil;

class AddressShopCarMenuCreator implements SwipeMenuCreator {
    final AddressShopCarListActivity activity;

    AddressShopCarMenuCreator(AddressShopCarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
        // The width and the title size are scaled from the fixed values 80 and 10 through
        // DensityUtil against the activity.
        deleteItem.setWidth(DensityUtil.dp2px(activity, 80));
        deleteItem.setTitle(R.string.delete);
        deleteItem.setTitleSize(DensityUtil.dp2px(activity, 10));
        deleteItem.setTitleColor(Color.WHITE);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
        menu.addMenuItem(deleteItem);
    }
}
