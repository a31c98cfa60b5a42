package com.study.li.moomei.model;

import java.io.Serializable;

/**
 * Serializable pair of an item id and a number, both primitive ints that read as 0 until set.
 */
public class FashionVote implements Serializable {

	private int fashionItemId;
	private int number;

	public int getFashionItemId() {
		return fashionItemId;
	}

	public void setFashionItemId(int fashionItemId) {
		this.fashionItemId = fashionItemId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
