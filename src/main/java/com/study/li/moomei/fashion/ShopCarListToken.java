/*
 * Gson TypeToken capturing List<ShopCar> for parsing a JSON array into cart items; the fragment is
 * only stored.
 */
package com.study.li.moomei.fashion;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.ShopCar;

import java.util.List;

class ShopCarListToken extends TypeToken<List<ShopCar>> {
	final ShopCartFragment cartFragment;

	ShopCarListToken(ShopCartFragment cartFragment) {
		this.cartFragment = cartFragment;
	}
}
