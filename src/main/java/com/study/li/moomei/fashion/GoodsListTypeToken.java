/*
 * Gson type token capturing List<Goods>, so the element type survives at runtime for
 * deserialization.
 */
package com.study.li.moomei.fashion;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.Goods;

import java.util.List;

class GoodsListTypeToken extends TypeToken<List<Goods>> {
	final ProductListFragment fragment;
	GoodsListTypeToken(ProductListFragment fragment) {
		this.fragment = fragment;
	}
}
