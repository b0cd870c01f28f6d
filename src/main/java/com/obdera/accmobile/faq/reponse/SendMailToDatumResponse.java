/*
 * Response bean of only an int code and a msg string, with no result payload; code reads 0 and msg
 * reads null until set.
 */
package com.obdera.accmobile.faq.reponse;

/**
 * Answer of mailing a free data pack.
 */
public class SendMailToDatumResponse {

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
