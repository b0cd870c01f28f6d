/*
 * Carries one user question as a serializable bean: its text, classification fields, picture link,
 * creation time, topic, status, kind, and the answer and reply lists. Every string field starts as
 * an empty string, so reading one that was never set yields "" rather than null.
 */
package com.telnofen.questionlibray.ask.entity;

import java.io.Serializable;
import java.util.List;

public class AskInfo implements Serializable {
    private String userId = "";
    private String questionId = "";
    private String content = "";
    private String subject = "";
    private String grade = "";
    private String chapter = "";
    private String imageUrl = "";
    private String remark = "";
    /**
     * Kept as plain text; no date parsing or formatting happens in this class.
     */
    private String createTime = "";
    private String topicId = "";
    private String status = "";
    private String askType = "";
    /**
     * The two lists, unlike the strings, start as null and stay null until assigned, so callers
     * must check before iterating.
     */
    private List<String> answerList;
    private List<String> replyList;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<String> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }

    public List<String> getReplyList() {
        return replyList;
    }

    public String getAskType() {
        return askType;
    }

    /** The kind of question asked ("ask_free", "ask_teacher"). */
    public void setAskType(String askType) {
        this.askType = askType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
