/*
 * Gson type token for List<Goods>; like GoodsListTypeToken, it only holds a fragment reference
 * besides the type.
 */
package com.study.li.moomei.fashion;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.Goods;

import java.util.List;

class GoodsPageTypeToken extends TypeToken<List<Goods>>{
	final ProductListFragment fragment;
	GoodsPageTypeToken(ProductListFragment fragment) {
		this.fragment = fragment;
	}
}
