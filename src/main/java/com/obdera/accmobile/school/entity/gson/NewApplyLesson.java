/*
 * Holds the reply listing lessons a student missed. It has a result code and entries with class id
 * and name, date, begin and end times, and flags. All values are strings, stored and returned as
 * given.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

/** The lessons the student missed, for which a make-up may be asked. */
public class NewApplyLesson implements Serializable {

    private String code;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<ApplyListEntity> applyList;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<ApplyListEntity> getApplyList() { return applyList; }
    public void setApplyList(List<ApplyListEntity> applyList) { this.applyList = applyList; }

    /** A missed lesson: class, date, times, whether a video make-up ("1") or a seat (bookFlag) was asked. */
    public static class ApplyListEntity implements Serializable {
        private String classID;
        private String className;
        private String classDate;
        /**
         * Begin and end times are separate strings, so any duration has to be parsed from them
         * first.
         */
        private String beginTime;
        private String endTime;
        /**
         * videoFlag and bookFlag are strings; a test like "1".equals(getVideoFlag()) works even
         * when the flag is null.
         */
        private String videoFlag;
        private String bookFlag;
        private String tag;

        public String getClassID() { return classID; }
        public void setClassID(String classID) { this.classID = classID; }
        public String getClassName() { return className; }
        public void setClassName(String className) { this.className = className; }
        public String getClassDate() { return classDate; }
        public void setClassDate(String classDate) { this.classDate = classDate; }
        public String getBeginTime() { return beginTime; }
        public void setBeginTime(String beginTime) { this.beginTime = beginTime; }
        public String getEndTime() { return endTime; }
        public void setEndTime(String endTime) { this.endTime = endTime; }
        public String getVideoFlag() { return videoFlag; }
        public void setVideoFlag(String videoFlag) { this.videoFlag = videoFlag; }
        public String getBookFlag() { return bookFlag; }
        public void setBookFlag(String bookFlag) { this.bookFlag = bookFlag; }
        public String getTag() { return tag; }
        public void setTag(String tag) { this.tag = tag; }
    }
}
