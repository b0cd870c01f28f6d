/*
 * Response bean of an int code, a msg and eleven strings: voice, question flag, board id and name,
 * and category, major, title, question, source, topic and faq ids. Its fields and types match
 * FaqQuestionDetailsResponse one for one, yet the two are unrelated types, so a change to one is
 * not carried to the other. Each string reads null, and code reads 0, until set.
 */
package com.obdera.accmobile.faq.reponse;

/**
 * A course question with its voice answer.
 */
public class FaqVoicePlayResponse {

    private int code;
    private String msg;
    /**
     * Stored as given with no check, so an empty or null voice passes through unchanged.
     */
    private String voice;
    /**
     * A flag held as text, so any test must compare strings, e.g. "1".equals(getQuestionFlag()),
     * not a check against the number 1.
     */
    private String questionFlag;
    private String boardID;
    private String boardName;
    private String categoryID;
    private String majorID;
    private String title;
    private String questionID;
    private String source;
    private String topicID;
    /**
     * Spelled faqID here, while FaqAskContent uses faqId, and the accessor names differ with it:
     * getFaqID here versus getFaqId there.
     */
    private String faqID;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getQuestionFlag() {
        return questionFlag;
    }

    public void setQuestionFlag(String questionFlag) {
        this.questionFlag = questionFlag;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getMajorID() {
        return majorID;
    }

    public void setMajorID(String majorID) {
        this.majorID = majorID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getFaqID() {
        return faqID;
    }

    public void setFaqID(String faqID) {
        this.faqID = faqID;
    }
}
