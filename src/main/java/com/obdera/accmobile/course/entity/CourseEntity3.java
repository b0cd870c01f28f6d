/*
 * Maps the names the course-education list uses onto the fields of Major. The ids, names and order
 * are stored in Major through its getters and setters. Only the subject list is kept in this
 * class.
 */
package com.obdera.accmobile.course.entity;

import java.util.ArrayList;

/** A major with its subjects, as the course-education list answers it. */
public class CourseEntity3 extends Major {

    /**
     * setSubjects and setSubjectList both store the given list itself, not a copy.
     */
    private ArrayList<CourseExercise> subjects;

    /**
     * getId and getCourseId both return the major id.
     */
    public String getId() {
        return getMajorId();
    }

    public String getCourseId() {
        return getMajorId();
    }

    /**
     * Writes the major id, which getId, getCourseId and getMajorId all read.
     */
    public void setCourseEduId(String courseEduId) {
        setMajorId(courseEduId);
    }

    public String getName() {
        return getMajorName();
    }

    public String getCourseName() {
        return getMajorName();
    }

    /**
     * Writes the major name, so getName and getCourseName return it.
     */
    public void setCourseEduName(String courseEduName) {
        setMajorName(courseEduName);
    }

    /**
     * The order is held in Major's sequence field.
     */
    public int getMajorSequence() {
        return getSequence();
    }

    public void setMajorSequence(int majorSequence) {
        setSequence(majorSequence);
    }

    public ArrayList<CourseExercise> getExercises() {
        return subjects;
    }

    public void setSubjects(ArrayList<CourseExercise> subjects) {
        this.subjects = subjects;
    }

    public void setSubjectList(ArrayList<CourseExercise> subjectList) {
        this.subjects = subjectList;
    }
}
