/*
 * Holds one selectable entry as a display name and two identifiers, all strings. The setters store
 * values unchecked, so code relying on the identifiers has to cope with null or empty text.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of FreeQbankSelectTutorshipBean, as the server and the screens hand it over. */
public class FreeQbankSelectTutorshipBean implements Serializable {
    private String courseEduName;
    private String courseEduID;
    private String eduSubjectID;

    public String getCourseEduName() {
        return courseEduName;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }
}
