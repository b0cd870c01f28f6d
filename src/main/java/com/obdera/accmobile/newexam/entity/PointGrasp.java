/*
 * Holds a response code and message with four mastery figures and the course and user they belong
 * to, all as plain Serializable fields.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/**
 * 掌握知识点
 */

public class PointGrasp implements Serializable {

    /**
     * Primitive, so it reads 0 when unset.
     */
    private int code;
    /**
     * The four figures from here to notPractice are Strings, not numbers, so summing them or
     * comparing their size needs parsing first; each is null until set.
     */
    private String basicMastery;
    private String master;
    private String notMaster;
    private String notPractice;
    private String msg;
    private String courseID;
    private String userID;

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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBasicMastery() {
        return basicMastery;
    }

    public void setBasicMastery(String basicMastery) {
        this.basicMastery = basicMastery;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getNotMaster() {
        return notMaster;
    }

    public void setNotMaster(String notMaster) {
        this.notMaster = notMaster;
    }

    public String getNotPractice() {
        return notPractice;
    }

    public void setNotPractice(String notPractice) {
        this.notPractice = notPractice;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
