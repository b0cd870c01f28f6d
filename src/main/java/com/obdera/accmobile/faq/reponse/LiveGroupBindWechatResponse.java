/*
 * Response bean of only a code and a msg, with no other result data. Any outcome has to be read
 * from these two fields; code reads 0 and msg null until set.
 */
package com.obdera.accmobile.faq.reponse;

/**
 * Answer of binding WeChat for the live-class group.
 */
public class LiveGroupBindWechatResponse {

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
