/*
 * Area record filled by Gson from the dictionary; AttributeManager groups these by their parent
 * id.
 */
package com.study.li.moomei.model;

/**
 * 地区（省/市/区）
 */
public class Area {

	private String id;
	private String name; // 地区名称
	private String fullName; // 地区全称

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}
}
