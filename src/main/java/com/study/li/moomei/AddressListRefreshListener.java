/*
 * Pull-to-refresh callback that holds the address list activity; a refresh gesture runs the
 * onRefresh body, which takes no action.
 */
package com.study.li.moomei;

import android.support.v4.widget.SwipeRefreshLayout;

class AddressListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AddressListActivity activity;

    AddressListRefreshListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }
}
