/*
 * Carries a result code, a message and a serial identifier as three strings, each null until its
 * setter runs; the setters store exactly what they receive, with no checks.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of CommonBean, as the server and the screens hand it over. */
public class CommonBean implements Serializable {
    /**
     * Kept as a String, while FallibilityBean and GraspAdvanceBean hold their code as an int, so a
     * check here needs equals on text rather than ==.
     */
    private String code;
    private String msg;
    private String serialID;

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

    public String getSerialID() {
        return serialID;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }
}
