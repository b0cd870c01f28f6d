package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;

/** A class of a subject that can be chosen. */
public class FreeCourseListBean implements Serializable {

    private String courseID;
    private String courseName;
    private String price;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
