/*
 * Serializable delivery address of a customer: recipient, phone, area id and full area name,
 * street detail and a default-address flag. Most fields have a getter and setter pair. customerId
 * has only a setter, and areaName and isDefault have only getters, so this class's methods cannot
 * set those two.
 */
package com.study.li.moomei.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ReceiveAddress implements Serializable {

	/**
	 * Primitive int, so an unset id reads as 0 rather than null, unlike the Integer fields
	 * customerId and isDefault.
	 */
	private int id;
	private Integer customerId; // 用户id
	private String consignee; // 收货人
	private String phone; // 联系电话
	private String areaId; // 地区id
	private String areaName; // 地区全称
	private String address; // 详细地址
	private Integer isDefault; // 是否默认地址，1为默认

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getIsDefault() {
		return isDefault;
	}
}
