/*
 * A reply carrying code, msg, course and chapter ids, and the points of that chapter, with only
 * plain accessors.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of ChapterPointBean, as the server and the screens hand it over. */
public class ChapterPointBean implements Serializable {
    private String code;
    private String msg;
    private String courseID;
    private String chapterID;
    /**
     * The field name begins with "get", so its accessors become getGetChapterPoints and
     * setGetChapterPoints. The list is null until it is set.
     */
    private List<ChapterPointItemBean> getChapterPoints;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public List<ChapterPointItemBean> getGetChapterPoints() {
        return getChapterPoints;
    }

    public void setGetChapterPoints(List<ChapterPointItemBean> getChapterPoints) {
        this.getChapterPoints = getChapterPoints;
    }
}
