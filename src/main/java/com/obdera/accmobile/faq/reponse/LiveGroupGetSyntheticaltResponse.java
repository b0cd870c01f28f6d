/*
 * Response bean with the same top-level fields as LiveGroupGetClassInfoResponse: code, msg,
 * stateCode, class name, student number, three URL strings and a ZbClassListBean list, except that
 * courseCode is a String here. The list's element type is that class's nested ZbClassListBean, so
 * any change to that nested class changes this response too.
 */
package com.obdera.accmobile.faq.reponse;

import java.util.List;

/**
 * The user's live-class group: class, student number and the group's QR code.
 */
public class LiveGroupGetSyntheticaltResponse {

    private int code;
    private String msg;
    private int stateCode;
    private String className;
    private String studentNo;
    /**
     * A String, not an int, so a value such as "012" keeps its leading zero, which the int
     * courseCode of LiveGroupGetClassInfoResponse would drop.
     */
    private String courseCode;
    private String codeUrl;
    private String imgUrl;
    private String wjUrl;
    /**
     * Holds LiveGroupGetClassInfoResponse.ZbClassListBean objects by reference; the list reads
     * null until set.
     */
    private List<LiveGroupGetClassInfoResponse.ZbClassListBean> zbClassList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWjUrl() {
        return wjUrl;
    }

    public void setWjUrl(String wjUrl) {
        this.wjUrl = wjUrl;
    }

    public List<LiveGroupGetClassInfoResponse.ZbClassListBean> getZbClassList() {
        return zbClassList;
    }

    public void setZbClassList(List<LiveGroupGetClassInfoResponse.ZbClassListBean> zbClassList) {
        this.zbClassList = zbClassList;
    }
}
