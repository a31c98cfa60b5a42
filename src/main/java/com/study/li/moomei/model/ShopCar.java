/*
 * Serializable cart entry pairing a Goods item with the quantity to buy; only the quantity can be
 * changed through this class.
 */
package com.study.li.moomei.model;

import java.io.Serializable;

/**
 * 购物车条目
 */
public class ShopCar implements Serializable {

	private Integer id; // 购物车条目id
	private Goods goods; // 商品
	/**
	 * Primitive, so it defaults to 0 and is never null.
	 */
	private int quantityBuy; // 购买数量

	public Integer getId() {
		return id;
	}

	public Goods getGoods() {
		return goods;
	}

	public int getQuantityBuy() {
		return quantityBuy;
	}

	public void setQuantityBuy(int quantityBuy) {
		this.quantityBuy = quantityBuy;
	}
}
