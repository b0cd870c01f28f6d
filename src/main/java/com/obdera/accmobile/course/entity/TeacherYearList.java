package com.obdera.accmobile.course.entity;

import java.util.List;

/** The teachers and years a free-video list can be filtered by. */
public class TeacherYearList {

    private List<TeacherInfo> teachers;
    private List<String> years;

    public List<TeacherInfo> getTeachers() {
        return teachers;
    }

    public void setTeacherList(List<TeacherInfo> teachers) {
        this.teachers = teachers;
    }

    public List<String> getYears() {
        return years;
    }

    public void setYearList(List<String> years) {
        this.years = years;
    }
}
