package com.study.li.moomei.order;

import android.content.Intent;
import android.view.View;

import com.study.li.moomei.AfterSaleActivity;

class AfterSaleClickListener implements View.OnClickListener{
    final OrderListFragment.OrderAdapter orderAdapter;
    AfterSaleClickListener(OrderListFragment.OrderAdapter orderAdapter){
        this.orderAdapter=orderAdapter;
    }
    @Override
    public void onClick(View view) {
        Intent intent=new Intent();
        intent.setClass(orderAdapter.fragment.getActivity(), AfterSaleActivity.class);
        orderAdapter.fragment.startActivity(intent);
    }
}
