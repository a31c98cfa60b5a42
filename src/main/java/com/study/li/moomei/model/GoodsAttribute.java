/*
 * Serializable key and value pair for one product attribute, read-only after Gson fills it.
 */
package com.study.li.moomei.model;

import java.io.Serializable;

/**
 * 商品属性
 */
public class GoodsAttribute implements Serializable {

	private String attributeKey; // 属性键
	private String attributeValue; // 属性值

	public String getAttributeKey() {
		return attributeKey;
	}

	public String getAttributeValue() {
		return attributeValue;
	}
}
