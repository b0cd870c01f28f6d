/*
 * Holds one question's fields as plain Strings with getters and setters, with no parsing or
 * checks. It is Serializable so that it can be passed in an Intent or a Bundle.
 */
package com.obdera.accmobile.search.model;

import java.io.Serializable;

public class SearchDetail implements Serializable {

    /**
     * Analysis, answer and tip are three independent strings; nothing here links one to another.
     */
    private String analysis;
    private String answer;
    private String chapter;
    /**
     * Text, not a number: a caller that adds up scores must parse each one and handle null.
     */
    private String score;
    private String tip;
    private String year;
    private String content;
    private String difficulty;
    /**
     * All options sit in one String; any splitting into separate choices happens outside this
     * class.
     */
    private String options;
    private String questionId;
    /**
     * Stored exactly as received; no mapping from type values to kinds of question happens here.
     */
    private String questionType;
    private String source;
    private String subject;

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    /**
     * Returns null until setQuestionId has run; nothing here generates an id.
     */
    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Like every setter here, this keeps the passed reference as is, including null.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }
}
