/*
 * Carries the settings for building a self-chosen exam as plain strings: course, board, courseware
 * id, number of questions, selected points, question types and exam time. It is Serializable so it
 * can be written out and read back whole.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class SelfExamBean implements Serializable {
    private String courseID;
    private String boardID;
    private String questionNum;
    /**
     * pointStr and questionTypes are single strings; any list they hold is encoded by whoever
     * fills them, since this class never splits them.
     */
    private String pointStr;
    private String questionTypes;
    private String examTime;
    private String siteCwId;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getPointStr() {
        return pointStr;
    }

    public void setPointStr(String pointStr) {
        this.pointStr = pointStr;
    }

    public String getQuestionTypes() {
        return questionTypes;
    }

    public void setQuestionTypes(String questionTypes) {
        this.questionTypes = questionTypes;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getSiteCwId() {
        return siteCwId;
    }

    public void setSiteCwId(String siteCwId) {
        this.siteCwId = siteCwId;
    }
}
