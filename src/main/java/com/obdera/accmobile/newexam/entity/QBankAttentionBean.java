/*
 * Carries a response code, a message and a list of EduSubjectInfoListBean entries. Each entry
 * describes one followed subject with ids, a purchase flag, score, comment, image, course name and
 * several question-count statistics. Both classes are Serializable plain holders. Every statistic
 * is kept as a String exactly as set, and none is computed from another; for example, the average
 * is not derived from the daily or weekly counts.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 练习关注科目
 */

public class QBankAttentionBean implements Serializable {

    private String msg;
    private int code;
    /**
     * The getter returns this list itself and the setter keeps the caller's list, so both share
     * one instance; it is null until set.
     */
    private List<EduSubjectInfoListBean> userEduSubjectInfoList;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<EduSubjectInfoListBean> getUserEduSubjectInfoList() {
        return userEduSubjectInfoList;
    }

    public void setUserEduSubjectInfoList(List<EduSubjectInfoListBean> userEduSubjectInfoList) {
        this.userEduSubjectInfoList = userEduSubjectInfoList;
    }

    public static class EduSubjectInfoListBean implements Serializable {

        private String subjectID;
        /**
         * weekDoQuestionCount, dayDoQuestionCount and averageDayDoQuestionCount are Strings, so
         * summing or comparing them needs parsing; as text, "12" sorts before "9".
         */
        private String weekDoQuestionCount;
        /**
         * Kept as text; the bean does no date arithmetic.
         */
        private String datediffNum;
        private String userID;
        /**
         * Raw text that the bean does not parse into a date.
         */
        private String updatetime;
        private String courseID;
        private String eduSubjectID;
        /**
         * A String here, while FullExeBean keeps isBuy as an int, so moving values between the two
         * needs a conversion.
         */
        private String isBuy;
        private String comment;
        /**
         * A String, null until set.
         */
        private String score;
        private String image;
        private String courseName;
        private String dayDoQuestionCount;
        private String averageDayDoQuestionCount;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getSubjectID() {
            return subjectID;
        }

        public void setSubjectID(String subjectID) {
            this.subjectID = subjectID;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getWeekDoQuestionCount() {
            return weekDoQuestionCount;
        }

        public void setWeekDoQuestionCount(String weekDoQuestionCount) {
            this.weekDoQuestionCount = weekDoQuestionCount;
        }

        public String getDatediffNum() {
            return datediffNum;
        }

        public void setDatediffNum(String datediffNum) {
            this.datediffNum = datediffNum;
        }

        public String getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(String eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getDayDoQuestionCount() {
            return dayDoQuestionCount;
        }

        public void setDayDoQuestionCount(String dayDoQuestionCount) {
            this.dayDoQuestionCount = dayDoQuestionCount;
        }

        public String getAverageDayDoQuestionCount() {
            return averageDayDoQuestionCount;
        }

        public void setAverageDayDoQuestionCount(String averageDayDoQuestionCount) {
            this.averageDayDoQuestionCount = averageDayDoQuestionCount;
        }
    }
}
