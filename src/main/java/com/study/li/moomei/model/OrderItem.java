/*
 * Serializable order line filled by Gson and shown by the order detail screen, which multiplies
 * quantity by price for the total.
 */
package com.study.li.moomei.model;

import java.io.Serializable;

/**
 * 订单条目
 */
public class OrderItem implements Serializable {

	private Integer product; // 商品id
	private String fullName; // 商品全称
	private String thumbnail; // 缩略图
	/**
	 * Boxed price and quantity are null when the JSON omits them.
	 */
	private Double price; // 商品价格
	private Integer quantity; // 数量
	/**
	 * Primitive, so a missing weight reads as 0.
	 */
	private int weight; // 商品重量

	public Integer getProduct() {
		return product;
	}

	public String getFullName() {
		return fullName;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public Double getPrice() {
		return price;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public int getWeight() {
		return weight;
	}
}
