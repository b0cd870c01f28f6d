/*
 * Holds one lesson's sign-in reply as plain fields with getters and setters. These are a result
 * code and message, the class id, the two counts and a list of per-student entries. Every value is
 * a String, counts and status flags included, and nothing is checked or derived. Java
 * serialization can write the whole object, as long as the list put in is serializable too.
 */
package com.obdera.accmobile.school.entity;

import java.io.Serializable;
import java.util.List;

/** The sign-in state of a lesson: counts of students signed in and not, and each student. */
public class CourseInfo implements Serializable {

    /**
     * Result code of the reply, kept as text and not checked here.
     */
    private String code;
    private String msg;
    private String classId;
    /**
     * Both counts are strings, so they must be parsed before any arithmetic; joined as text, "12"
     * and "3" give "123".
     */
    private String signedInCount;
    private String notSignedInCount;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<Lesson> lessons;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getClassId() { return classId; }
    public void setClassId(String classId) { this.classId = classId; }
    public String getSignedInCount() { return signedInCount; }
    public void setSignedInCount(String signedInCount) { this.signedInCount = signedInCount; }
    public String getNotSignedInCount() { return notSignedInCount; }
    public void setNotSignedInCount(String notSignedInCount) { this.notSignedInCount = notSignedInCount; }
    /**
     * Returns the stored list itself, so edits made by the caller change this object.
     */
    public List<Lesson> getLessons() { return lessons; }
    /**
     * Keeps the list given, not a copy.
     */
    public void setLessons(List<Lesson> lessons) { this.lessons = lessons; }

    /** A student of the lesson and whether (signInStatus "1") he signed in. */
    public static class Lesson implements Serializable {
        private String userId;
        private String siteId;
        private String courseId;
        private String courseName;
        private String studentId;
        private String name;
        private String userName;
        private String userImg;
        /**
         * Held as text; a test written as "1".equals(getSignInStatus()) also works when the status
         * is null.
         */
        private String signInStatus;
        private String parentArea;
        private String sonArea;
        /**
         * Kept as text, so any ordering by it follows String order.
         */
        private String sortKey;
        private String url;

        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getSiteId() { return siteId; }
        public void setSiteId(String siteId) { this.siteId = siteId; }
        public String getCourseId() { return courseId; }
        public void setCourseId(String courseId) { this.courseId = courseId; }
        public String getCourseName() { return courseName; }
        public void setCourseName(String courseName) { this.courseName = courseName; }
        public String getStudentId() { return studentId; }
        public void setStudentId(String studentId) { this.studentId = studentId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getUserImg() { return userImg; }
        public void setUserImg(String userImg) { this.userImg = userImg; }
        public String getSignInStatus() { return signInStatus; }
        public void setSignInStatus(String signInStatus) { this.signInStatus = signInStatus; }
        public String getParentArea() { return parentArea; }
        public void setParentArea(String parentArea) { this.parentArea = parentArea; }
        public String getSonArea() { return sonArea; }
        public void setSonArea(String sonArea) { this.sonArea = sonArea; }
        public String getSortKey() { return sortKey; }
        public void setSortKey(String sortKey) { this.sortKey = sortKey; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
