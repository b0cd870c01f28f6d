package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** Data of PointWithCount, as the server and the screens hand it over. */
public class PointWithCount implements Serializable {
    private String eduSubjectId;
    private String pointId;
    private String pointName;

    public String getEduSubjectId() {
        return eduSubjectId;
    }

    public void setEduSubjectId(String eduSubjectId) {
        this.eduSubjectId = eduSubjectId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }
}
