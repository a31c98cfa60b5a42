/*
 * Holds a push message's name, readable through a single getter.
 */
package com.study.li.moomei.model;

/**
 * 推送消息
 */
public class PushMessage {

	private String name; // 评论人名称

	public String getName() {
		return name;
	}
}
