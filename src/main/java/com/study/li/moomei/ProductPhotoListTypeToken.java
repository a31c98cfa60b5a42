/*
 * Gson TypeToken subclass recording List<TryPhoto>, letting Gson parse a JSON array of photos into
 * that list type.
 */
package com.study.li.moomei;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.TryPhoto;

import java.util.List;

class ProductPhotoListTypeToken extends TypeToken<List<TryPhoto>> {

    final ProductDetailActivity activity;

    ProductPhotoListTypeToken(ProductDetailActivity activity) {
        this.activity = activity;
    }
}
