/*
 * Gson type token for a list of Fashion; parseFashions uses its getType to deserialize rows.
 */
package com.study.li.moomei.fashion;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.Fashion;

import java.util.List;

class FashionTypeToken extends TypeToken<List<Fashion>> {
	final FashionListFragment fragment;

	FashionTypeToken(final FashionListFragment fragment) {
		this.fragment = fragment;
	}
}
