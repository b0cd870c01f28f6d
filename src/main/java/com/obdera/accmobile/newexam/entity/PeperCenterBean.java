/*
 * Describes a paper-list response: a code, a message and a list of ViewPapersNameBean entries.
 * Each entry names one paper view and carries user, center, course, subject and business ids plus
 * contest and download state. Both classes are Serializable holders with no logic. The nested
 * class also declares DOWNLOAD_ALREADY, the value that callers can compare against isDownload.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷列表
 */

public class PeperCenterBean implements Serializable {

    private String msg;
    private int code;
    /**
     * Returned and stored by reference, and null until set.
     */
    private List<ViewPapersNameBean> viewPapersName;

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

    public List<ViewPapersNameBean> getViewPapersName() {
        return viewPapersName;
    }

    public void setViewPapersName(List<ViewPapersNameBean> viewPapersName) {
        this.viewPapersName = viewPapersName;
    }

    public static class ViewPapersNameBean implements Serializable {
        /**
         * courseID ：课程ID
         * contestTimes ： 试卷考试次数
         * isContest ： 试卷考试次数是否充足（商品中是否可以继续考试）false(不可以再考试)，true(可以继续考试)
         */
        public static final String DOWNLOAD_ALREADY = "1";
        private String userID;
        private String centerID;
        private String paperViewName;
        private String paperViewID;
        private String courseID;
        /**
         * An int that defaults to 0; the bean does not tie it to isContest, so the two are set
         * separately.
         */
        private int contestTimes;
        /**
         * Two accessor pairs read and write this one field, isContest()/setContest() and
         * isIsContest()/setIsContest(), so a change made through either pair is seen by the other.
         */
        private boolean isContest;
        private String bizID;
        private String eduSubjectID;
        /**
         * A String, so comparing it with DOWNLOAD_ALREADY uses equals, because == tests object
         * identity; it is null until set.
         */
        private String isDownload;
        /**
         * A String the bean does not interpret.
         */
        private String isUse;

        public String getIsUse() {
            return isUse;
        }

        public void setIsUse(String isUse) {
            this.isUse = isUse;
        }

        public String getBizID() {
            return bizID;
        }

        public void setBizID(String bizID) {
            this.bizID = bizID;
        }

        public String getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(String eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public String getIsDownload() {
            return isDownload;
        }

        public void setIsDownload(String isDownload) {
            this.isDownload = isDownload;
        }

        public boolean isContest() {
            return isContest;
        }

        public void setContest(boolean contest) {
            isContest = contest;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getPaperViewName() {
            return paperViewName;
        }

        public void setPaperViewName(String paperViewName) {
            this.paperViewName = paperViewName;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getCenterID() {
            return centerID;
        }

        public void setCenterID(String centerID) {
            this.centerID = centerID;
        }

        public boolean isIsContest() {
            return isContest;
        }

        public void setIsContest(boolean isContest) {
            this.isContest = isContest;
        }

        public int getContestTimes() {
            return contestTimes;
        }

        public void setContestTimes(int contestTimes) {
            this.contestTimes = contestTimes;
        }

        public String getPaperViewID() {
            return paperViewID;
        }

        public void setPaperViewID(String paperViewID) {
            this.paperViewID = paperViewID;
        }
    }
}
