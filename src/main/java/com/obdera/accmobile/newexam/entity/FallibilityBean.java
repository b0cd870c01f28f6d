package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of FallibilityBean, as the server and the screens hand it over. */
public class FallibilityBean implements Serializable {
    private String code;
    private List<FallibilityBean.ListBean> list;
    private String easyErrorTopTotal;
    private String easyErrorTopKill;
    private String courseID;
    private String bizCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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

    public static class ListBean implements Serializable {
        private String chapterID;

        public String getChapterID() {
            return chapterID;
        }

        public void setChapterID(String chapterID) {
            this.chapterID = chapterID;
        }
    }
}
