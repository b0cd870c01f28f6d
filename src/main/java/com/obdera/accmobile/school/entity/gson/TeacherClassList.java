/*
 * Holds the reply listing a teacher's classes: a result code and entries with class id, class name
 * and course id. All values are strings, stored and returned as given.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

/** The classes a teacher teaches. */
public class TeacherClassList implements Serializable {

    private String code;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<ClassListEntity> classList;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<ClassListEntity> getClassList() { return classList; }
    public void setClassList(List<ClassListEntity> classList) { this.classList = classList; }

    /** A class: id, name and its course. */
    public static class ClassListEntity implements Serializable {
        private String classID;
        private String className;
        /**
         * Each class entry holds its course id as a string alongside its own class id.
         */
        private String courseID;

        public String getClassID() { return classID; }
        public void setClassID(String classID) { this.classID = classID; }
        public String getClassName() { return className; }
        public void setClassName(String className) { this.className = className; }
        public String getCourseID() { return courseID; }
        public void setCourseID(String courseID) { this.courseID = courseID; }
    }
}
