/*
 * Holds a user's progress through one paper: times, counts of answered, right and total questions,
 * a score, and the ids and key that identify it. Several int counts have two setters, one taking
 * an int and one taking text that it parses, so the same field can be filled from numbers or from
 * strings.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** The data of PaperProgress, as the server and the screens hand it over. */
public class PaperProgress implements Serializable {
    private int totalTime;
    private String totalScore;
    private int quesAnswerNum;
    private int quesTotalNum;
    private String paperScoreId;
    private int quesRightNum;
    private String userId;
    private int totalCount;
    private int doneCount;
    private String cacheKey;
    private String paperId;
    private String paperName;

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public int getQuesAnswerNum() {
        return quesAnswerNum;
    }

    public void setQuesAnswerNum(int quesAnswerNum) {
        this.quesAnswerNum = quesAnswerNum;
    }

    public int getQuesTotalNum() {
        return quesTotalNum;
    }

    public void setQuesTotalNum(int quesTotalNum) {
        this.quesTotalNum = quesTotalNum;
    }

    public String getPaperScoreId() {
        return paperScoreId;
    }

    public void setPaperScoreId(String paperScoreId) {
        this.paperScoreId = paperScoreId;
    }

    public int getQuesRightNum() {
        return quesRightNum;
    }

    public void setQuesRightNum(int quesRightNum) {
        this.quesRightNum = quesRightNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Parses with Integer.parseInt, so "12" stores 12, while null or non-numeric text throws
     * NumberFormatException and leaves the count unchanged.
     */
    public void setTotalCount(String totalCount) {
        this.totalCount = Integer.parseInt(totalCount);
    }

    public int getDoneCount() {
        return doneCount;
    }

    /**
     * doneCount has only this String setter, so an int must first become text, for example
     * String.valueOf(5), to set it.
     */
    public void setDoneCount(String doneCount) {
        this.doneCount = Integer.parseInt(doneCount);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    /**
     * Overload of the int setter above; both write quesTotalNum.
     */
    public void setQuesTotalNum(String quesTotalNum) {
        this.quesTotalNum = Integer.parseInt(quesTotalNum);
    }

    public void setQuesAnswerNum(String quesAnswerNum) {
        this.quesAnswerNum = Integer.parseInt(quesAnswerNum);
    }

    /**
     * totalTime is parsed from text the same way; a value such as "12.5" throws, since only whole
     * ints are accepted.
     */
    public void setTotalTime(String totalTime) {
        this.totalTime = Integer.parseInt(totalTime);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
