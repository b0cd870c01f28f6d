/*
 * Plain, non-Serializable model of one question as loaded. ExamQuestionItem.Builder.fromQuestion
 * turns it into an item. That builder parses sequence as the option count, prepends linked
 * material text when materialId is set, uses questionKey as the analysis text, favourite key and
 * uploaded QID, and maps answer, title and score onto the item's right answer, remark and weight.
 */
package com.obdera.accmobile.jijiao.exam.bean;

import java.util.List;

public class ExamQuestion {
	private String questionId;
	/**
	 * When non-empty, fromQuestion fetches this id through QuestionDao.getQuestion and puts that
	 * question's content before this one's, joined by an HTML line break.
	 */
	private String materialId;
	private int type; // 1 单选题 2 多选题 3 判断题
						// 4简答题 5材料题
	private String rightAnswer;
	/**
	 * Must hold a decimal integer string, because fromQuestion passes it to Integer.parseInt; a
	 * null or non-numeric value throws NumberFormatException there.
	 */
	private String sequence;
	private String difficulty;
	private float score;
	private String content;
	private String answer;
	private String title;
	/**
	 * fromQuestion puts an empty list on the item when this is null.
	 */
	private List<Object> options;
	private String questionKey;
	private String explanation;
	private String source;
	private String analysis;
	private String hint;
	private String note;
	private String updateTime;

	public String getQuestionId() {
		return questionId;
	}

	public String getAnalysis() {
		return analysis;
	}

	public String getHint() {
		return hint;
	}

	public String getNote() {
		return note;
	}

	public String getSource() {
		return source;
	}
	
	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getExplanation() {
		return explanation;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQuestionKey() {
		return questionKey;
	}

	public void setQuestionKey(String questionKey) {
		this.questionKey = questionKey;
	}

	public List<Object> getOptions() {
		return options;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
