/*
 * Serializable holder for three strings, a name, a biz code and a biz ID, each with a plain getter
 * and setter that does no checking.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of PointkeepDoBean, as the server and the screens hand it over. */
public class PointkeepDoBean implements Serializable {
    /**
     * None of the three fields has a default, so any field that was never set reads back as null.
     */
    private String name;
    private String bizCode;
    private String bizID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }
}
