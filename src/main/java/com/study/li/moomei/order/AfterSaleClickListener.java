/*
 * Click handler for an order row's after-sale button. It starts AfterSaleActivity with the order
 * passed as the "order" extra, using the adapter's owning fragment to start the activity.
 */
package com.study.li.moomei.order;

import android.content.Intent;
import android.view.View;

import com.study.li.moomei.AfterSaleActivity;
import com.study.li.moomei.model.Order;

class AfterSaleClickListener implements View.OnClickListener{
    final OrderListFragment.OrderAdapter orderAdapter;
    private final Order order;
    AfterSaleClickListener(OrderListFragment.OrderAdapter orderAdapter, Order order){
        this.orderAdapter=orderAdapter;
        this.order=order;
    }
    @Override
    public void onClick(View view) {
        Intent intent=new Intent();
        // The fragment's activity is the context here, so the click has to happen while the
        // fragment is attached.
        intent.setClass(orderAdapter.fragment.getActivity(), AfterSaleActivity.class);
        intent.putExtra("order", order);
        orderAdapter.fragment.startActivity(intent);
    }
}
