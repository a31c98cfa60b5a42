/*
 * Comment on a fashion-circle post, filled by Gson and by its setters. It has an author, an
 * optional user being replied to and the replied comment's id. replyUser can be set but has no
 * getter here.
 */
package com.study.li.moomei.model;

/**
 * 时尚圈评论
 */
public class Comment {

	private int id;
	private String content; // 评论内容
	private User customerUser; // 评论人
	/**
	 * Stored as a long number; its unit isn't fixed by this class.
	 */
	private long submitTime; // 评论时间
	private User replyUser; // 被回复的用户
	/**
	 * Boxed so that "no reply" can be null.
	 */
	private Integer replyId; // 被回复的评论id，无则为null

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public User getCustomerUser() {
		return customerUser;
	}

	public void setCustomerUser(User customerUser) {
		this.customerUser = customerUser;
	}

	public long getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(long submitTime) {
		this.submitTime = submitTime;
	}

	public void setReplyUser(User replyUser) {
		this.replyUser = replyUser;
	}

	public Integer getReplyId() {
		return replyId;
	}

	public void setReplyId(Integer replyId) {
		this.replyId = replyId;
	}
}
