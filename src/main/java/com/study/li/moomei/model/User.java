/*
 * Serializable user profile: name, phone, password, avatar path, sex code, email and profession
 * key, with accessors for some of them.
 */
package com.study.li.moomei.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public class User implements Serializable {

	/**
	 * Integer, so getId returns null until setId is called, although setId itself takes a
	 * primitive int.
	 */
	private Integer id;
	private String userName; // 用户名
	private String phoneNum; // 手机号
	private String password; // 密码
	private String headIcon; // 头像（相对路径或http地址）
	private String sex; // 性别：SEX_0 女，SEX_1 男
	private String emailAddr; // 邮箱
	private String profession; // 职业（数据字典itemkey）

	public Integer getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * Password has a setter but no getter in this class.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getSex() {
		return sex;
	}

	public String getEmailAddr() {
		return emailAddr;
	}

	public String getProfession() {
		return profession;
	}
}
