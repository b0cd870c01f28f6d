/*
 * Describes, for one course, a list of chapters with an error count for each, beside two summary
 * strings and a business code. The outer fields have setters, but the chapter entries expose only
 * getters. Their values therefore come from code that writes fields directly, such as reflection
 * or deserialization.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of FallibilityBean, as the server and the screens hand it over. */
public class FallibilityBean implements Serializable {
    /**
     * An int, so a bean whose code was never set reads 0, not null.
     */
    private int code;
    private List<FallibilityBean.ListBean> list;
    private String easyErrorTopTotal;
    private String easyErrorTopKill;
    private String courseID;
    private String bizCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<FallibilityBean.ListBean> getList() {
        return list;
    }

    public void setList(List<FallibilityBean.ListBean> list) {
        this.list = list;
    }

    public String getEasyErrorTopTotal() {
        return easyErrorTopTotal;
    }

    public void setEasyErrorTopTotal(String easyErrorTopTotal) {
        this.easyErrorTopTotal = easyErrorTopTotal;
    }

    public String getEasyErrorTopKill() {
        return easyErrorTopKill;
    }

    public void setEasyErrorTopKill(String easyErrorTopKill) {
        this.easyErrorTopKill = easyErrorTopKill;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /** A chapter and how many of its questions the users often get wrong. */
    public static class ListBean implements Serializable {
        /**
         * The chapter identifier is an int here, while HighFrequencyItemBean and
         * HighFrequencyPointItemBean keep chapterID as a String. Matching across them needs a
         * conversion, for example String.valueOf(12) to meet "12".
         */
        private int chapterID;
        private String chapterName;
        /**
         * Reads 0 for a chapter whose count was never filled in.
         */
        private int errorCount;

        public int getChapterID() {
            return chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public int getErrorCount() {
            return errorCount;
        }
    }
}
