/*
 * Course learning report filled by ReportParser.parseCourseReport: prompts for the current course
 * and the whole course, current progress, per-module progress and per-series time statistics, plus
 * an error flag set when parsing failed partway.
 */
package com.obdera.accmobile.report.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程学习报告
 */
public class CourseReport implements Serializable {

    // 当前课程学习提示语
    private String currentPrompt;
    // 课程综合学习提示语
    private String coursePrompt;
    // 当前课程学习进度
    private float currentPercent;
    // 各模块学习进度
    private List<SubjectProgress> studyList = new ArrayList<SubjectProgress>();
    // 某个专业下系列课的信息
    private List<SeriesSummary> smallList = new ArrayList<SeriesSummary>();
    // 标识解析此数据是否出错
    @SuppressWarnings("unused")
	private boolean error = false;

    public String getCurrentPrompt() {
        return currentPrompt;
    }


    public void setCurrentPrompt(String currentPrompt) {
        this.currentPrompt = currentPrompt;
    }

    public String getCoursePrompt() {
        return coursePrompt;
    }

    public void setCoursePrompt(String coursePrompt) {
        this.coursePrompt = coursePrompt;
    }

    public float getCurrentPercent() {
        return currentPercent;
    }

    /**
     * The parser stores the currentpercent JSON value here, 0 when that key is absent.
     */
    public void setCurrentPercent(float currentPercent) {
        this.currentPercent = currentPercent;
    }

    public List<SubjectProgress> getStudyList() {
        return studyList;
    }

    /**
     * Stores the given list reference as is; the parser always passes a new list, empty when
     * studyList is absent.
     */
    public void setStudyList(List<SubjectProgress> studyList) {
        this.studyList = studyList;
    }

    public void setSmallList(List<SeriesSummary> smallList) {
        this.smallList = smallList;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
