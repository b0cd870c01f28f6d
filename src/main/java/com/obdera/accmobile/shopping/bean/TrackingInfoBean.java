/*
 * Carries three strings that are set and read unchanged. postHisId is the record id the reply
 * returns, and code stays text, so it is compared as a string.
 */
package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/** The answer of saving a pick-up: code/msg and the post record id. */
public class TrackingInfoBean implements Serializable {

    private String code;
    private String msg;
    private String postHisId;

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

    public String getPostHisId() {
        return postHisId;
    }

    public void setPostHisId(String postHisId) {
        this.postHisId = postHisId;
    }
}
