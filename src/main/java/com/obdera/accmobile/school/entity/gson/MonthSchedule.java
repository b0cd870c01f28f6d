/*
 * Holds a month's timetable reply: a result code and two lists of lessons, one for the student and
 * one for the teacher. Both lists use the same entry type. Each entry carries ids, teacher,
 * course, class and room names, the date and times, several flags and a questionnaire address. All
 * of these are strings with plain getters and setters. ScheduleDay reuses the entry type to group
 * lessons by date.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

/** A month's timetable: the student's lessons, and the teacher's. */
public class MonthSchedule implements Serializable {

    private String code;
    private List<StudentScheduleListEntity> studentScheduleList;
    /**
     * Uses the same entry type as the student list, so code written for entries works on either
     * list.
     */
    private List<StudentScheduleListEntity> teacherScheduleList;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<StudentScheduleListEntity> getStudentScheduleList() { return studentScheduleList; }
    public void setStudentScheduleList(List<StudentScheduleListEntity> studentScheduleList) { this.studentScheduleList = studentScheduleList; }
    public List<StudentScheduleListEntity> getTeacherScheduleList() { return teacherScheduleList; }
    public void setTeacherScheduleList(List<StudentScheduleListEntity> teacherScheduleList) { this.teacherScheduleList = teacherScheduleList; }

    /** One lesson of the timetable. */
    public static class StudentScheduleListEntity implements Serializable {
        /**
         * Spelled ID in capitals, and matched as it stands by getID and setID.
         */
        private String ID;
        private String teacherID;
        private String teacherName;
        private String courseID;
        private String courseName;
        private String className;
        /**
         * Kept as class_room with the underscore, and matched as it stands by getClass_room and
         * setClass_room, separate from scheduleRoom.
         */
        private String class_room;
        private String scheduleRoom;
        /**
         * The date is text, so grouping by day compares strings, and two spellings of the same day
         * count as two different days.
         */
        private String classDate;
        /**
         * Begin and end times are text. Compared as strings, they only order correctly in a single
         * fixed-width format; for example, "9:00" sorts after "10:00".
         */
        private String beginTime;
        private String endTime;
        /**
         * isSuccess, dateSign and isSee are flags kept as strings; test them with equals called on
         * a constant, which copes with null.
         */
        private String isSuccess;
        private String dateSign;
        private String isSee;
        /**
         * An address kept as text and not checked here.
         */
        private String questionnaireAddress;
        private String typeName;
        private String scheduleTypeID;

        public String getID() { return ID; }
        public void setID(String ID) { this.ID = ID; }
        public String getTeacherID() { return teacherID; }
        public void setTeacherID(String teacherID) { this.teacherID = teacherID; }
        public String getTeacherName() { return teacherName; }
        public void setTeacherName(String teacherName) { this.teacherName = teacherName; }
        public String getCourseID() { return courseID; }
        public void setCourseID(String courseID) { this.courseID = courseID; }
        public String getCourseName() { return courseName; }
        public void setCourseName(String courseName) { this.courseName = courseName; }
        public String getClassName() { return className; }
        public void setClassName(String className) { this.className = className; }
        public String getClass_room() { return class_room; }
        public void setClass_room(String class_room) { this.class_room = class_room; }
        public String getScheduleRoom() { return scheduleRoom; }
        public void setScheduleRoom(String scheduleRoom) { this.scheduleRoom = scheduleRoom; }
        public String getClassDate() { return classDate; }
        public void setClassDate(String classDate) { this.classDate = classDate; }
        public String getBeginTime() { return beginTime; }
        public void setBeginTime(String beginTime) { this.beginTime = beginTime; }
        public String getEndTime() { return endTime; }
        public void setEndTime(String endTime) { this.endTime = endTime; }
        public String getIsSuccess() { return isSuccess; }
        public void setIsSuccess(String isSuccess) { this.isSuccess = isSuccess; }
        public String getDateSign() { return dateSign; }
        public void setDateSign(String dateSign) { this.dateSign = dateSign; }
        public String getIsSee() { return isSee; }
        public void setIsSee(String isSee) { this.isSee = isSee; }
        public String getQuestionnaireAddress() { return questionnaireAddress; }
        public void setQuestionnaireAddress(String questionnaireAddress) { this.questionnaireAddress = questionnaireAddress; }
        public String getTypeName() { return typeName; }
        public void setTypeName(String typeName) { this.typeName = typeName; }
        public String getScheduleTypeID() { return scheduleTypeID; }
        public void setScheduleTypeID(String scheduleTypeID) { this.scheduleTypeID = scheduleTypeID; }
    }
}
