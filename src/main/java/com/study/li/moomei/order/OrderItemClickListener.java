/*
 * Opens OrdeDetailActivity when an order row is tapped. It looks up the order by row position in
 * the fragment's orders list and passes the order id as a string under "orderSn".
 */
package com.study.li.moomei.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.study.li.moomei.OrdeDetailActivity;
import com.study.li.moomei.model.Order;

class OrderItemClickListener implements AdapterView.OnItemClickListener{

    final OrderListFragment fragment;
    OrderItemClickListener(OrderListFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row position indexes the orders list directly; this works because the list has no
        // header views and the adapter's count comes from the same list.
        Order order=fragment.orders.get(i);
        Intent intent=new Intent(fragment.getActivity(), OrdeDetailActivity.class);
        // This extra carries getId(), not getSn(), turned into a string by concatenation.
        intent.putExtra("orderSn", "" + order.getId());
        fragment.startActivity(intent);
    }
}
