/*
 * Locates one question inside a paper by its overall index, the index and name of its part (big
 * question), its child index and its id; it is a plain bean with no logic.
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

/**
 * 记录一道题在试卷中的位置
 */
public class QuestionArray {
	/**
	 * 题的位置
	 */
	private int questionIndex;
	// 题目的id
	private String questionId;
	/**
	 * 题所在大题的名称
	 */
	private String partName;
	/**
	 * 大题的索引
	 */
	private int partIndex;
	/**
	 * 子题的索引
	 */
	private int childIndex;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public int getQuestionIndex() {
		return questionIndex;
	}

	/**
	 * The index fields default to 0, so an index that was never set cannot be told apart from the
	 * first position.
	 */
	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}

	public int getPartIndex() {
		return partIndex;
	}

	public void setPartIndex(int partIndex) {
		this.partIndex = partIndex;
	}

	public int getChildIndex() {
		return childIndex;
	}

	public void setChildIndex(int childIndex) {
		this.childIndex = childIndex;
	}
}
