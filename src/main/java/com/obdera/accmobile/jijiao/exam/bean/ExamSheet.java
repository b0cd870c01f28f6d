/*
 * Serializable bundle of an exam's question items with a count and a long timestamp, each stored
 * and read through plain accessors.
 */
package com.obdera.accmobile.jijiao.exam.bean;

import java.io.Serializable;
import java.util.List;

public class ExamSheet implements Serializable{
	private List<ExamQuestionItem> questions;

	/**
	 * Stored apart from questions, so nothing here keeps it equal to the list size.
	 */
	private int count;
	private long timestamp;


	public List<ExamQuestionItem> getQuestions() {
		return questions;
	}

	public void setQuestions(List<ExamQuestionItem> questions) {
		this.questions = questions;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
