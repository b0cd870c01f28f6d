/*
 * Bundles a result code and message with a course identifier and a chapter list of
 * HighFrequencyItemBean entries. code is a String here, so it is compared with equals.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of HighFrequencyListBean, as the server and the screens hand it over. */
public class HighFrequencyListBean implements Serializable {
    private String code;
    private String msg;
    private String courseID;
    /**
     * setList stores the given list reference unchanged, so the list is null until set and shares
     * later changes with the caller.
     */
    private List<HighFrequencyItemBean> list;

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

    public List<HighFrequencyItemBean> getList() {
        return list;
    }

    public void setList(List<HighFrequencyItemBean> list) {
        this.list = list;
    }
}
