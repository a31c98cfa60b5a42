/*
 * Gson TypeToken subclass recording List<Goods>, letting Gson parse a JSON array of goods into
 * that list type.
 */
package com.study.li.moomei;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.Goods;

import java.util.List;

class ProductGoodsListTypeToken extends TypeToken<List<Goods>> {

    final ProductDetailActivity activity;

    ProductGoodsListTypeToken(ProductDetailActivity activity) {
        this.activity = activity;
    }
}
