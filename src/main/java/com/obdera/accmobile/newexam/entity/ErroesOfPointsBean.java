package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of ErroesOfPointsBean, as the server and the screens hand it over. */
public class ErroesOfPointsBean implements Serializable {
    private String code;
    private String list;
    private String courseID;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }
}
