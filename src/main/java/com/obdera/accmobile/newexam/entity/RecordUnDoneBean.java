/*
 * Records one practice session's progress: the user, course and subject, the total, done and
 * not-done question counts, the time spent and a completion code. It is Serializable so the record
 * can be written and read back whole. Apart from accessors, its only logic is getUnfinish, which
 * maps completeCode to "1" or "0".
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class RecordUnDoneBean implements Serializable {

    private String cmd;
    private String bizCode;
    private String time;
    /**
     * stateFlag is the only boolean here and reads false until set.
     */
    private boolean stateFlag;
    private String userID;
    private String courseID;
    private String eduSubjectID;
    private String title;
    private String subtitle;
    private String totalNum;
    private String toDoNum;
    private String notToDoNum;
    private String spendTime;
    private String bizID;
    private String paperViewID;
    /**
     * Besides its accessors, only getUnfinish reads it, treating exactly "1" as complete.
     */
    private String completeCode;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(boolean stateFlag) {
        this.stateFlag = stateFlag;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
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

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(String completeCode) {
        this.completeCode = completeCode;
    }

    /** "0" while the practice is unfinished (its complete code is not "1"). */
    public String getUnfinish() {
        // Putting the literal first makes a null completeCode give "0" instead of throwing; the
        // match is exact, so "1" gives "1" while "0", "2", " 1" or null all give "0".
        return "1".equals(completeCode) ? "1" : "0";
    }
}
