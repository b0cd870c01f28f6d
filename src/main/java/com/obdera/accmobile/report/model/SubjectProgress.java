/*
 * Progress of one course module, built for each studyList entry by ReportParser.parseCourseReport
 * from its subjectID, subjectName and percentage keys.
 */
package com.obdera.accmobile.report.model;

import java.io.Serializable;

/**
 * 各模块学习进度
 */
public class SubjectProgress implements Serializable {

    /**课程模块的ID**/
    private String subjectId;

    /**课程模块的名称**/
    private String subjectName;

    /**课程模块的百分比**/
    private float percentage;


    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public float getPercentage() {
        return percentage;
    }

    /**
     * The parser passes 0 when an entry has no percentage key.
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }
}
