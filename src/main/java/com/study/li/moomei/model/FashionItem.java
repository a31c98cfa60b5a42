/*
 * Serializable bean for one picture entry: an id, a photo path, a sort position and a count of how
 * many times it was selected.
 */
package com.study.li.moomei.model;

import java.io.Serializable;

public class FashionItem implements Serializable {

	private Integer id;
	private String photoPath; // 图片地址
	private Integer photoSort; // 排序
	/**
	 * A primitive count, so a new item starts at 0, while the boxed id and photoSort start as
	 * null.
	 */
	private int selNum; // 被选中的次数

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoSort(Integer photoSort) {
		this.photoSort = photoSort;
	}

	public Integer getPhotoSort() {
		return photoSort;
	}

	public void setSelNum(int selNum) {
		this.selNum = selNum;
	}

	public int getSelNum() {
		return selNum;
	}
}
