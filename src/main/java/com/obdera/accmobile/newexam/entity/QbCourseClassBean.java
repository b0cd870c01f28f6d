/*
 * Models a two-level course list: a response code, a list of CoursesMsgBean entries and an untyped
 * selectSubjectList. Each CoursesMsgBean carries an education id, a sequence, a name and its own
 * list of SubjectListBean entries. All three classes are Serializable holders with no logic, and
 * every list getter returns the stored list itself.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class QbCourseClassBean implements Serializable {

    private int code;
    private List<CoursesMsgBean> coursesMsg;
    /**
     * Declared as List<?>, so callers can read elements only as Object and cannot add anything but
     * null without a cast. The actual element type is whatever the setter was given.
     */
    private List<?> selectSubjectList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<?> getSelectSubjectList() {
        return selectSubjectList;
    }

    public void setSelectSubjectList(List<?> selectSubjectList) {
        this.selectSubjectList = selectSubjectList;
    }

    public List<CoursesMsgBean> getCoursesMsg() {
        return coursesMsg;
    }

    public void setCoursesMsg(List<CoursesMsgBean> coursesMsg) {
        this.coursesMsg = coursesMsg;
    }

    public static class CoursesMsgBean implements Serializable {

        private int courseEduID;
        /**
         * An int; the bean sorts neither coursesMsg nor subjectList by this or by subjectSeqence,
         * so any ordering is the caller's work.
         */
        private int majorSeqence;
        private String courseEduName;
        /**
         * Each course holds its own list, stored by reference and null until set, so callers that
         * iterate it check for null first.
         */
        private List<SubjectListBean> subjectList;

        public int getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(int courseEduID) {
            this.courseEduID = courseEduID;
        }

        public int getMajorSeqence() {
            return majorSeqence;
        }

        public void setMajorSeqence(int majorSeqence) {
            this.majorSeqence = majorSeqence;
        }

        public String getCourseEduName() {
            return courseEduName;
        }

        public void setCourseEduName(String courseEduName) {
            this.courseEduName = courseEduName;
        }

        public List<SubjectListBean> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(List<SubjectListBean> subjectList) {
            this.subjectList = subjectList;
        }

        /**
         * Static nested inside CoursesMsgBean, so outside code refers to it as
         * QbCourseClassBean.CoursesMsgBean.SubjectListBean.
         */
        public static class SubjectListBean implements Serializable {

            private String eduSubjectName;
            private String mobileTitle;
            private int subjectSeqence;
            /**
             * An int here, while courseID and boardID in the same class are Strings and
             * QBankAttentionBean keeps eduSubjectID as a String, so matching values across them
             * needs conversion.
             */
            private int eduSubjectID;
            private String courseID;
            private String boardID;

            public String getEduSubjectName() {
                return eduSubjectName;
            }

            public void setEduSubjectName(String eduSubjectName) {
                this.eduSubjectName = eduSubjectName;
            }

            public String getMobileTitle() {
                return mobileTitle;
            }

            public void setMobileTitle(String mobileTitle) {
                this.mobileTitle = mobileTitle;
            }

            public int getSubjectSeqence() {
                return subjectSeqence;
            }

            public void setSubjectSeqence(int subjectSeqence) {
                this.subjectSeqence = subjectSeqence;
            }

            public int getEduSubjectID() {
                return eduSubjectID;
            }

            public void setEduSubjectID(int eduSubjectID) {
                this.eduSubjectID = eduSubjectID;
            }

            public String getBoardID() {
                return boardID;
            }

            public void setBoardID(String boardID) {
                this.boardID = boardID;
            }

            public String getCourseID() {
                return courseID;
            }

            public void setCourseID(String courseID) {
                this.courseID = courseID;
            }
        }
    }
}
