/*
 * Attribute filter option filled by Gson or through its setters. Only the value has a getter.
 */
package com.study.li.moomei.model;

/**
 * 商品属性筛选项
 */
public class Attribute {

	private String itemkey; // 属性键
	private String itemValue; // 属性值

	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}
}
