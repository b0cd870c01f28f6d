/*
 * Pairs a result code and message with a course identifier, a user identifier and a list of
 * HighFrequencyPointItemBean point entries.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of HighFrequencyPointBean, as the server and the screens hand it over. */
public class HighFrequencyPointBean implements Serializable {
    private String code;
    private String msg;
    private String courseID;
    private String userID;
    /**
     * The field name begins with get, so its accessors become getGetHighChapterPoints and
     * setGetHighChapterPoints. Renaming the field changes those method names and the serialized
     * field name, so every caller has to change with it.
     */
    private List<HighFrequencyPointItemBean> getHighChapterPoints;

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

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public List<HighFrequencyPointItemBean> getGetHighChapterPoints() {
        return getHighChapterPoints;
    }

    public void setGetHighChapterPoints(List<HighFrequencyPointItemBean> getHighChapterPoints) {
        this.getHighChapterPoints = getHighChapterPoints;
    }
}
