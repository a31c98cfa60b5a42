/*
 * Handles taps on the ShopCar address list's swipe menu. For the delete item at index 0, it passes
 * the address at the row's position to the activity's removeAddress, drops that entry from the
 * in-memory list and redraws through refreshList. Any other index is ignored.
 */
package com.study.li.moomei;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

class AddressShopCarMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final AddressShopCarListActivity activity;

    AddressShopCarMenuItemListener(AddressShopCarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                activity.removeAddress(activity.addresses.get(position));
                activity.addresses.remove(activity.addresses.get(position));
                activity.refreshList();
                break;
        }
        // false : close the menu; true : not close the menu
        return false;
    }
}
