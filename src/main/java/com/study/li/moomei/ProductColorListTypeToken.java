/*
 * Gson TypeToken subclass recording List<AttributeColor>, so Gson can parse a JSON array of color
 * attributes into that list type.
 */
package com.study.li.moomei;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.AttributeColor;

import java.util.List;

class ProductColorListTypeToken extends TypeToken<List<AttributeColor>> {

    final ProductDetailActivity activity;

    ProductColorListTypeToken(ProductDetailActivity activity) {
        this.activity = activity;
    }
}
