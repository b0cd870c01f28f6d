/*
 * Keeps one submission as a prebuilt string in submitStr, labelled by bizID and bizCode, with no
 * logic of its own.
 */
package com.obdera.accmobile.newexam.entity;

public class SubmitNoNetBean {
    /**
     * Stored and returned as given; this class never parses or validates it.
     */
    private String submitStr;
    private String bizID;
    private String bizCode;

    public String getSubmitStr() {
        return submitStr;
    }

    public void setSubmitStr(String submitStr) {
        this.submitStr = submitStr;
    }

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }
}
