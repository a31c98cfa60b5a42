/*
 * Product review built on the client through setters; only the content can be read back.
 */
package com.study.li.moomei.model;

/**
 * 商品评价
 */
public class GoodsReview {

	private User customer; // 评价人
	/**
	 * Boxed, so an unset id stays null instead of 0.
	 */
	private Integer goodsId; // 商品id
	private String content; // 评价内容

	public void setCustomer(User customer) {
		this.customer = customer;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
