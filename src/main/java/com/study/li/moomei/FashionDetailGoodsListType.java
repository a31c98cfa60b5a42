/*
 * Subclassing Gson's TypeToken keeps the List<Goods> element type at runtime, so a JSON array can
 * be deserialized into Goods objects.
 */
package com.study.li.moomei;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.Goods;

import java.util.List;

class FashionDetailGoodsListType extends TypeToken<List<Goods>> {

    final FasionDetailActivity activity;

    FashionDetailGoodsListType(FasionDetailActivity activity) {
        this.activity = activity;
    }
}
