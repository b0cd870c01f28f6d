/*
 * Serializable bean describing a question: id, title, ask title, content, category, chapter name,
 * course and subject ids, a module id and a source. There is one stored id, questionId, and both
 * getId and getQuestionId read it, so setting it through setQuestionId changes what both return.
 * Course and subject ids may be null, while moduleId and source always hold a number.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * A question of an exam paper asked about.
 */
public class FaqInfo implements Serializable {

    private String questionId;
    private String title;
    private String askTitle;
    private String content;
    private String categoryId;
    private String chapterName;
    /**
     * Boxed Integer, so it can be null; unboxing that null into an int, as in int c =
     * getCourseId(), throws NullPointerException.
     */
    private Integer courseId;
    private Integer subjectId;
    /**
     * Primitive int: an unset module id reads 0, so 0 cannot be told apart from never set; source
     * behaves the same.
     */
    private int moduleId;
    private int source;

    /** The question's id: the exam question asked about. */
    public String getId() {
        return questionId;
    }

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

    public String getAskTitle() {
        return askTitle;
    }

    public void setAskTitle(String askTitle) {
        this.askTitle = askTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
