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
        deleteItem.d(DensityUtil.dp2px(activity, 80));
        deleteItem.c(R.string.delete);
        deleteItem.a(DensityUtil.dp2px(activity, 10));
        deleteItem.b(0xFFFFFFFF);
        deleteItem.a(new ColorDrawable(Color.rgb(255, 0, 0)));
        menu.a(deleteItem);
    }
}
