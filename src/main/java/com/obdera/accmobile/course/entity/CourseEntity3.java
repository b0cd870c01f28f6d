package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** A major (course education line) with its subjects. */
public class CourseEntity3 implements Serializable {

    private String majorId;
    private String majorName;
    private int majorSequence;
    private ArrayList<CourseExercise> subjects;

    public String getMajorId() {
        return majorId;
    }

    public String getCourseId() {
        return majorId;
    }

    public String getId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public void setCourseEduId(String majorId) {
        this.majorId = majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getCourseName() {
        return majorName;
    }

    public String getName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public void setCourseEduName(String majorName) {
        this.majorName = majorName;
    }

    public int getMajorSequence() {
        return majorSequence;
    }

    public void setMajorSequence(int majorSequence) {
        this.majorSequence = majorSequence;
    }

    public ArrayList<CourseExercise> getExercises() {
        return subjects;
    }

    public void setSubjects(ArrayList<CourseExercise> subjects) {
        this.subjects = subjects;
    }

    public void setSubjectList(ArrayList<CourseExercise> subjects) {
        this.subjects = subjects;
    }
}
