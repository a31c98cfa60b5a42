/*
 * A Gson TypeToken subclass that captures List<Order> as a generic type, so Gson can build a list
 * of Order objects; the stored fragment plays no part in that type.
 */
package com.study.li.moomei.order;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.Order;

import java.util.List;

class OrderListTypeToken extends TypeToken<List<Order>>{

    final OrderListFragment fragment;
    OrderListTypeToken(OrderListFragment fragment){
        this.fragment=fragment;
    }
}
