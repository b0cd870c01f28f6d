/*
 * A reply carrying code, msg, a course id and the chapters of that course, with only plain
 * accessors.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of ChapterListBean, as the server and the screens hand it over. */
public class ChapterListBean implements Serializable {
    private String code;
    private String msg;
    private String courseID;
    /**
     * Because the field is named getChapterList, its accessors become getGetChapterList and
     * setGetChapterList. Renaming the field changes those accessors, and with any mapping by field
     * name it also changes the key that is read.
     */
    private List<ChapterListItemBean> getChapterList;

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

    public List<ChapterListItemBean> getGetChapterList() {
        return getChapterList;
    }

    public void setGetChapterList(List<ChapterListItemBean> getChapterList) {
        this.getChapterList = getChapterList;
    }
}
