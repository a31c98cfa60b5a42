/*
 * Colour choice for a product; ID points to the product of that colour.
 */
package com.study.li.moomei.model;

/**
 * 同款商品的颜色
 */
public class AttributeColor {

	private int ID; // 该颜色对应的商品id
	private String item_value; // 颜色名称

	public int getID() {
		return ID;
	}

	public String getItem_value() {
		return item_value;
	}
}
