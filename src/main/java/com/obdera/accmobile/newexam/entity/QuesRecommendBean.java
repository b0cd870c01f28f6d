/*
 * Serializable holder for a recommendation setting's result: a code, a message and an enablePush
 * value, all Strings with plain getters and setters.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of QuesRecommendBean, as the server and the screens hand it over. */
public class QuesRecommendBean implements Serializable {
    private String code;
    private String msg;
    /**
     * Kept as text rather than a boolean, so callers must compare the string, and null means it
     * was never set.
     */
    private String enablePush;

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

    public String getEnablePush() {
        return enablePush;
    }

    public void setEnablePush(String enablePush) {
        this.enablePush = enablePush;
    }
}
