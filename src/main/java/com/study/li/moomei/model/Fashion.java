/*
 * Mutable bean for one fashion questionnaire record: its ids, owner, creation time, explanation,
 * participant and comment counts, one vote and a list of items. It inherits Serializable through
 * SuperFasion, so serialization succeeds only if every non-transient field type here is
 * serializable too. Apart from the overloaded questionnaire setters and the on-demand item list,
 * every member is a plain accessor.
 */
package com.study.li.moomei.model;

import java.util.ArrayList;
import java.util.List;

public class Fashion extends SuperFasion {


	private int recordId; // 记录Id
	private Long createDate; // 创建时间
	private Integer id;
	private int questionnaire; // 所属问卷
	private String questionExplain; // 问卷说明
	private int participantsNum; // 参与人数
	private User customer; // 参与用户
	private FashionVote fashionVote;
	private List<FashionItem> fashionItems;
	private Integer customerId; // 用户id
	private int commentNum;

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public User getCustomer() {
		return customer;
	}

	public void setCustomer(User customer) {
		this.customer = customer;
	}

	public FashionVote getFashionVote() {
		return fashionVote;
	}

	public void setFashionVote(FashionVote fashionVote) {
		this.fashionVote = fashionVote;
	}

	/**
	 * Overloaded with the Integer version below; both store into the same primitive int field.
	 */
	public void setQuestionnaire(int questionnaire) {
		this.questionnaire = questionnaire;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	/**
	 * The argument is unboxed into the int field, so passing null throws NullPointerException.
	 */
	public void setQuestionnaire(Integer questionnaire) {
		this.questionnaire = questionnaire;
	}

	/**
	 * Boxes the int field, so it never returns null, and an unset questionnaire reads as 0.
	 */
	public Integer getQuestionnaire() {
		return questionnaire;
	}

	public void setQuestionExplain(String questionExplain) {
		this.questionExplain = questionExplain;
	}

	public String getQuestionExplain() {
		return questionExplain;
	}

	public void setParticipantsNum(int participantsNum) {
		this.participantsNum = participantsNum;
	}

	public int getParticipantsNum() {
		return participantsNum;
	}

	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
	}

	public Integer getCustomerId() {
		return customerId;
	}

	/**
	 * Creates an empty list on the first call, so callers can add items straight into the returned
	 * live list; after setFashionItems(null), the next call creates a new empty list.
	 */
	public List<FashionItem> getFashionItems() {
		if (fashionItems == null) {
			fashionItems = new ArrayList<FashionItem>();
		}
		return fashionItems;
	}

	public void setFashionItems(List<FashionItem> fashionItems) {
		this.fashionItems = fashionItems;
	}
}
