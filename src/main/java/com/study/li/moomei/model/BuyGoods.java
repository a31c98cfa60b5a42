/*
 * Mutable holder for one purchase request, with a cart item id string, a receiver address id, a
 * customer id and an Integer-to-Integer map, each read and written only through plain getters and
 * setters.
 */
package com.study.li.moomei.model;

import java.util.Map;

public class BuyGoods {
	private String cartItemIds;//商品属性list的id字符串形式
	private int receiverId;//收货地址id
	/**
	 * Package-private, so code in the same package can reach it without the accessors; it stays
	 * null until set.
	 */
	Map<Integer,Integer> goodsAndPrice;
	private int customerId;//下单用户id

	public String getCartItemIds() {
		return cartItemIds;
	}

	public void setCartItemIds(String cartItemIds) {
		this.cartItemIds = cartItemIds;
	}

	public int getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}

	public Map<Integer, Integer> getGoodsAndPrice() {
		return goodsAndPrice;
	}

	public void setGoodsAndPrice(Map<Integer, Integer> goodsAndPrice) {
		this.goodsAndPrice = goodsAndPrice;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}


}
