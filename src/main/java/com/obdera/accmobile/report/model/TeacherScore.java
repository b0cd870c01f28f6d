/*
 * Teacher evaluation shown in the report and filled by ReportParser.parseScore; fields start with
 * defaults, including a score of "0" and a default teacher name.
 */
package com.obdera.accmobile.report.model;

import java.io.Serializable;

/**
 * 老师评分
 */
public class TeacherScore implements Serializable {
    public String score = "0";
    public String imgUrl = "";
    public String lecturePrompt = "";
    public String teacherName = "网校老师";
    public String prompt = "";
    // 标识解析此数据是否出错
    private boolean error = false;

    public String getScore() {
        // Falls back to "0" because setScore accepts null.
        return score == null ? "0" : score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLecturePrompt() {
        // Returns an empty string when lecturePrompt was set to null.
        return lecturePrompt == null ? "" : lecturePrompt;
    }

    public void setLecturePrompt(String lecturePrompt) {
        this.lecturePrompt = lecturePrompt;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
