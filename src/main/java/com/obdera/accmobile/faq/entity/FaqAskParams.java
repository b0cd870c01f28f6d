/*
 * Serializable bean of five location strings: chapter id, and chapter, measure, page and question
 * numbers. Every number is stored as text, so nothing here parses it or checks its range, and each
 * getter returns null until its setter runs.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * Where in the book the question is.
 */
public class FaqAskParams implements Serializable {

    private String chapterId;
    /**
     * Stored as text, so a value such as "03" stays exactly as given and is never compared as the
     * number 3.
     */
    private String chapterNumber;
    private String measureNumber;
    private String pageNumber;
    private String questionNumber;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(String chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getMeasureNumber() {
        return measureNumber;
    }

    public void setMeasureNumber(String measureNumber) {
        this.measureNumber = measureNumber;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }
}
