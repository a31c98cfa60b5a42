/*
 * Captures the generic type List<ReceiveAddress> as a Gson TypeToken, so JSON can be deserialised
 * into that list type.
 */
package com.study.li.moomei;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.ReceiveAddress;

import java.util.List;

class ShopCarAddressListTypeToken extends TypeToken<List<ReceiveAddress>> {
    final AddressShopCarListActivity activity;

    ShopCarAddressListTypeToken(AddressShopCarListActivity activity) {
        this.activity = activity;
    }
}
