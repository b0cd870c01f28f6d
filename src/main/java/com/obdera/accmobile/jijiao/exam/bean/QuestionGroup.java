/*
 * Pairs a title with a list of question items. Unlike ExamSheet it is not Serializable, and the
 * setter keeps the given list reference.
 */
package com.obdera.accmobile.jijiao.exam.bean;

import java.util.List;

public class QuestionGroup {
	private String title;
	private List<ExamQuestionItem> questions;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<ExamQuestionItem> getQuestions() {
		return questions;
	}
	public void setQuestions(List<ExamQuestionItem> questions) {
		this.questions = questions;
	}
	
	
}
