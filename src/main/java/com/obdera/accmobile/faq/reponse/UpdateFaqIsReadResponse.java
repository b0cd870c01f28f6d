package com.obdera.accmobile.faq.reponse;

/**
 * Answer of marking a course Q&A answer read.
 */
public class UpdateFaqIsReadResponse {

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
