/*
 * Holds one past-paper entry as text: names, ids, a time limit, difficulty, score, practice count
 * and year, plus a code and message. Every field is a String with a plain getter and setter. The
 * class is not Serializable.
 */
package com.obdera.accmobile.newexam.entity;

public class OverYearListBean {

    private String paperViewName;
    /**
     * Kept as raw text; the bean neither parses it nor checks its format.
     */
    private String contestTimeLimit;
    private String paperID;
    private String centerID;
    private String paperDifficult;
    private String paperViewID;
    private String totalScore;
    /**
     * A count stored as a String, so callers parse it before arithmetic; it is null until set.
     */
    private String practiceNum;
    private String paperYear;
    /**
     * A String here, whereas every other response bean in this package keeps code as an int.
     * Checks on it therefore compare strings, and an unset value is null rather than 0.
     */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCenterID() {
        return centerID;
    }

    public void setCenterID(String centerID) {
        this.centerID = centerID;
    }

    public String getContestTimeLimit() {
        return contestTimeLimit;
    }

    public void setContestTimeLimit(String contestTimeLimit) {
        this.contestTimeLimit = contestTimeLimit;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getPaperDifficult() {
        return paperDifficult;
    }

    public void setPaperDifficult(String paperDifficult) {
        this.paperDifficult = paperDifficult;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getPracticeNum() {
        return practiceNum;
    }

    public void setPracticeNum(String practiceNum) {
        this.practiceNum = practiceNum;
    }

    public String getPaperViewName() {
        return paperViewName;
    }

    public void setPaperViewName(String paperViewName) {
        this.paperViewName = paperViewName;
    }

    public String getPaperID() {
        return paperID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public String getPaperYear() {
        return paperYear;
    }

    public void setPaperYear(String paperYear) {
        this.paperYear = paperYear;
    }
}
