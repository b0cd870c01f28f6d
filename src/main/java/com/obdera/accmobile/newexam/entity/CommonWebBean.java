/*
 * Holds a URL together with a result code, a message and a user identifier, all strings that start
 * null. Each setter overwrites its field with the given value, null included, and nothing ties the
 * four values to one another.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of CommonWebBean, as the server and the screens hand it over. */
public class CommonWebBean implements Serializable {
    private String url;
    private String code;
    private String msg;
    private String userID;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
