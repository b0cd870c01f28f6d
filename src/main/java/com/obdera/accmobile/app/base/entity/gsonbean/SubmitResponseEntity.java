package com.obdera.accmobile.app.base.entity.gsonbean;

import java.io.Serializable;

/**
 * The server's answer to a submit: code (1 taken) and its message.
 */
public class SubmitResponseEntity implements Serializable {
    private int code;
    private String msg;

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
}
