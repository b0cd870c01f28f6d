/*
 * Holds a selectable class: its course id and name, its price, and the subject and
 * education-subject ids that place it, each with a getter and setter.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;

/** A class of a subject that can be chosen. */
public class FreeCourseListBean implements Serializable {

    private String courseID;
    private String courseName;
    /**
     * A double, so values such as 0.1 are not held exactly. It also reads 0.0 when never set,
     * which cannot be told apart from a real zero price.
     */
    private double price;
    private String subjectID;
    private String eduSubjectID;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }
}
