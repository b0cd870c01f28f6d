/*
 * Serializable holder of one question, so it can travel as an intent extra;
 * FaqTeacherReAnserActivity reads it under "question". Beside a plain getter and setter for each
 * field, it has read-only aliases that return existing fields under other names. An alias has no
 * setter of its own and changes only through the setter of the field it reads. questionId backs
 * three getters, so setting it changes all of them at once.
 */
package com.telnofen.questionlibray.faqcontent.bean;

import java.io.Serializable;

/**
 * The question shown on its detail page, as QuestionDetailParser fills it from the server's
 * questionInfo. The parser stores each server field under the setter named beside it below, and
 * the page reads some of them under a name of their own:
 * ansAcceptFlag (setQuestionId) is the question's status, qesOpenType (setSubmitTime) the answer
 * status, askUserID (setTopicName) the asker, askedUserID (setTopicId) the expert asked,
 * payFlag (setAvatar) the pay status, browseCost (setUserName) the price to read the answer,
 * isAnswer (setClassName) whether it was answered, freeBrowse (setSchoolName) whether the answer is
 * open to the user, anonymousFlag (setGrade) the asker's account type and modifyContent (setBody) what the
 * asker added to the question.
 */
public class TeacherQuestion implements Serializable {

    /**
     * Read by getQuestionId, getQuestionStatus and getOwnerId.
     */
    private String questionId;
    private String title;
    private String content;
    private String body;
    private String chapter;
    private String tags;
    private String topicId;
    private String topicName;
    private String knowledgeName;
    private String source;
    /**
     * A primitive, so it is 0 until setStatus is called, while the text fields start as null.
     */
    private int status;
    private String createTime;
    private String submitTime;
    private String publishTime;
    private String analysis;
    private String audioUrl;
    private String imageUrl;
    private String avatar;
    private String remark;
    private String grade;
    private String userName;
    private String teacherId;
    private String teacherName;
    private String schoolName;
    private String className;
    private String subject;
    private String subjectName;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }



    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Reads questionId, as getQuestionId and getOwnerId do, so all three always return the same
     * value.
     */
    public String getQuestionStatus() {
        return questionId;
    }

    /**
     * Reads submitTime, the same value that getSubmitTime returns.
     */
    public String getAnswerStatus() {
        return submitTime;
    }

    /**
     * Reads topicName, which only setTopicName changes.
     */
    public String getAskerId() {
        return topicName;
    }

    /** The question's status as the answer list reads it ("2": answered, the asker may accept). */
    public String getOwnerId() {
        return questionId;
    }

    /**
     * Reads topicId, which only setTopicId changes.
     */
    public String getExpertId() {
        return topicId;
    }

    /**
     * Reads avatar, the same value that getAvatar returns.
     */
    public String getPayStatus() {
        return avatar;
    }

    /**
     * Reads userName, so getUserName returns the same text.
     */
    public String getPayInfo() {
        return userName;
    }

    /**
     * Reads className, which only setClassName changes.
     */
    public String getAnsweredFlag() {
        return className;
    }

    /**
     * Reads schoolName, which only setSchoolName changes.
     */
    public String getPurchasedFlag() {
        return schoolName;
    }

    /**
     * Reads grade, the same value that getGrade returns.
     */
    public String getAccountType() {
        return grade;
    }

    /**
     * Reads body, the same value that getBody returns; setBody is the only way to change it.
     */
    public String getUserId() {
        return body;
    }
}
