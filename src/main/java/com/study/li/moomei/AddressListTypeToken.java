/*
 * Gson TypeToken subclass whose generic supertype records List<ReceiveAddress>, letting Gson parse
 * a JSON array into that list type.
 */
package com.study.li.moomei;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.ReceiveAddress;

import java.util.List;

class AddressListTypeToken extends TypeToken<List<ReceiveAddress>> {

    final AddressListActivity activity;

    AddressListTypeToken(AddressListActivity activity) {
        this.activity = activity;
    }
}
