/*
 * Pairs a teacher's name and id. The getters are named getName and getId, while the setters keep
 * the teacherName and teacherId names. The no-argument constructor leaves both fields null for
 * setter-based filling.
 */
package com.obdera.accmobile.course.entity;

/** A teacher of the free-video filter. */
public class TeacherInfo {

    private String teacherName;
    private String teacherId;

    public String getName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public TeacherInfo() {
    }

    public TeacherInfo(String teacherName, String teacherId) {
        this.teacherName = teacherName;
        this.teacherId = teacherId;
    }
}
