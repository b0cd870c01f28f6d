/*
 * Gathers the result of one exam attempt: identifying strings, timing, score and count figures,
 * and a list of question objects typed from NewExamQuestionBean. Every member is a plain field
 * with a getter and setter and nothing is derived, so figures such as the right rate are kept as
 * supplied and never recomputed from the counts. Unlike most of its neighbours it does not
 * implement Serializable. Several counts and scores are Strings while related ones are numbers, so
 * callers parse before doing arithmetic.
 */
package com.obdera.accmobile.newexam.entity;

import java.util.List;

/**
 * 未完成统计
 */

public class NewExamResultBean {
    /**
     * Held as a String, while quesTotalScore below is a float; they are separate fields, and
     * setting one does not update the other.
     */
    private String totalScore;// 总分
    /**
     * Typed with the nested QuestionsBean class of NewExamQuestionBean; the list is stored and
     * returned by reference and is null until set.
     */
    private List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions;

    private String pkey;
    private String ltime;
    private String platformSource;
    /**
     * An int that defaults to 0, whereas time, ltime, paperTime and completeTime are Strings the
     * bean never parses.
     */
    private int spendTime;
    private String time;
    private String userID;
    private String version;
    private String paperName;
    private String title;
    private String courseID;
    /**
     * Stored on its own, apart from correctNum and errorNum; nothing here keeps the three
     * consistent.
     */
    private double rightRate;//正确率
    private float examScore;// 考试得分
    private int correctNum;// 正确题数
    private int errorNum;// 错误题数
    private String paperTime;// 考试时间
    private String bizCode;
    private String bizID;
    private String appFlag;
    private String completeCode;
    private String notToDoNum;//  未做题数
    private String cmd;
    /**
     * Primitive boolean, false until set.
     */
    private boolean stateFlag;
    private String eduSubjectID;
    private String subtitle;
    private String totalNum;
    private String toDoNum;
    /**
     * The accessors are isFree() and setFree(), so bean-property tooling sees this property as
     * free rather than isFree.
     */
    private boolean isFree;
    private float quesTotalScore;//总分
    private int doQuesTotalNum;//题目总数
    /**
     * The only id in this class held as an int; userID, courseID, bizID, eduSubjectID and
     * paperViewID are Strings.
     */
    private int siteID;
    private String paperViewID;
    private String completeTime;

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public boolean isStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(boolean stateFlag) {
        this.stateFlag = stateFlag;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getToDoNum() {
        return toDoNum;
    }

    public void setToDoNum(String toDoNum) {
        this.toDoNum = toDoNum;
    }

    public String getNotToDoNum() {
        return notToDoNum;
    }

    public void setNotToDoNum(String notToDoNum) {
        this.notToDoNum = notToDoNum;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public float getQuesTotalScore() {
        return quesTotalScore;
    }

    public void setQuesTotalScore(float quesTotalScore) {
        this.quesTotalScore = quesTotalScore;
    }

    public int getDoQuesTotalNum() {
        return doQuesTotalNum;
    }

    public void setDoQuesTotalNum(int doQuesTotalNum) {
        this.doQuesTotalNum = doQuesTotalNum;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public String getLtime() {
        return ltime;
    }

    public void setLtime(String ltime) {
        this.ltime = ltime;
    }

    public String getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(String appFlag) {
        this.appFlag = appFlag;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public float getExamScore() {
        return examScore;
    }

    public void setExamScore(float examScore) {
        this.examScore = examScore;
    }

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }

    public String getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(String completeCode) {
        this.completeCode = completeCode;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperTime() {
        return paperTime;
    }

    public void setPaperTime(String paperTime) {
        this.paperTime = paperTime;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public String getPlatformSource() {
        return platformSource;
    }

    public void setPlatformSource(String platformSource) {
        this.platformSource = platformSource;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it alter this result's
     * question list.
     */
    public List<NewExamQuestionBean.PaperShowBean.QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        this.questions = questions;
    }
}
