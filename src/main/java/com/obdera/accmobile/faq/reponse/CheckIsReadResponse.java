package com.obdera.accmobile.faq.reponse;

/**
 * Whether the user has read the newest course Q&A answer.
 */
public class CheckIsReadResponse {

    private int code;
    private String msg;
    private String isRead;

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

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
