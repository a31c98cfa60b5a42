/*
 * Subclassing Gson's TypeToken keeps the List<ReceiveAddress> element type at runtime, so a JSON
 * array can be deserialized into addresses.
 */
package com.study.li.moomei;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.ReceiveAddress;

import java.util.List;

class GeneralOrderAddressListType extends TypeToken<List<ReceiveAddress>> {
    final GeneralOrderActivity activity;

    GeneralOrderAddressListType(GeneralOrderActivity activity) {
        this.activity = activity;
    }
}
