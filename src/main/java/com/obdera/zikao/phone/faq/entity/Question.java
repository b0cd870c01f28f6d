/*
 * Gathers a question to a teacher field by field through plain setters. There is no constructor
 * with arguments and no checks, so every field starts as null. Anything never set stays null, and
 * readers have to allow for that. It is Serializable, so it can travel whole in an intent extra or
 * a bundle.
 */
package com.obdera.zikao.phone.faq.entity;

import java.io.Serializable;

/**
 * A question to a teacher: its text, photo and voice note, the board and category it goes to, and
 * where it was asked from (paper, question, course, chapter).
 */
public class Question implements Serializable {
	private String title;
	private String content;
	private String questionId;
	private String questionKey;
	/**
	 * Both media fields hold paths as plain strings, and null means nothing was attached.
	 */
	private String imagePath;
	private String voicePath;
	/**
	 * boardId and categoryId name where the question goes. They match the ids carried by Category,
	 * but nothing here checks that they belong together.
	 */
	private String boardId;
	private String categoryId;
	private String flag;
	private String createTime;
	/**
	 * uid is only what a caller stores; it is not filled from the logged-in user.
	 */
	private String uid;
	/**
	 * These five fields share names with ExamQuestion's. They stay null unless a caller copies
	 * them over one by one.
	 */
	private String pageId;
	private String questionBody;
	private String questionDate;
	private String courseCode;
	private String chapterCode;

	public String getTitle() {
		return title;
	}

	/**
	 * This setter and each one after it store the value as given, with no trimming or null check.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionKey() {
		return questionKey;
	}

	public void setQuestionKey(String questionKey) {
		this.questionKey = questionKey;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getQuestionBody() {
		return questionBody;
	}

	public void setQuestionBody(String questionBody) {
		this.questionBody = questionBody;
	}

	public String getQuestionDate() {
		return questionDate;
	}

	public void setQuestionDate(String questionDate) {
		this.questionDate = questionDate;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public String getChapterCode() {
		return chapterCode;
	}

	public void setChapterCode(String chapterCode) {
		this.chapterCode = chapterCode;
	}
}
