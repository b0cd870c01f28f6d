/*
 * Holds a course's ids and subject name behind getters only, with no setters or constructor
 * arguments, so all four fields stay null unless filled from outside the setter path.
 */
package com.obdera.accmobile.course.entity;

/** A course a user can buy or open. */
public class CourseInfo {

    private String courseId;
    private String subjectId;
    private String eduSubjectId;
    private String eduSubjectName;

    public String getCourseId() {
        return courseId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getEduSubjectId() {
        return eduSubjectId;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }
}
