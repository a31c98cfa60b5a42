/*
 * Read-only fashion article filled by Gson. It extends SuperFasion so articles can share lists
 * with other fashion types; there are no setters.
 */
package com.study.li.moomei.model;

/**
 * 平台发布的时尚圈文章
 */
public class FasionCircle extends SuperFasion {

	private int id;
	private String title; // 标题
	private String summary; // 摘要
	private String imagePath; // 封面图片
	/**
	 * Holds markup, so it needs an HTML-capable view, not plain text.
	 */
	private String content; // 正文（HTML）
	private long createDate; // 创建时间

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getContent() {
		return content;
	}

	public long getCreateDate() {
		return createDate;
	}
}
