/*
 * Key/value pair of a data dictionary entry, exposed only through getters.
 */
package com.study.li.moomei.model;

/**
 * 数据字典项
 */
public class Sysdict {

	private String itemkey; // 字典键
	private String itemValue; // 字典值

	public String getItemkey() {
		return itemkey;
	}

	public String getItemValue() {
		return itemValue;
	}
}
