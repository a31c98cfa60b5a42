/*
 * Gson type token that captures the generic type List<Goods>, so Gson can parse a JSON array into
 * a typed goods list.
 */
package com.study.li.moomei;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.Goods;

import java.util.List;

class GoodsListTypeToken extends TypeToken<List<Goods>> {
	final CollectionActivity activity;
	GoodsListTypeToken(CollectionActivity activity) {
		this.activity = activity;
	}
}
