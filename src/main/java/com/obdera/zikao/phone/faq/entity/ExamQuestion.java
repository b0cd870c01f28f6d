/*
 * Holds, unchanged after construction, where an asked-about exam question stands and what it says.
 * All nine values are set once by the constructor and only read through getters.
 */
package com.obdera.zikao.phone.faq.entity;

import java.io.Serializable;

/** An exam question a student asks about: where it stands (paper, course, chapter) and its text. */
public class ExamQuestion implements Serializable {
	private final String questionId;
	private final String questionKey;
	private final String pageId;
	private final String questionBody;
	private final String questionDate;
	private final String flag;
	private final String courseCode;
	private final String chapterCode;
	/**
	 * sourceId is the only numeric field; every other value is kept as a string.
	 */
	private final int sourceId;

	/**
	 * Eight of the nine parameters are Strings, so arguments given in the wrong order still
	 * compile. Callers must follow the declared order exactly.
	 */
	public ExamQuestion(String questionId, String questionKey, String pageId, String questionBody,
			String questionDate, String flag, String courseCode, String chapterCode, int sourceId) {
		this.questionId = questionId;
		this.questionKey = questionKey;
		this.pageId = pageId;
		this.questionBody = questionBody;
		this.questionDate = questionDate;
		this.flag = flag;
		this.courseCode = courseCode;
		this.chapterCode = chapterCode;
		this.sourceId = sourceId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public String getQuestionKey() {
		return questionKey;
	}

	public String getPageId() {
		return pageId;
	}

	public String getQuestionBody() {
		return questionBody;
	}

	public String getQuestionDate() {
		return questionDate;
	}

	public String getFlag() {
		return flag;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public String getChapterCode() {
		return chapterCode;
	}

	public int getSourceId() {
		return sourceId;
	}
}
